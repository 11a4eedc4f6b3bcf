/*
 * Shows the forms kept in the local database in a vertical list and reports the status of
 * downloads that the system announces as complete. onCreate wires the views and looks up the
 * system DownloadManager, and the list is filled once the options menu is built. A receiver
 * registered in onResume and removed in onPause turns each ACTION_DOWNLOAD_COMPLETE broadcast into
 * a status message on mainLayout. The receiver queries the downloadManager that onCreate stores,
 * so onCreate must run before any broadcast is handled.
 */
package calletia.beetech.com.calletia.information;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.FormAdapter;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.model.Form;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

/**
 * Lists the downloadable forms stored in the local database. When the system announces a finished
 * download, it reports the state of the download that the broadcast names.
 */
public class DownloadForms extends AppCompatActivity{
    private ArrayList<Form> forms = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private DatabaseHandler databaseHandler;
    private RecyclerView formsList;
    private Data data;
    private Function function;
    private FormAdapter formAdapter;
    private TextView title;
    /**
     * These static fields are overwritten by each onCreate, so they refer to the most recently
     * created instance of this screen; the receiver reads mainLayout and downloadManager from
     * here.
     */
    public static LinearLayout mainLayout;
    public static DownloadManager downloadManager;
    public static Activity thisActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        thisActivity = this;

        data = new Data();
        function = new Function();
        databaseHandler = new DatabaseHandler(this);
        downloadManager = (DownloadManager)getSystemService(Activity.DOWNLOAD_SERVICE);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        title = (TextView) findViewById(R.id.title);
        formsList = (RecyclerView) findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        formsList.setLayoutManager(linearLayoutManager);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        formsList.setHasFixedSize(true);

        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.sample_doc));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_item, menu);

        // The list is loaded here rather than in onCreate, so it is filled when the menu is built;
        // any later rebuild of the menu reads the database again and sets a new adapter.
        loadLicenseForms();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration is paired with the unregister in onPause, so broadcasts are handled only
        // while the screen is in the foreground, and the pair stays balanced across every pause
        // and resume.
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // lifecycle always runs onResume before onPause, so the receiver is registered here.
        unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // A broadcast without the extra falls back to id 0, which is then looked up like any
            // other id.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            Cursor cursor = downloadManager.query(query);
            // If the id is unknown to the manager, the cursor is empty and no message is
            // shown.
            if(cursor.moveToFirst()){
                // Each of the five checked statuses maps to one message string; any other status
                // value shows nothing.
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if(status == DownloadManager.STATUS_SUCCESSFUL){
                    function.showMessage(getResources().getString(R.string.download_complete), mainLayout, DownloadForms.this);
                }else if(status == DownloadManager.STATUS_FAILED){
                    function.showMessage(getResources().getString(R.string.download_failed), mainLayout, DownloadForms.this);
                }else if(status == DownloadManager.STATUS_PAUSED){
                    function.showMessage(getResources().getString(R.string.download_pause), mainLayout, DownloadForms.this);
                }else if(status == DownloadManager.STATUS_PENDING){
                    function.showMessage(getResources().getString(R.string.download_pending), mainLayout, DownloadForms.this);
                }else if(status == DownloadManager.STATUS_RUNNING){
                    function.showMessage(getResources().getString(R.string.downloading_file), mainLayout, DownloadForms.this);
                }
            }
            // Closing after the branch releases the cursor whether or not it had a row.
            cursor.close();
        }
    };

    private void loadLicenseForms(){
        // The field is replaced by the handler's list, and a new adapter is built on each call, so
        // no earlier adapter is reused.
        forms = databaseHandler.getAllForms();
        formAdapter = new FormAdapter(getApplicationContext(), forms);
        formsList.setAdapter(formAdapter);
    }
}
