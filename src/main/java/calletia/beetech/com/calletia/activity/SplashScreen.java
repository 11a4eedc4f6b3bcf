/*
 * Shows a full-screen splash and then picks one remote request, or none, based on stored state and
 * the launch intent. On the very first run it asks for the full "init" data. If the intent carries
 * a "body" extra it asks for fuel prices. Otherwise, if the stored next run time has passed, it
 * asks for data newer than the stored last download time; if not, it hides the progress indicator
 * and opens MainActivity after 3 seconds. Requests go to ServiceCall.splashCallData with a request
 * code, a flag and the main layout. SaveData stores a response body off the main thread and then
 * moves on through onFinishGoto.
 */
package calletia.beetech.com.calletia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.remote.API;
import calletia.beetech.com.calletia.remote.APIClient;
import calletia.beetech.com.calletia.remote.ServiceCall;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;
import calletia.beetech.com.calletia.utils.Strings;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SplashScreen extends Activity{
    private RelativeLayout mainLayout;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private Data data;
    private ServiceCall serviceCall;
    private DatabaseHandler databaseHandler;
    private API api;
    /**
     * Holds the most recent request; each get method replaces it before handing it to serviceCall.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; the
        // fullscreen flag hides the status bar during the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        //initial assign
        data = new Data();
        serviceCall = new ServiceCall();
        databaseHandler = new DatabaseHandler(this);
        api = APIClient.getClient().create(API.class);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with the primary colour using MULTIPLY blending.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        restartUrl(getIntent());
    }

    /**
     * Branches are checked in order: first run, then a "body" extra, then the refresh time. A
     * first run therefore ignores any "body" extra.
     */
    private void restartUrl(Intent intent){
        //for first time running of application
        if(getSharedPreferences("run_data", MODE_PRIVATE).getBoolean("runData", true)){
            //store first time run for getting data
            getSharedPreferences("run_data", MODE_PRIVATE).edit().putBoolean("runData", false).commit();
            // The "runData" flag defaults to true when missing, so only the first launch gets
            // here. It is committed as false before the request, so a failed first download does
            // not bring this branch back on the next launch.
            getData();
        } else
        //if started with a "body" extra
        if (intent.getExtras() != null && intent.getExtras().get("body") != null){
            // Launches carrying a "body" extra fetch fuel prices instead of the init data.
            getFuelData();
        } else{
            //check if next updated time has elapsed
            if (data.getLongFromStorage("next_run_time", this) <= System.currentTimeMillis()) {
                // The stored next run time is reached or past, so the init data is fetched again
                // from the last download time.
                getUpdatedData();
            } else{
                progressLayout.setVisibility(View.GONE);
                // Interval equals duration, so onTick does nothing useful; onFinish fires once
                // after 3000 ms and leaves the splash.
                new CountDownTimer(3000,3000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        onFinishGoto();
                    }
                }.start();
            }
        }
    }

    private void getFuelData(){
        // Request code 8 with false marks the fuel price call for ServiceCall.
        call = api.getData("fuel_price/" + Strings.SECURITY_CODE);
        serviceCall.splashCallData(8, call, false, mainLayout, this);
    }

    public void getData(){
        call = api.getData("init/" + Strings.SECURITY_CODE);
        // Only the first-run full download passes true; getUpdatedData uses the same code 1 with
        // false.
        serviceCall.splashCallData(1, call, true, mainLayout, this);

    }

    private void getUpdatedData() {
        String lastDownloadTime = data.getStringFromStorage("last_download_time", this);
        // The stored last download time is joined directly before the security code, with no
        // separator.
        call = api.getData("init/" + lastDownloadTime + Strings.SECURITY_CODE);
        serviceCall.splashCallData(1, call, false, mainLayout, this);
    }

    public void onFinishGoto(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Run with the response body as its first argument; only bodies[0] is saved. Saving happens on
     * a background thread.
     */
    public class SaveData extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... bodies) {
            data.saveData(bodies[0], SplashScreen.this);
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void unused) {
            // After saving, waits 500 ms on the main thread and then opens MainActivity.
            new CountDownTimer(500,500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    onFinishGoto();
                }
            }.start();
        }
    }

    public void closeActivity(){
        finish();
    }
}
