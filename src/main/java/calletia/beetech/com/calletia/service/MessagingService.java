/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification.
 * onMessageReceived keeps the message and makes a Data helper. showNotification then reads the
 * "body" data value, saves it under notification_content, vibrates, and posts a notification
 * titled with the app name that opens MainActivity. The remoteMessage and data fields are shared,
 * so showNotification and getData depend on onMessageReceived having set them first.
 */
package calletia.beetech.com.calletia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.utils.Data;

public class MessagingService extends FirebaseMessagingService {

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    private Intent notificationIntent;
    private RemoteMessage remoteMessage;
    private Data data;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
        data = new Data();
        showNotification();
    }

    private void showNotification() {
        notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getNotificationID is called here and again at notify, so the request code and the
        // notification id can differ. FLAG_ONE_SHOT lets this pending intent fire only once.
        contentIntent = PendingIntent.getActivity(this, getNotificationID(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        // A message without a "body" key makes getData return null, and that null goes to both
        // storage and setContentText.
        data.saveStringToStorage("notification_content", getData("body"), this);
        Resources resources = getResources();
        notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(contentIntent)
                .setTicker(resources.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentText(getData("body"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(resources.getString(R.string.app_name));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(getNotificationID(), notificationBuilder.build());
    }


    private String getData(String key) {
        // Reads only the data payload map. A title or body sent in the notification payload is not
        // looked at.
        return remoteMessage.getData().get(key);
    }

    // Uses the last five digits of the current time as the notification id
    private int getNotificationID() {
        Date date = new Date();
        String string = String.valueOf(date.getTime());
        // Uses the same scheme as AlarmReceiver: 1700000000042 ms yields "00042", which parses to
        // 42.
        return Integer.valueOf(string.substring(string.length() - 5));
    }
}
