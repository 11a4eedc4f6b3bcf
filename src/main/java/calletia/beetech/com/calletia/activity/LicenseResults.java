/*
 * Shows driving-license search results for the query passed in the launching intent. onCreate
 * binds the views, turns spaces in the query into %20, prepares a non-cancelable progress dialog
 * and attaches the search listeners, but the first request is only made from onCreateOptionsMenu
 * through startRefresh. A search from the keyboard or the search button stores the new text in the
 * query field and calls startRefresh again. The reply text goes to loadListView, which parses a
 * JSON array into LicenseResult objects, shows or hides the empty-result message and sets a new
 * adapter. Text that does not parse, or a failed call, shows the connect_timeout message through
 * Function.showMessage instead.
 */
package calletia.beetech.com.calletia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.LicenseResultAdapter;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.model.LicenseResult;
import calletia.beetech.com.calletia.remote.API;
import calletia.beetech.com.calletia.remote.APIClient;
import calletia.beetech.com.calletia.utils.Strings;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so the search button leads to the same searchResult path as a
 * keyboard submit.
 */
public class LicenseResults extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView licenseResultList;

    private TextView noSearch;
    private LinearLayout mainLayout;

    private SearchView search;
    private ImageButton btnSearch;

    /**
     * Hold the last parsed array and element; they are only used inside loadListView.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    /**
     * One list object is kept for the activity's life and is cleared at the start of every
     * successful parse.
     */
    private ArrayList<LicenseResult> licenseResults = new ArrayList<>();
    private LicenseResultAdapter resultAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ProgressDialog progressDialog;
    private Function function;

    /**
     * The request path segment; the first value comes from the intent with spaces encoded, while
     * searchResult stores later values as they were typed.
     */
    private String query;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_results);
        /* completely hides the keyboard */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        function = new Function();

        noSearch = (TextView)findViewById(R.id.no_search);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        search = (SearchView) findViewById(R.id.search_bar);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);

        licenseResultList = (RecyclerView) findViewById(R.id.institute_list);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        licenseResultList.setLayoutManager(linearLayoutManager);
        licenseResultList.setHasFixedSize(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.downloading_results));

        // The caller must put a "query" extra; for example "new road" becomes "new%20road".
        query = getIntent().getExtras().getString("query").replaceAll(" ", "%20");

        // The empty-result text is built once here from the first query and is not rebuilt for
        // later searches.
        noSearch.setText(getResources().getString(R.string.error_result) + query + "\nTry another search");
        // The query listener is only attached further down, so this call just fills the box and
        // starts no search.
        search.setQuery(query, true);
        // The box already holds text at this point, so the button is shown without waiting for a
        // text change.
        btnSearch.setVisibility(View.VISIBLE);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String q) {
                searchResult(q);
                // Returning false leaves the SearchView to do its own default handling after the
                // search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The search button is visible only while the box holds at least one character.
                if(newText.length() > 0) {
                    btnSearch.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.GONE);
                }
                return false;
            }
        };

        search.setOnQueryTextListener(queryTextListener);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_item, menu);

        // The first request runs when the options menu is created, after onCreate has set query
        // and the views.
        startRefresh();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog, so its window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Asks the backend for the results of the current query and shows the reply.
     */
    private void startRefresh() {
        progressDialog.show();
        // The path is "result/" followed by the query and then the constant appended directly,
        // with no separator between them.
        Call<ResponseBody> call = APIClient.getClient().create(API.class).getData("result/" + query + Strings.SECURITY_CODE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // A reply without a body (non-2xx) is not a JSON array, so it shows the
                    // connect_timeout message too.
                    loadListView(response.body() != null ? response.body().string() : "");
                } catch (IOException e) {
                    // A failed read of the body stream is handled like an empty body, so the parse
                    // fails and the timeout message appears.
                    loadListView("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The dialog is closed first so the message is not hidden behind it.
                progressDialog.dismiss();
                function.showMessage(getResources().getString(R.string.connect_timeout), mainLayout, LicenseResults.this);
            }
        });
    }

    private void searchResult(String query) {
        // Overwrites the stored query so that the request path uses the new text.
        this.query = query;
        startRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so the id check keeps other
        // views from starting a search.
        if (v.getId() == R.id.btn_search) {
            searchResult(search.getQuery().toString());
        }

    }

    /**
     * Package-private and run on the main thread from the Retrofit callback. If any element lacks
     * one of the nine keys, getInt or getString throws JSONException, the loop stops partway and
     * no new adapter is set.
     */
    void loadListView(String response) {
        try {
            jsonArray = new JSONArray(response);

            // Clearing only happens once the reply has parsed as an array, so a bad reply does not
            // wipe the list first.
            licenseResults.clear();

            for (int i=0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                licenseResults.add(new LicenseResult(jsonObject.getInt("id"),
                        jsonObject.getString("applicant_id"),
                        jsonObject.getString("registration_number"),
                        jsonObject.getString("applicant_name"),
                        jsonObject.getString("gender"),
                        jsonObject.getString("citizenship_number"),
                        jsonObject.getString("date_time"),
                        jsonObject.getString("category"),
                        jsonObject.getString("status")));

            }

            // A reply of "[]" parses without error but leaves the list empty, so only the
            // no-search message is shown.
            if (licenseResults.size() == 0) {
                noSearch.setVisibility(View.VISIBLE);
            } else {
                noSearch.setVisibility(View.GONE);
            }

            // A new adapter is made for each reply instead of notifying the old one of changes.
            resultAdapter = new LicenseResultAdapter(getApplicationContext(), licenseResults);
            licenseResultList.setAdapter(resultAdapter);

        } catch (JSONException e) {
            function.showMessage(getResources().getString(R.string.connect_timeout), mainLayout, this);
        }
    }

}
