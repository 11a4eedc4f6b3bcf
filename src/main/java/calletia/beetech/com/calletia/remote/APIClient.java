/*
 * Builds the Retrofit client from BASE_URL.
 */
package calletia.beetech.com.calletia.remote;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the backend. BASE_URL is the one setting that says where the
 * backend is: here the backend stand-in (stubs/backend) on this machine.
 */
public class APIClient {
    /**
     * Not final, so a new value is used by every later getClient call.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/api/";

    public static Retrofit getClient() {
        // A new Retrofit instance is built on each call.
        return new Retrofit.Builder().baseUrl(BASE_URL).build();
    }
}
