/*
 * Base class for Robolectric tests that run the app against BackendServer. One server per test
 * class listens on port 8089, the port in APIClient's BASE_URL. launch refuses intents the
 * manifest cannot resolve, and next launches whatever an activity started last. The wait helpers
 * step the main looper clock 100 ms at a time and sleep 20 ms between steps, so real network
 * threads can answer before their callbacks run on the main thread.
 */
package calletia.beetech.com.calletia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, starting screens as Android does:
 * from intents that the manifest resolves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every test in a class shares one server and whatever it has recorded.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port must match BASE_URL in APIClient, or the app's requests reach no server.
        server = new BackendServer(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the activity that the manifest resolves for the intent, and lets it settle. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        // resolveActivity returns null when no manifest entry matches, and the assertion then
        // fails with the intent in its message.
        assertNotNull("not in the manifest: " + intent,
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        try {
            // Needs an explicit intent. The class to build comes from the intent's component, and
            // an intent with no component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible before settle
            // runs pending work.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts what the activity started last, as Android would. */
    protected static <T extends Activity> T next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started by " + activity, intent);
        return launch(intent);
    }

    /** Launches the app for the first time and returns the home screen it opens. */
    protected static <T extends Activity> T firstRun() {
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("calletia.beetech.com.calletia"));
        // The splash screen finishes itself once it is done. Only then is the home intent it
        // started taken and launched.
        waitFor(splash::isFinishing);
        return next(splash);
    }

    /** The text of the message that Function.showMessage shows on the screen, if one comes. */
    protected static String message(Activity activity) {
        settle();
        // Polls up to 100 times, about two seconds of real time, running only the tasks already
        // due, and returns null if no snackbar appears.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
            pause();
        }
        return null;
    }

    /** The text of a view in a row of a list. */
    protected static String text(RecyclerView list, int position, int id) {
        // The row must be laid out; findViewHolderForAdapterPosition returns null otherwise, and
        // the call then throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** How many slides the screen's slider holds. */
    protected static int slides(Activity activity) throws Exception {
        // Reads SliderLayout's private adapter field by reflection, so it depends on that field
        // keeping this name.
        Field adapter = SliderLayout.class.getDeclaredField("mSliderAdapter");
        adapter.setAccessible(true);
        return ((PagerAdapter) adapter.get(activity.findViewById(R.id.slider))).getCount();
    }

    /** Waits until Picasso has drawn the picture that it fetched into the image view of the parent. */
    protected static void waitForPicture(View parent, int id) {
        waitFor(() -> parent.findViewById(id) != null && ((ImageView) parent.findViewById(id)).getDrawable() != null);
    }

    /** Runs the main looper, its clock and the background threads until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 1000 steps, that is 100 s of looper time and about 20 s of real sleep.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        fail("timed out");
    }

    /** Lets pending work, timers up to a second, and replies finish. */
    protected static void settle() {
        // Ten steps advance the looper clock by 10 × 100 ms = 1 s.
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    private static void step() {
        // Moves the paused main looper's clock ahead 100 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pause();
    }

    private static void pause() {
        try {
            // A real sleep, since background threads run on the wall clock, not the looper's.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
