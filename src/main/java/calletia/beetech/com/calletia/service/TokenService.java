package calletia.beetech.com.calletia.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import calletia.beetech.com.calletia.utils.Data;

/**
 * Writes each refreshed FCM token to local storage under fcm_token and marks it unsynced, so the
 * next MainActivity posts it. No network request is made here.
 */
public class TokenService extends FirebaseInstanceIdService {
    private String token;
    private Data data;

    @Override
    public void onTokenRefresh() {
        token = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer();

    }

    private void sendRegistrationToServer() {
        data = new Data();
        data.saveStringToStorage("fcm_token", token, this);
        data.saveBooleanToStorage("token_sync", false, this);
    }
}
