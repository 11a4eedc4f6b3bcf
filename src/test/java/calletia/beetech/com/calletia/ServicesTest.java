/*
 * Checks the app's network and system features: the licence result search; the driving institute
 * list with its zone, filter, refresh and dial; the push-message and token services; and the daily
 * reminder alarm. Searches and lists run against the served data, which tests change and restore
 * in finally blocks. Services are started through the action the manifest declares, alarms are
 * fired by hand, and notifications are read back from the notification manager.
 */
package calletia.beetech.com.calletia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import calletia.beetech.com.calletia.activity.LicenseResults;
import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.information.DrivingInstitutes;
import calletia.beetech.com.calletia.utils.Data;

import com.google.firebase.iid.FirebaseInstanceId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {
    private final Data data = new Data();

    /**
     * Submits the query from Home's search bar, which opens LicenseResults, then waits for the
     * latest dialog to close before the list is read.
     */
    private static LicenseResults search(MainActivity home, String query) {
        ((android.support.v7.widget.SearchView) home.findViewById(R.id.search_bar)).setQuery(query, true);
        LicenseResults results = next(home);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return results;
    }

    @Test
    public void searchListsMatchingApplicantsAndSearchesAgain() {
        MainActivity home = firstRun();
        LicenseResults results = search(home, "ram");
        RecyclerView list = results.findViewById(R.id.institute_list);
        // "ram" matches two applicants. The first row shows the registration, the name with
        // gender, the formatted date and the status.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("A-1001", text(list, 0, R.id.id));
        assertEquals("Ram Bahadur Thapa (M)", text(list, 0, R.id.name));
        assertEquals("05, मार्च 2026", text(list, 0, R.id.date));
        assertEquals("Passed", text(list, 0, R.id.status));

        ((android.support.v7.widget.SearchView) results.findViewById(R.id.search_bar)).setQuery("gita", true);
        // Submitting again on the results screen refills the same list, which the next assert
        // reads.
        waitFor(() -> ((RecyclerView) results.findViewById(R.id.institute_list)).getAdapter().getItemCount() == 1);
        assertEquals("Gita Gurung (F)", text(list, 0, R.id.name));
    }

    @Test
    public void searchRulesSpacesNoMatchAndBadReply() throws Exception {
        MainActivity home = firstRun();
        // Spaces around the query still find exactly one applicant.
        assertEquals(1, ((RecyclerView) search(home, " ram bahadur ").findViewById(R.id.institute_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search(home, "nobody").findViewById(R.id.no_search).getVisibility());
        server.data().put("api_key", "changed");
        try {
            // A refused request shows the connection timeout message.
            assertEquals(home.getString(R.string.connect_timeout), message(search(home, "ram")));
        } finally {
            server.data().put("api_key", "calletia-learner");
        }
    }

    @Test
    public void institutesOfTheZoneFilterRefreshAndDial() throws Exception {
        DrivingInstitutes institutes = launch(new Intent(RuntimeEnvironment.getApplication(), DrivingInstitutes.class));
        RecyclerView list = institutes.findViewById(R.id.institute_list);
        // The starting zone loads three institutes.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Kathmandu Driving Centre", text(list, 0, R.id.name));

        ((android.widget.SearchView) institutes.findViewById(R.id.search_bar)).setQuery("lagankhel", false);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Patan Motor Training", text(list, 0, R.id.name));
        ((android.widget.SearchView) institutes.findViewById(R.id.search_bar)).setQuery("", false);
        settle();
        // Recycled, the row of an institute without a second number is bound to one with it.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.phnDial2).getVisibility());

        ((android.widget.SearchView) institutes.findViewById(R.id.search_bar)).setQuery("driving", false);
        ((Spinner) institutes.findViewById(R.id.zone_spinner)).setSelection(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "Biratnagar Driving School".equals(text(list, 0, R.id.name)));
        assertEquals(1, list.getAdapter().getItemCount());
        ((android.widget.SearchView) institutes.findViewById(R.id.search_bar)).setQuery("", false);

        // Moving institute 4 into the zone now shown gives two rows after a refresh.
        server.data().getJSONArray("institutes").getJSONObject(4).put("zone", "koshi");
        try {
            // SwipeRefreshLayout has no getter for its listener, so the app's listener is read
            // from the private field and called as a pull-down would call it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(institutes.findViewById(R.id.swipe))).onRefresh();
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            // A reply that lacks a field shows, through the search text, what was read before it.
            ((android.widget.SearchView) institutes.findViewById(R.id.search_bar)).setQuery("driving", false);
            server.data().getJSONArray("institutes").getJSONObject(4).remove("type");
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(institutes.findViewById(R.id.swipe))).onRefresh();
            waitFor(() -> list.getAdapter().getItemCount() == 1);
        } finally {
            // Restores institute 4's zone and type, so later tests see the served data unchanged.
            server.data().getJSONArray("institutes").getJSONObject(4).put("zone", "gandaki").put("type", 1);
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.phnDial1).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the first number opens the dialer with a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021470004", dial.getDataString());
    }

    /** Starts the service that the manifest names for the push service's action. */
    private static void deliver(Intent intent) throws Exception {
        // The service is found by its action within this package, so the test needs no class name.
        // create and startCommand then run its onCreate and onStartCommand.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(intent.setPackage("calletia.beetech.com.calletia"), 0);
        assertNotNull(info);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static Notification lastNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Takes the last entry of the shadow's list of posted notifications.
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
    }

    @Test
    public void pushMessageIsNotifiedAndKeptForHome() throws Exception {
        // The message's body extra becomes both the notification text and the text kept under
        // notification_content.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "Trial dates are out"));
        assertEquals("Trial dates are out", lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Trial dates are out", data.getStringFromStorage("notification_content", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refreshedTokenIsPostedByHome() throws Exception {
        firstRun();
        // Waits until Home has marked the token as synced.
        waitFor(() -> data.getBooleanFromStorage("token_sync", RuntimeEnvironment.getApplication()));
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The refresh stores the current token under fcm_token, and the next Home launch posts it.
        // Each post adds a pair to server.tokens, so the last pair must hold this token.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, data.getStringFromStorage("fcm_token", RuntimeEnvironment.getApplication()));
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> data.getBooleanFromStorage("token_sync", RuntimeEnvironment.getApplication()));
        assertEquals(token, server.tokens.get(server.tokens.size() - 1)[0]);
    }

    @Test
    public void homeSchedulesTheDailyReminderWhichNotifies() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now about 10 in the morning, so that 17:00 is still ahead.
        int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // Worked examples: at 03 UTC, (10 - 3 + 36) % 24 - 12 = 7, giving GMT+07:00, where it is
        // 10; at 20 UTC the offset is -10. The offset always falls between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (10 - hour + 36) % 24 - 12)));
        try {
            firstRun();
            AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
            waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
            // The alarm must fall today at 17:00:00.000 in that zone and repeat daily.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
            assertEquals(17 * 3600000, trigger.get(Calendar.HOUR_OF_DAY) * 3600000 + trigger.get(Calendar.MINUTE) * 60000
                    + trigger.get(Calendar.SECOND) * 1000 + trigger.get(Calendar.MILLISECOND));
            assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

            // Sending the alarm's PendingIntent by hand fires the reminder now, which must post
            // the notification_msg text.
            shadowOf(alarms).peekNextScheduledAlarm().operation.send();
            settle();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_msg),
                    lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when an assert
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
