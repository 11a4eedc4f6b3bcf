/*
 * Tests the information screens reached from the home drawer against the data the test server
 * sends. Each test does a first run, opens one drawer item and checks what it shows. Covered are
 * sign grids per category, numbered fines, taxes grouped under bold type rows, and form downloads
 * with their status messages. Also covered are licence pages, the online form's web view and trial
 * types with their steps. Pictures count as shown only once Picasso has set a drawable on the
 * image view.
 */
package calletia.beetech.com.calletia;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.activity.WebPage;
import calletia.beetech.com.calletia.information.DownloadForms;
import calletia.beetech.com.calletia.information.FineActivity;
import calletia.beetech.com.calletia.information.PageActivity;
import calletia.beetech.com.calletia.information.TaxActivity;
import calletia.beetech.com.calletia.information.TrafficSigns;
import calletia.beetech.com.calletia.information.TrafficSignsChoice;
import calletia.beetech.com.calletia.information.TrialActivity;
import calletia.beetech.com.calletia.utils.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends AppTest {

    /**
     * Opens a drawer item on the home screen and returns the screen it started; T comes from the
     * caller's variable.
     */
    private static <T extends android.app.Activity> T open(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(home);
    }

    @Test
    public void everySignCategoryOpensItsGrid() {
        TrafficSignsChoice choice = open(firstRun(), R.id.nav_signs);
        // Index-aligned with first, which holds the first sign of each category.
        int[] cards = {R.id.btn_regulatory_sign, R.id.btn_warning_sign, R.id.btn_information_sign, R.id.btn_hand_sign, R.id.btn_direction_sign};
        String[] first = {"No entry", "Sharp bend", "Hospital", "Stop from front", "Kathmandu 20 km"};
        for (int i = 0; i < cards.length; i++) {
            choice.findViewById(cards[i]).performClick();
            TrafficSigns signs = next(choice);
            RecyclerView grid = signs.findViewById(R.id.list);
            // The direction grid, index 4, has 2 signs; the other grids have 3.
            assertEquals(i == 4 ? 2 : 3, grid.getAdapter().getItemCount());
            // The column count is asserted equal to the sign count: 2 columns for the direction
            // grid and 3 for the others.
            assertEquals(i == 4 ? 2 : 3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(first[i], text(grid, 0, R.id.description));
            // The first cell's picture must load as well as its text.
            waitForPicture(grid.findViewHolderForAdapterPosition(0).itemView, R.id.image);
        }
    }

    @Test
    public void finesAreNumbered() {
        FineActivity fines = open(firstRun(), R.id.nav_fines);
        RecyclerView list = fines.findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getItemCount());
        // Numbers are padded to two digits, so row 0 reads "01".
        assertEquals("01", text(list, 0, R.id.count));
        // The violation text is shown with ". " in front, following the number.
        assertEquals(". Driving without a licence", text(list, 0, R.id.violation));
        assertEquals("1000", text(list, 0, R.id.price));
    }

    @Test
    public void taxesAreGroupedUnderTheirTypes() {
        TaxActivity tax = open(firstRun(), R.id.nav_tax);
        settle();
        RecyclerView privateList = tax.findViewById(R.id.private_tax_list);
        RecyclerView publicList = tax.findViewById(R.id.public_tax_list);
        // Type header rows and their categories share one list; "Car, jeep, van" at index 3 is a
        // header.
        String[] privateRows = {"Motorcycle", "Up to 125 cc", "126 to 250 cc", "Car, jeep, van", "Up to 1000 cc", "1001 to 1500 cc"};
        // The public list opens with the type that closes the private list, under its own header.
        String[] publicRows = {"Car, jeep, van", "Taxi", "Minibus", "Up to 1300 cc", "Above 1300 cc", "Bus, truck", "Any"};
        assertEquals(privateRows.length, privateList.getAdapter().getItemCount());
        assertEquals(publicRows.length, publicList.getAdapter().getItemCount());
        for (int i = 0; i < privateRows.length; i++) {
            assertEquals(privateRows[i], text(privateList, i, R.id.title));
        }
        for (int i = 0; i < publicRows.length; i++) {
            assertEquals(publicRows[i], text(publicList, i, R.id.title));
        }
        TextView header = privateList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title);
        // A header row is shown bold.
        assertEquals(Typeface.BOLD, header.getTypeface().getStyle());
        // A header row has an empty price, and the category below it carries the price.
        assertEquals("", text(privateList, 3, R.id.price));
        assertEquals("21000", text(privateList, 4, R.id.price));
    }

    @Test
    public void formsDownloadAndReportTheirStatus() throws Exception {
        DownloadForms forms = open(firstRun(), R.id.nav_form);
        settle();
        RecyclerView list = forms.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The message joins the form's title with the downloading text, with nothing between them.
        assertEquals("New licence form" + forms.getString(R.string.downloading_file), message(forms));
        // Read before the second click, which may replace the stored id, so id stays the first
        // form's download.
        long id = new Data().getLongFromStorage("download_id", forms);
        // A second form queued while the first still runs.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Only lets the second click's work and message settle.
        message(forms);

        DownloadManager manager = (DownloadManager) forms.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The request fetches the first form's PDF from the API base.
        assertEquals("http://127.0.0.1:8089/api/forms/new_licence.pdf", shadowOf(request).getUri().toString());
        // The file is fetched from the test server directly to check that the queued URL serves a
        // real PDF.
        HttpURLConnection file = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("application/pdf", file.getContentType());
        // ISO-8859-1 maps each byte to one character, so the PDF signature can be compared as
        // text.
        assertTrue(new String(file.getInputStream().readAllBytes(), "ISO-8859-1").startsWith("%PDF-"));
        // Index-aligned with messages: success, failure and still running each map to their own
        // message.
        int[] statuses = {DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED, DownloadManager.STATUS_RUNNING};
        int[] messages = {R.string.download_complete, R.string.download_failed, R.string.downloading_file};
        for (int i = 0; i < statuses.length; i++) {
            shadowOf(request).setStatus(statuses[i]);
            // Every broadcast carries the first download's id, and only the request status changes
            // between them.
            forms.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            assertEquals(forms.getString(messages[i]), message(forms));
        }
        // A screen turned keeps one receiver.
        forms.recreate();
        settle();
        // After the recreate, exactly one receiver for download completion stays registered on the
        // application.
        assertEquals(1, shadowOf(forms.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }

    @Test
    public void licencePagesAreShown() {
        PageActivity pages = open(firstRun(), R.id.nav_license);
        LinearLayout list = pages.findViewById(R.id.list);
        // Three pages; child 1 is the "How to apply" page.
        assertEquals(3, list.getChildCount());
        assertEquals("How to apply", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        waitForPicture(list.getChildAt(1), R.id.image);
    }

    @Test
    public void onlineFormLoadsItsUrl() {
        WebPage page = open(firstRun(), R.id.nav_online_license);
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL must be the URL extra that the drawer put in the intent.
        assertEquals(page.getIntent().getStringExtra("URL"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void trialTypesShowImageAndSteps() {
        TrialActivity trial = open(firstRun(), R.id.nav_trial);
        LinearLayout list = trial.findViewById(R.id.list);
        // Two trial types; child 1 takes its title from trial_names[1].
        assertEquals(2, list.getChildCount());
        View car = list.getChildAt(1);
        assertEquals(trial.getResources().getStringArray(R.array.trial_names)[1], ((TextView) car.findViewById(R.id.title)).getText().toString());
        // Steps are numbered from 1, and each ends with a newline.
        assertTrue(((TextView) car.findViewById(R.id.description)).getText().toString().startsWith("1. Reverse parking\n"));
        assertTrue(((TextView) car.findViewById(R.id.description)).getText().toString().contains("3. Slope\n"));
        waitForPicture(car, R.id.image);
    }
}
