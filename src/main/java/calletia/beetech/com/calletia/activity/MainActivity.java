/*
 * Runs the home screen: a navigation drawer, a search box, shortcut cards, an image slider and
 * fuel-rate labels. onCreate binds views and helper objects and, if a notification text is stored,
 * shows it in a dialog. onCreateOptionsMenu sizes the slider and starts LoadData, which shows a
 * progress dialog and then, on a background thread, may post the stored token, may set an alarm,
 * and reads fuel and slider rows from DatabaseHandler into fields. Those fields are read by
 * loadSliderFuel, which runs 500 ms after the background work ends. Searches open LicenseResults
 * with the trimmed query, and cards and drawer items start other activities, some after setting
 * the shared Condition.PRACTISE_TEST flag.
 */
package calletia.beetech.com.calletia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.information.DownloadForms;
import calletia.beetech.com.calletia.information.FineActivity;
import calletia.beetech.com.calletia.information.PageActivity;
import calletia.beetech.com.calletia.information.TaxActivity;
import calletia.beetech.com.calletia.information.TrafficSignsChoice;
import calletia.beetech.com.calletia.information.TrialActivity;
import calletia.beetech.com.calletia.model.Fuel;
import calletia.beetech.com.calletia.model.Slider;
import calletia.beetech.com.calletia.remote.API;
import calletia.beetech.com.calletia.remote.APIClient;
import calletia.beetech.com.calletia.remote.ServiceCall;
import calletia.beetech.com.calletia.service.AlarmReceiver;
import calletia.beetech.com.calletia.test.PractiseChoice;
import calletia.beetech.com.calletia.test.StartTest;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

import okhttp3.ResponseBody;

import retrofit2.Call;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the slider and page-change listener interfaces, but leaves their callbacks empty.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Public and static, so it is shared across instances; while it is false, onBackPressed does
     * nothing at all.
     */
    public static boolean isHomepage = true;

    /**
     * True for 2000 ms after a back press; a second press in that window leaves the app.
     */
    private Boolean exitPressedOnce = false;
    /**
     * Start position of the next slide animation on devices older than Honeycomb, where
     * translation is animated.
     */
    private float lastTranslate = 0.0f;

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;

    private RelativeLayout mainLayout;
    private SearchView search;
    private ImageButton btnSearch;
    private CardView btnPractise, btnTest, btnSign, btnTrial;
    private Button btnInstitute;

    private SliderLayout advertImage;

    private TextView petrolRate, dieselRate, gasRate, keroseneRate;

    private ProgressDialog progressDialog;
    private Data data;
    private Function function;
    private DatabaseHandler databaseHandler;
    private ServiceCall serviceCall;
    private API api;
    /**
     * Holds the token request built in postTokenUrl before it is passed to ServiceCall.
     */
    private Call<ResponseBody> call;

    private ArrayList<Slider> sliders = new ArrayList<>();
    /**
     * Written on LoadData's background thread and read on the main thread by loadSliderFuel.
     */
    private Fuel fuel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        data = new Data();
        function = new Function();
        serviceCall = new ServiceCall();
        databaseHandler = new DatabaseHandler(this);
        api = APIClient.getClient().create(API.class);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        search = (SearchView) findViewById(R.id.search_bar);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        btnPractise = (CardView) findViewById(R.id.btn_practise);
        btnTest = (CardView) findViewById(R.id.btn_test);
        btnSign = (CardView) findViewById(R.id.btn_sign);
        btnTrial = (CardView) findViewById(R.id.btn_trial);
        btnInstitute = (Button) findViewById(R.id.btn_institute);

        advertImage = (SliderLayout) findViewById(R.id.slider);

        petrolRate = (TextView) findViewById(R.id.petrol_rate);
        dieselRate = (TextView) findViewById(R.id.diesel_rate);
        gasRate = (TextView) findViewById(R.id.gas_rate);
        keroseneRate = (TextView) findViewById(R.id.kerosene_rate);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading_data));

        // A non-empty stored notification_content means a message is waiting; the dialog's close
        // button empties it.
        if (!data.getStringFromStorage("notification_content", this).equals("")) {
            showNotification();
        }

        // This toggle also moves the main content sideways as the drawer opens, and it is the one
        // set as the drawer listener.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The shift follows the drawer; for a 300 px wide drawer at slideOffset 0.5 the
                // content moves 150 px.
                float moveFactor = (navigationView.getWidth() * slideOffset);
                // API 11 and above can set translation directly; older devices use a zero-length
                // TranslateAnimation from the previous position with fillAfter, so the view stays
                // where it ended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mainLayout.setTranslationX(moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    mainLayout.startAnimation(anim);

                    // Saved so the next animation starts where this one ended instead of jumping
                    // back to zero.
                    lastTranslate = moveFactor;
                }
            }
        };

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        search.setOnQueryTextListener(this);
        btnSearch.setOnClickListener(this);
        btnPractise.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnTrial.setOnClickListener(this);
        btnInstitute.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_item, menu);

        // Both run when the menu is created: the slider is sized first, then LoadData fills it and
        // the fuel labels.
        setSlider();
        new LoadData().execute();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {

        // Empties the box on each return, and the text-change listener then hides the search
        // button.
        search.setQuery("", true);

        // When the shared flag is true it is reset and the bottom_in/bottom_out transition is
        // applied, so each setting of the flag gives one transition.
        if (Condition.CHECK_RESULT) {
            Condition.CHECK_RESULT = false;
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }

        // Starts again the cycling that onStop stopped.
        advertImage.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops the slider from cycling while the screen is not visible.
        advertImage.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog, so its window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchResult(query);
        // Returning false leaves the SearchView to do its own default handling after the search
        // has started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if(newText.length() > 0) {
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            btnSearch.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit hint and sets the flag; a second press within 2000 ms
        // opens the launcher home screen instead of finishing the activity. For example, presses
        // at 0 s and 1 s go home, but presses at 0 s and 3 s only show the hint twice.
        if (isHomepage) {
            if (exitPressedOnce) {
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(a);
            }

            exitPressedOnce = true;
            function.showMessage(this.getResources().getString(R.string.press_again_exit), mainLayout, this);
            // The Handler is made on the main thread, so the reset runs there after 2000 ms and
            // the window closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressedOnce = false;
                }
            }, 2000);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_practise:
                startActivity(new Intent(getApplicationContext(), PractiseChoice.class));
                break;
            case R.id.btn_test:
                // Cleared before StartTest opens so it runs as a test; only the title extra is
                // passed here.
                Condition.PRACTISE_TEST = false;
                Intent intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("title", getResources().getString(R.string.nav_test));
                startActivity(intent);
                break;
            case R.id.btn_sign:
                startActivity(new Intent(getApplicationContext(), TrafficSignsChoice.class));
                break;
            case R.id.btn_trial:
                startActivity(new Intent(getApplicationContext(), TrialActivity.class));
                break;
            case R.id.btn_search:
                searchResult(search.getQuery().toString());
                break;
            case R.id.btn_institute:
                // The institute button only shows the coming_soon message.
                function.showMessage(getResources().getString(R.string.coming_soon), mainLayout, this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_practise) {
            // Set true before the practice choice screen opens; the test item below sets it false.
            Condition.PRACTISE_TEST = true;
            startActivity(new Intent(getApplicationContext(), PractiseChoice.class));
        } else if (id == R.id.nav_test) {
            Condition.PRACTISE_TEST = false;
            Intent intent = new Intent(getApplicationContext(), StartTest.class);
            intent.putExtra("title", getResources().getString(R.string.nav_test));
            // The drawer test entry also passes "test" as the category extra.
            intent.putExtra("category", "test");
            startActivity(intent);
        } else if (id == R.id.nav_signs) {
            startActivity(new Intent(getApplicationContext(), TrafficSignsChoice.class));
        } else if (id == R.id.nav_fines) {
            startActivity(new Intent(getApplicationContext(), FineActivity.class));
        } else if (id == R.id.nav_tax) {
            startActivity(new Intent(getApplicationContext(), TaxActivity.class));
        } else if (id == R.id.nav_form) {
            startActivity(new Intent(getApplicationContext(), DownloadForms.class));
        } else if (id == R.id.nav_license) {
            startActivity(new Intent(getApplicationContext(), PageActivity.class));
        } else if (id == R.id.nav_online_license) {
            // WebPage receives its address in the "URL" extra.
            Intent intent = new Intent(getApplicationContext(), WebPage.class);
            intent.putExtra("URL", "http://202.45.144.104/Nepal_DLReg/dlNewRegHome.action");
            startActivity(intent);
        } else if (id == R.id.nav_trial) {
            startActivity(new Intent(getApplicationContext(), TrialActivity.class));
        } else if (id == R.id.nav_institute) {
            function.showMessage(getResources().getString(R.string.coming_soon), mainLayout, this);
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(getApplicationContext(), Setting.class));
        }

        // The drawer is closed for every item, including ids that match no branch, and true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Slide clicks are accepted but do nothing; each slide still carries its URL in its bundle.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner, non-static task, so it uses the activity's fields, dialog and helper objects
     * directly.
     */
    public class LoadData extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work starts; it is non-cancelable, so
            // it stays until onPostExecute closes it.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // The token post and the alarm setup run off the main thread along with the database
            // reads.
            postTokenUrl();
            setNotification();

            // Both fields are replaced here and only read later, after onPostExecute, by
            // loadSliderFuel.
            fuel = databaseHandler.getFuel();
            sliders = databaseHandler.getAllSliders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Waits 500 ms with no ticks in use, then closes the dialog and fills the views on the
            // main thread.
            new CountDownTimer(500, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    progressDialog.dismiss();
                    loadSliderFuel();
                }
            }.start();
        }
    }

    /**
     * Sets an alarm only when the time returned by getTime(17) is still ahead of now, so a time
     * that has passed is skipped.
     */
    private void setNotification() {
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        if (function.getTime(17) > System.currentTimeMillis()) {
            alarmReceiver.setAlarm(getApplicationContext(), function.getTime(17));
        }
    }

    /**
     * Sizes the slider to the full screen width and a quarter of the screen height, and sets its
     * indicator, animation and 5000 ms duration.
     */
    private void setSlider() {
        int width, height;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        // Integer division; for example a 1920 px tall screen gives a 480 px high slider.
        height = (displayMetrics.heightPixels) / 4;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        advertImage.setLayoutParams(layoutParams);
        advertImage.setPresetTransformer(SliderLayout.Transformer.Default);
        advertImage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        advertImage.setCustomAnimation(new DescriptionAnimation());
        advertImage.setDuration(5000);
        advertImage.addOnPageChangeListener(this);
    }

    /**
     * Shows the stored notification text; only the close button clears it, so closing the dialog
     * another way keeps it for the next onCreate.
     */
    private void showNotification() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name_nep);
        dialog.setMessage(data.getStringFromStorage("notification_content", this));
        dialog.setIcon(R.drawable.ic_notification);
        dialog.setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                data.saveStringToStorage("notification_content", "", MainActivity.this);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Only trims the text here; LicenseResults turns spaces into %20 when it reads the extra.
     */
    private void searchResult(String query) {
        Intent intent = new Intent(getApplicationContext(), LicenseResults.class);
        intent.putExtra("query", query.trim());
        startActivity(intent);
    }

    private void postTokenUrl() {

        // The device's ANDROID_ID is sent along with the stored token.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = data.getStringFromStorage("fcm_token", this);

        // The token is posted only when token_sync is not stored as true.
        if (!data.getBooleanFromStorage("token_sync", this)) {
            call = api.postToken(token, android_id);
            serviceCall.postToken(call, this);
        }
    }

    /**
     * Package-private; needs fuel to have been set by LoadData, otherwise the first getPetrol call
     * fails. Adds one slide per stored slider row to the ones already in the layout.
     */
    void loadSliderFuel() {

        // fuels
        petrolRate.setText(function.rateSpan(fuel.getPetrol()));
        dieselRate.setText(function.rateSpan(fuel.getDiesel()));
        keroseneRate.setText(function.rateSpan(fuel.getKerosene()));
        gasRate.setText(function.rateSpan(fuel.getGas()));

        // slider
        for (Slider slider : sliders) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);

            // The slide's description is its numeric id turned into a string.
            textSliderView.description(slider.getId() + "")
                    .image(slider.getImage())
                    .setOnSliderClickListener(this)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            // The bundle must exist before getBundle is used to store the slide's URL.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("URL", slider.getUrl());
            advertImage.addSlider(textSliderView);
        }
    }
}
