/*
 * Loads every stored fine once in onCreate and shows it through FineAdapter in a vertical list.
 */
package calletia.beetech.com.calletia.information;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.FineAdapter;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

/**
 * Lists the stored traffic fines.
 */
public class FineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        RecyclerView fineList = (RecyclerView) findViewById(R.id.list);
        fineList.setLayoutManager(new LinearLayoutManager(this));
        // The whole table is read on the main thread while the screen opens. The adapter then
        // works from that fixed list.
        fineList.setAdapter(new FineAdapter(this, new DatabaseHandler(this).getAllFines()));
    }
}
