package calletia.beetech.com.calletia;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.activity.SplashScreen;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("calletia.beetech.com.calletia");
    }

    @Test
    public void firstLaunchDownloadsEverythingAndOpensHomeOnce() {
        final SplashScreen splash = launch(launcher());
        waitFor(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        DatabaseHandler db = new DatabaseHandler(splash);
        assertEquals(174.5, db.getFuel().getPetrol(), 0);
        assertEquals(3, db.getAllSliders().size());
        assertEquals(5, db.getAllFines().size());
    }
}
