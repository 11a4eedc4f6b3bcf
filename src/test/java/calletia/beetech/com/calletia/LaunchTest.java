/*
 * Drives the app from its launcher icon through the splash screen, then checks what first and
 * later launches download, store and open by reading the app's database. Each case is steered by
 * changing the served data or its api_key, or by stopping the server. Every test that changes
 * these restores them in a finally block, because the server and its data outlive a single test.
 */
package calletia.beetech.com.calletia;

import android.content.Intent;
import android.content.DialogInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.activity.SplashScreen;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    /**
     * Reads the same database the app writes, so the asserts see what the splash screen stored.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private static Intent launcher() {
        // Gives the launch intent that the package manager resolves for this package, as a tap on
        // the home-screen icon would send; the tests cast what it opens to SplashScreen.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("calletia.beetech.com.calletia");
    }

    @Test
    public void firstLaunchDownloadsEverythingAndOpensHomeOnce() {
        SplashScreen splash = launch(launcher());
        waitFor(splash::isFinishing);

        // getNextStartedActivity consumes the recorded start, so the null on the next line proves
        // Home was opened only once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(174.5, db.getFuel().getPetrol(), 0);
        assertEquals(3, db.getAllSliders().size());
        assertEquals(5, db.getAllFines().size());
    }

    @Test
    public void firstLaunchWithoutServerOffersRetry() throws Exception {
        server.stop();
        SplashScreen splash;
        try {
            splash = launch(launcher());
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // The server is restarted before the retry click below, so the retried download can
            // succeed.
            startServer();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(5, db.getAllFines().size());
    }

    @Test
    public void serverErrorOnFirstLaunchIsShown() throws Exception {
        // The app still sends the old key, which no longer matches the served api_key, so its
        // requests are refused.
        server.data().put("api_key", "changed");
        try {
            SplashScreen splash = launch(launcher());
            assertEquals("Server Error !", message(splash));
            assertFalse(splash.isFinishing());
        } finally {
            server.data().put("api_key", "calletia-learner");
        }
    }

    @Test
    public void laterLaunchDownloadsOnlyWhatChanged() throws Exception {
        firstRun();
        JSONObject fine = new JSONObject().put("title", "Wrong side overtaking").put("price", "500")
                .put("updated", System.currentTimeMillis() / 1000 + 60);
        server.data().getJSONArray("fines").put(fine);
        // A next run time of 0 has already passed, so this launch asks for changes.
        new Data().saveLongToStorage("next_run_time", 0, RuntimeEnvironment.getApplication());
        try {
            waitFor(((SplashScreen) launch(launcher()))::isFinishing);
        } finally {
            // Index 5 is the added row, which follows the five fines already served.
            server.data().getJSONArray("fines").remove(5);
        }
        assertEquals(6, db.getAllFines().size());
        // Pages stay at three, because rows that are not sent again are not duplicated.
        assertEquals(3, db.getAllPages().size());
    }

    @Test
    public void laterLaunchBeforeNextRunTimeWaitsThreeSeconds() throws Exception {
        firstRun();
        // With a next run time that is never reached, no download is tried, and the stopped server
        // shows the launch does not need it.
        new Data().saveLongToStorage("next_run_time", Long.MAX_VALUE, RuntimeEnvironment.getApplication());
        server.stop();
        try {
            SplashScreen splash = launch(launcher());
            assertFalse(splash.isFinishing());
            assertGoesHome(splash);
        } finally {
            startServer();
        }
    }

    @Test
    public void laterLaunchGoesHomeWhenTheServerRefusesOrIsDown() throws Exception {
        firstRun();
        new Data().saveLongToStorage("next_run_time", 0, RuntimeEnvironment.getApplication());
        server.data().put("api_key", "changed");
        try {
            assertGoesHome(launch(launcher()));
        } finally {
            server.data().put("api_key", "calletia-learner");
        }
        server.stop();
        try {
            // Even with a body extra, the launch falls back to Home when nothing can be
            // downloaded.
            assertGoesHome(launch(launcher().putExtra("body", "new prices")));
        } finally {
            startServer();
        }
    }

    private static void assertGoesHome(SplashScreen splash) {
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithBodyRefreshesFuelPrices() throws Exception {
        firstRun();
        // Copies the second fuel row with its own date and a petrol price of 180; the expected 180
        // below shows this copy becomes the current price.
        server.data().getJSONArray("fuels").put(new JSONObject(server.data().getJSONArray("fuels").getJSONObject(1).toString())
                .put("date", "2026-12-15").put("petrol", 180.0));
        try {
            waitFor(((SplashScreen) launch(launcher().putExtra("body", "new prices")))::isFinishing);
        } finally {
            // Removes the copy, the third row, leaving the two fuel rows served before.
            server.data().getJSONArray("fuels").remove(2);
        }
        assertEquals(180.0, db.getFuel().getPetrol(), 0);
    }
}
