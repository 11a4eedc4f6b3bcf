/*
 * Prepares a test run. It refreshes the question bank from the remote API when a download is due
 * and shows a quarter-screen image slider built from the stored sliders. In practice mode it also
 * lets the user pick how many questions to take before opening TestActivity. The shared
 * Condition.PRACTISE_TEST flag, set by the caller, decides in onCreate whether the count picker is
 * shown and in onClick whether category, title and count are passed on. The download check and
 * slider setup run from onCreateOptionsMenu, after onCreate has built the dialog and views they
 * use.
 */
package calletia.beetech.com.calletia.test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import calletia.beetech.com.calletia.model.Slider;
import calletia.beetech.com.calletia.remote.API;
import calletia.beetech.com.calletia.remote.APIClient;
import calletia.beetech.com.calletia.remote.ServiceCall;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;
import calletia.beetech.com.calletia.utils.Strings;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class StartTest extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    private SliderLayout advertImage;
    private RelativeLayout mainLayout;
    private RadioGroup questionCount;
    private Button btnStart;
    private TextView countTitle;
    private ProgressDialog progressDialog;

    private ServiceCall serviceCall;
    private Call<ResponseBody> call;
    private API api;
    private DatabaseHandler databaseHandler;

    private Function function;
    private Data data;

    private ArrayList<Slider> sliders = new ArrayList<>();

    /**
     * The chosen number of practice questions. A value of 0 means none has been picked yet, which
     * blocks the start button in practice mode.
     */
    private int quizCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_quiz);
        // This title and the "type" read in onClick both come from the launching intent's extras,
        // so the screen must be started with extras, as PractiseChoice does. Without them,
        // getExtras() returns null and this line throws.
        setTitle(getIntent().getExtras().getString("title"));

        data = new Data();
        function = new Function();
        serviceCall = new ServiceCall();
        databaseHandler = new DatabaseHandler(this);
        api = APIClient.getClient().create(API.class);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        advertImage = (SliderLayout) findViewById(R.id.slider);
        countTitle = (TextView) findViewById(R.id.count_title);
        questionCount = (RadioGroup) findViewById(R.id.question_id);
        btnStart = (Button) findViewById(R.id.btn_start);

        progressDialog = new ProgressDialog(this);
        // The user cannot cancel the dialog, so it stays up until code dismisses it, at the latest
        // in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.getting_test));

        // Outside practice mode the count picker is hidden, and the start button then opens
        // TestActivity without extras.
        if (!Condition.PRACTISE_TEST) {
            countTitle.setVisibility(View.GONE);
            questionCount.setVisibility(View.GONE);
        }

        btnStart.setOnClickListener(this);
        questionCount.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_item, menu);

        restartUrl();
        setSlider();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Clears the shared flag, so a StartTest opened later from elsewhere is not left in
            // practice mode.
            Condition.PRACTISE_TEST = false;
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The slider cycles only while this screen is visible: it starts on resume and stops on
        // stop.
        advertImage.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStop() {
        advertImage.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog, so its window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    public void closeActivity() {
        finish();
    }

    private void setSlider() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // The slider takes the full width and a quarter of the screen height, rounded down; for
        // example, 1080 by 1920 pixels gives 1080 by 480.
        int height = displaymetrics.heightPixels / 4;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        advertImage.setLayoutParams(params);
        advertImage.setPresetTransformer(SliderLayout.Transformer.Default);
        advertImage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        advertImage.setCustomAnimation(new DescriptionAnimation());
        advertImage.setDuration(5000);
        advertImage.addOnPageChangeListener(this);

        loadAdvertisement();
    }

    /**
     * Decides whether to download questions. The first run on this install always downloads, and
     * later runs download only when the stored next_question_download_time is at or before now. A
     * run that does neither leaves the local database as it is and shows no dialog. quizCount is
     * reset here as well, so a count has to be picked after the menu is created.
     */
    private void restartUrl() {
        quizCount = 0;
        SharedPreferences testFirstRun = getSharedPreferences("test_first_run", MODE_PRIVATE);
        if (testFirstRun.getBoolean("TestFirstTime", true)) {
            // The flag is written with commit before the request is sent, so later launches take
            // the time-based branch whatever the outcome of this request.
            testFirstRun.edit().putBoolean("TestFirstTime", false).commit();
            progressDialog.show();
            call = api.getData("questions/" + Strings.SECURITY_CODE);
            serviceCall.callTest(10, call, progressDialog, mainLayout, this);
        } else if (data.getLongFromStorage("next_question_download_time", this) <=
                System.currentTimeMillis()) {
            progressDialog.show();
            String lastDownloadDate = data.getStringFromStorage("last_question_download_time", this);
            // The incremental request puts the stored last download time between the path prefix
            // and the security code. The loading dialog is handed to callTest together with the
            // layout and this activity.
            call = api.getData("questions/" + lastDownloadDate + Strings.SECURITY_CODE);
            serviceCall.callTest(10, call, progressDialog, mainLayout, this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        // Each radio choice maps to a count in steps of ten, from 10 for choice_1 to 50 for
        // choice_5. Any other id leaves quizCount unchanged.
        switch (id) {
            case R.id.choice_1:
                quizCount = 10;
                break;

            case R.id.choice_2:
                quizCount = 20;
                break;

            case R.id.choice_3:
                quizCount = 30;
                break;

            case R.id.choice_4:
                quizCount = 40;
                break;

            case R.id.choice_5:
                quizCount = 50;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            if (!Condition.PRACTISE_TEST) {
                startActivity(new Intent(this, TestActivity.class));
            } else {
                if (quizCount == 0) {
                    function.showMessage(getResources().getString(R.string.error_quiz_count), mainLayout, this);
                    // Stays open so that a count can be picked.
                    return;
                } else {
                    Intent intent = new Intent(this, TestActivity.class);
                    intent.putExtra("category", getIntent().getExtras().getString("type"));
                    intent.putExtra("title", getIntent().getExtras().getString("title"));
                    intent.putExtra("count", quizCount);
                    startActivity(intent);
                }
            }
            // Reached after either launch, so the setup screen leaves the back stack and back from
            // the test does not return here.
            finish();
        }
    }


    /*--------------------------Load Advertisement Image----------------------------------*/
    void loadAdvertisement() {
        // Each stored slider becomes one page. Its id is shown as the page description, and its
        // URL is kept in the page's bundle under "URL".
        sliders = databaseHandler.getAllSliders();

        for (Slider slider : sliders) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView
                    .description(slider.getId() + "")
                    .image(slider.getImage())
                    .setOnSliderClickListener(this)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            // The bundle has to be attached here, before the next line calls getBundle() on it.
            defaultSliderView.bundle(new Bundle());
            defaultSliderView.getBundle().putString("URL", slider.getUrl());
            advertImage.addSlider(defaultSliderView);
        }
    }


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

}
