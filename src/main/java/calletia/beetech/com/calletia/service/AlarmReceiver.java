/*
 * Schedules and shows a daily reminder. setAlarm registers a repeating RTC_WAKEUP broadcast back
 * to this receiver, and onReceive vibrates the device and posts a notification that opens
 * MainActivity with CLEAR_TOP. The alarm's intent and request code are fixed at 1986, so calling
 * setAlarm again matches the same pending intent and replaces the earlier schedule instead of
 * adding a second one.
 */
package calletia.beetech.com.calletia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import java.util.Date;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the "id" extra, which setAlarm sets to 1986.
        // FLAG_UPDATE_CURRENT reuses the pending intent for that code and refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, intent.getExtras().getInt("id"), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms on each alarm, in addition to the sound set on the notification.
        vibrator.vibrate(200);
        Resources resources = context.getResources();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(resources.getString(R.string.app_name_nep))
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(resources, getNotificationIcon()))
                .setContentTitle(resources.getString(R.string.app_name_nep))
                .setContentText(resources.getString(R.string.notification_msg))
                .setSound(notification)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // A time-derived id gives each alarm its own notification rather than overwriting the
        // previous one.
        notificationManager.notify(getNotificationID(), notificationBuilder.build());
    }

    public void setAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", 1986);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1986, intent, 0);
        // time is wall-clock milliseconds. If it is already past, the first broadcast fires at
        // once, and after that roughly every INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    // Uses the last five digits of the current time as the notification id
    private int getNotificationID() {
        Date date = new Date();
        String string = String.valueOf(date.getTime());
        // For 1700000012345 ms the last five characters are "12345", giving id 12345, and "00042"
        // parses to 42. Ids repeat every 100000 ms, so two notifications that far apart get the
        // same id and the later one replaces the earlier.
        return Integer.valueOf(string.substring(string.length() - 5));
    }

    private int getNotificationIcon() {
        return R.drawable.ic_alarm;
    }
}
