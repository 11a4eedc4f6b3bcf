/*
 * Declares the app's Retrofit calls, each returning the raw ResponseBody: a GET to any full URL,
 * three GETs on fixed relative paths, and a form POST of a token with its device id.
 */
package calletia.beetech.com.calletia.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface API {

    @GET
    Call<ResponseBody> getData(@Url String url);

    @GET("trials?")
    Call<ResponseBody> trial();

    @GET("fines?")
    Call<ResponseBody> fines();

    @GET("pages?")
    Call<ResponseBody> page();

    @FormUrlEncoded
    @POST("token/save")
    Call<ResponseBody> postToken(@Field("fcm_token") String fcmToken, @Field("device_id") String deviceId);


}
