/*
 * Shows the traffic signs of one category in a grid, where the category is the "title" string that
 * the caller puts in the launching Intent. That string sets the screen title and picks two columns
 * for the direction-sign category and three for every other category. When the options menu is
 * built, the same string is passed to the database query.
 */
package calletia.beetech.com.calletia.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.TrafficSignAdapter;
import calletia.beetech.com.calletia.model.TrafficSign;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

public class TrafficSigns extends AppCompatActivity {
    private ArrayList<TrafficSign> signs = new ArrayList<>();
    /**
     * Because this field is static, it holds the adapter of the most recently loaded screen; each
     * load replaces it.
     */
    public static TrafficSignAdapter adapter;
    private DatabaseHandler databaseHandler;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView signList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        // Launching without extras makes getExtras() return null and this line throw, so every
        // caller must supply "title".
        setTitle(getIntent().getExtras().getString("title"));
        databaseHandler = new DatabaseHandler(this);
        signList = (RecyclerView) findViewById(R.id.list);
        // The extra is compared with the localized resource string, so a caller gets the
        // two-column layout only by passing exactly that string.
        if(getIntent().getExtras().getString("title").equals(getResources().getString(R.string.direction_sign))){
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }else{
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        }
        signList.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_item, menu);

        loadTrafficSign();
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

    private void loadTrafficSign(){
        String category = getIntent().getExtras().getString("title");
        // The title doubles as the category key for the query.
        signs = databaseHandler.getTrafficSigns(category);
        adapter = new TrafficSignAdapter(this, signs);
        signList.setAdapter(adapter);
    }
}
