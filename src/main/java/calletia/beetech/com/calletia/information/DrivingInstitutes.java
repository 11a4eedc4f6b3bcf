/*
 * Fetches driving institutes for a chosen zone from a remote backend and shows them in a list that
 * a search box filters as the user types. The zone is picked in a spinner whose entries come from
 * two parallel resource arrays, names for display and ids for the request. Selecting a zone,
 * pulling to refresh or building the options menu each call startRefresh. startRefresh sends an
 * asynchronous request, and its callback passes the body text to loadListView, which rebuilds the
 * shared institutes list. getSearchResults is the one filter used by both typing and reloads, so
 * both show the list through the current query.
 */
package calletia.beetech.com.calletia.information;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.InstituteAdapter;
import calletia.beetech.com.calletia.model.Institute;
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

public class DrivingInstitutes extends AppCompatActivity {

    private ArrayList<Institute> institutes = new ArrayList<>();
    private InstituteAdapter instituteAdapter;
    private RecyclerView instituteList;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView search;
    private CoordinatorLayout mainLayout;

    /**
     * Shown by startRefresh and dismissed by both request callbacks; because it is not cancelable,
     * the user waits for the reply or the failure.
     */
    private ProgressDialog progressDialog;
    private Spinner zoneSpinner;
    private ArrayAdapter<String> zoneAdapter;
    /**
     * Zone ids run parallel to the spinner's names: spinner position i sends zone[i], so zones_id
     * and zones_name must list the zones in the same order.
     */
    private String zone[];
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.institutes);
        // Keeps the keyboard hidden when the screen opens, even though a SearchView is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mainLayout = (CoordinatorLayout) findViewById(R.id.main_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        search = (SearchView) findViewById(R.id.search_bar);
        zoneSpinner = (Spinner) findViewById(R.id.zone_spinner);

        instituteList = (RecyclerView) findViewById(R.id.institute_list);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        instituteList.setLayoutManager(linearLayoutManager);
        instituteList.setHasFixedSize(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading_data));

        zone = getResources().getStringArray(R.array.zones_id);
        zoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.zones_name));
        zoneSpinner.setAdapter(zoneAdapter);
        // The spinner starts on the fifth entry, so both zone arrays need at least five items.
        zoneSpinner.setSelection(4);

        // loadListView clears and refills the institutes list in place, then shows it through the
        // search text.
        instituteAdapter = new InstituteAdapter(getApplicationContext(), institutes);
        instituteList.setAdapter(instituteAdapter);

        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection reloads from the backend for the newly picked zone; the search
                // text is kept and applied again in loadListView.
                startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each change builds a new adapter over the filtered list; for a blank query the
                // adapter gets the institutes list itself, not a copy.
                instituteAdapter = new InstituteAdapter(DrivingInstitutes.this, getSearchResults(query));
                instituteList.setAdapter(instituteAdapter);
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is stopped at once, because the progress dialog shows the
                // wait instead.
                swipeRefreshLayout.setRefreshing(false);
                startRefresh();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_item, menu);

        // Building the menu starts a load of its own, on top of the loads that zone selections
        // trigger.
        startRefresh();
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
    protected void onDestroy() {
        // Closes the loading dialog, so its window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private ArrayList<Institute> getSearchResults(String keyword){
        ArrayList<Institute> results = new ArrayList<>();

        // A blank or all-space keyword returns the live list, so callers see later changes to it;
        // any other keyword builds a fresh list.
        if(keyword.trim().equals("")){
            return institutes;
        }else{
            // Matching is a case-insensitive substring test on the name, then the address, then
            // each telephone; the else-if chain adds an institute at most once. For keyword "Lab",
            // an institute named "City lab" is added on the name test, and its other fields are
            // not checked.
            for(Institute institute : institutes){
                if(institute.getName().toLowerCase().contains(keyword.toLowerCase())){
                    results.add(institute);
                    continue;
                }else if(institute.getAddress().toLowerCase().contains(keyword.toLowerCase())){
                    results.add(institute);
                    continue;
                }else if(institute.getTelephone1().toLowerCase().contains(keyword.toLowerCase())){
                    results.add(institute);
                    continue;
                }else if(institute.getTelephone2().toLowerCase().contains(keyword.toLowerCase())){
                    results.add(institute);
                    continue;
                }
            }
        }
        return results;
    }

    /**
     * Asks the backend for the institutes of the zone picked in the spinner and shows the reply.
     */
    private void startRefresh(){
        progressDialog.show();
        Call<ResponseBody> call = APIClient.getClient().create(API.class)
                .getData("institutes/" + zone[zoneSpinner.getSelectedItemPosition()] + Strings.SECURITY_CODE);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so they can touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // A reply without a body, which Retrofit gives for non-2xx codes, becomes "".
                    // loadListView cannot parse that, so the current list is kept and only
                    // filtered again.
                    loadListView(response.body() != null ? response.body().string() : "");
                } catch (IOException e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog closes and the list stays as it was.
                progressDialog.dismiss();
            }
        });
    }

    void loadListView(String response){
        try {
            // Parsing runs before clear, so a body that is not a JSON array leaves the old
            // institutes in place.
            jsonArray = new JSONArray(response);
            institutes.clear();

            // Every element must be an object with all seven keys, with "id" and "type" readable
            // as ints. The first bad element stops the loop and keeps the elements read before it.
            // With three elements where the second lacks "telephone2", the list holds only the
            // first.
            for(int a=0; a<jsonArray.length(); a++) {
                jsonObject = jsonArray.getJSONObject(a);

                institutes.add(new Institute(jsonObject.getInt("id"),
                        jsonObject.getString("name"),
                        jsonObject.getString("address"),
                        jsonObject.getString("zone"),
                        jsonObject.getInt("type"),
                        jsonObject.getString("telephone1"),
                        jsonObject.getString("telephone2")));
            }
        }catch (JSONException exception){
        }
        // Shows what was read, also after a fault, through the search text.
        instituteAdapter = new InstituteAdapter(DrivingInstitutes.this, getSearchResults(search.getQuery().toString()));
        instituteList.setAdapter(instituteAdapter);
    }
}
