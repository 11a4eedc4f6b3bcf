/*
 * Tests the home screen after a first run. The rates and slides it shows must come from the test
 * server's download. Every drawer item and card must open its screen. Back pressed twice leaves
 * the app. A stored push text must show once, and the stored token must be posted once. Tests seed
 * and read SharedPreferences through Data before and after launching.
 */
package calletia.beetech.com.calletia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.activity.Setting;
import calletia.beetech.com.calletia.activity.WebPage;
import calletia.beetech.com.calletia.information.DownloadForms;
import calletia.beetech.com.calletia.information.FineActivity;
import calletia.beetech.com.calletia.information.PageActivity;
import calletia.beetech.com.calletia.information.TaxActivity;
import calletia.beetech.com.calletia.information.TrafficSignsChoice;
import calletia.beetech.com.calletia.information.TrialActivity;
import calletia.beetech.com.calletia.test.PractiseChoice;
import calletia.beetech.com.calletia.test.StartTest;
import calletia.beetech.com.calletia.utils.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Used only for its storage helpers, to seed values before a launch and read them after.
     */
    private final Data data = new Data();

    @Test
    public void homeShowsRatesAndSlides() throws Exception {
        MainActivity home = firstRun();
        // The rates appear only after the download is saved, so the test waits until the petrol
        // text is not empty.
        waitFor(() -> ((TextView) home.findViewById(R.id.petrol_rate)).length() > 0);

        // Expected texts are the rates exactly as the screen formats them from the server's fuel
        // row.
        assertEquals("रु १७४.५०", ((TextView) home.findViewById(R.id.petrol_rate)).getText().toString());
        assertEquals("रु १५९.००", ((TextView) home.findViewById(R.id.diesel_rate)).getText().toString());
        assertEquals("रु १५९.००", ((TextView) home.findViewById(R.id.kerosene_rate)).getText().toString());
        // The expected text has its comma removed before comparing, so the gas rate must be shown
        // with no grouping separator.
        assertEquals("रु १,९१०.००".replace(",", ""), ((TextView) home.findViewById(R.id.gas_rate)).getText().toString());
        // Must equal the number of slider rows the test server sends.
        assertEquals(3, slides(home));
        // The slide image lives inside the slider's pages, so it is searched for from the window's
        // decor view.
        waitForPicture(home.getWindow().getDecorView(), com.daimajia.slider.library.R.id.daimajia_slider_image);
    }

    @Test
    public void drawerAndCardsOpenEveryScreen() {
        MainActivity home = firstRun();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Index-aligned with screens: item i must open screens[i].
        int[] items = {R.id.nav_practise, R.id.nav_test, R.id.nav_signs, R.id.nav_fines, R.id.nav_tax, R.id.nav_form,
                R.id.nav_license, R.id.nav_online_license, R.id.nav_trial, R.id.nav_setting};
        Class<?>[] screens = {PractiseChoice.class, StartTest.class, TrafficSignsChoice.class, FineActivity.class, TaxActivity.class,
                DownloadForms.class, PageActivity.class, WebPage.class, TrialActivity.class, Setting.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // next takes the intent the item just started and launches it, so each pass checks
            // only its own item's screen.
            assertEquals(screens[i].getName(), next(home).getClass().getName());
        }
        // Index-aligned with cardScreens, like the drawer arrays above.
        int[] cards = {R.id.btn_practise, R.id.btn_test, R.id.btn_sign, R.id.btn_trial};
        Class<?>[] cardScreens = {PractiseChoice.class, StartTest.class, TrafficSignsChoice.class, TrialActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(cardScreens[i].getName(), next(home).getClass().getName());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_institute, 0);
        // The institute item shows the coming-soon message instead of opening a screen.
        assertEquals(home.getString(R.string.coming_soon), message(home));
        // Nothing may have been started, since every earlier intent was already taken by next.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void doubleBackLeaves() {
        MainActivity home = firstRun();
        home.onBackPressed();
        // The first back press only shows the exit hint and starts nothing.
        assertEquals(home.getString(R.string.press_again_exit), message(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        // The second press starts an intent in the home category, which leaves the app.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pushTextShowsOnceAndTokenIsPostedOnce() {
        // Seeded before the launch so the home screen finds both values as it starts.
        data.saveStringToStorage("notification_content", "Exams on Sunday", RuntimeEnvironment.getApplication());
        data.saveStringToStorage("fcm_token", "token-1", RuntimeEnvironment.getApplication());
        // The server is shared by the class, so the count before this test is recorded and only
        // later tokens are checked.
        int posted = server.tokens.size();
        firstRun();
        // token_sync turns true once the token post is done, and waiting on it orders the check
        // after the post.
        waitFor(() -> data.getBooleanFromStorage("token_sync", RuntimeEnvironment.getApplication()));

        // Each recorded entry is an array whose first element is the posted token.
        assertEquals("token-1", server.tokens.get(posted)[0]);
        AlertDialog dialog = pushDialog();
        assertEquals("Exams on Sunday", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Accepting the dialog clears the stored push text to the empty string.
        assertEquals("", data.getStringFromStorage("notification_content", RuntimeEnvironment.getApplication()));

        // Forgets dialogs from the first launch, so pushDialog sees only the relaunch's dialogs.
        ShadowDialog.reset();
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // With the text cleared, no push dialog shows on the second launch.
        assertNull(pushDialog());
        // token_sync is already set, so the relaunch posts nothing and exactly one token came from
        // this test.
        assertEquals(posted + 1, server.tokens.size());
    }

    private static AlertDialog pushDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is excluded to keep a loading
            // dialog from being taken for the push dialog; the first other alert wins.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
