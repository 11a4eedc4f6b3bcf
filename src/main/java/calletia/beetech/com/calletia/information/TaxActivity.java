/*
 * Shows the vehicle taxes from the local database as two lists, one for each of two category
 * literals, with each list grouped under type headers. onCreate only sets up the two vertical
 * RecyclerViews. loadTaxes runs when the options menu is built: it reads every tax row, puts each
 * row into privateTaxes or publicTaxes by its category, and inserts a header wherever the type
 * differs from the previous row of the same category, which previousType finds.
 */
package calletia.beetech.com.calletia.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.TaxAdapter;
import calletia.beetech.com.calletia.model.Tax;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

public class TaxActivity extends AppCompatActivity{
    private ArrayList<Tax> privateTaxes = new ArrayList<>();
    private ArrayList<Tax> publicTaxes = new ArrayList<>();
    private LinearLayoutManager privateLayoutManager;
    private LinearLayoutManager publicLayoutManager;
    private RecyclerView privateTaxList;
    private RecyclerView publicTaxList;
    private TaxAdapter taxAdapter;
    private DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_tax);

        databaseHandler = new DatabaseHandler(this);
        privateTaxList = (RecyclerView) findViewById(R.id.private_tax_list);
        publicTaxList = (RecyclerView) findViewById(R.id.public_tax_list);
        privateLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        privateTaxList.setLayoutManager(privateLayoutManager);
        privateTaxList.setHasFixedSize(true);
        // Nested scrolling is turned off on both lists, so neither takes part in nested scrolling
        // with an enclosing view.
        privateTaxList.setNestedScrollingEnabled(false);

        publicLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        publicTaxList.setLayoutManager(publicLayoutManager);
        publicTaxList.setHasFixedSize(true);
        publicTaxList.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_item, menu);

        loadTaxes();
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

    /**
     * Header rows are built as Tax("", type, "", "") and item rows as Tax(title, "", category,
     * price). Rows of a category must arrive grouped by type: types A, A, B give header A, item,
     * item, header B, item. Rows whose category matches neither literal are dropped.
     */
    private void loadTaxes(){
        ArrayList<Tax> taxes = databaseHandler.getAllTaxes();
        // Both lists are emptied first, so building the menu again rebuilds them instead of
        // appending duplicate rows.
        privateTaxes.clear();
        publicTaxes.clear();

        for(int a=0; a<taxes.size(); a++){
            Tax tax = taxes.get(a);

            if(tax.getCategory().equals("निजी सवारी कर")){
                // Index 0 has no earlier row, so a header always starts here; previousType would
                // return null at index 0 and give the same result.
                if(a==0){
                    privateTaxes.add(new Tax("", tax.getType(), "", ""));
                    privateTaxes.add(new Tax(tax.getTitle(), "", tax.getCategory(), tax.getPrice()));
                }else{
                    // previousType looks only at rows of the same category, so rows of the other
                    // category in between do not split a group. For rows public X, private Y,
                    // private Y, public X, the public list gets one X header and two items.
                    if(!tax.getType().equals(previousType(taxes, a))){
                        privateTaxes.add(new Tax("", tax.getType(), "", ""));
                        privateTaxes.add(new Tax(tax.getTitle(), "", tax.getCategory(), tax.getPrice()));
                    }else{
                        privateTaxes.add(new Tax(tax.getTitle(), "", tax.getCategory(), tax.getPrice()));
                    }
                }
            }else if(tax.getCategory().equals("सार्वजनिक सवारी कर")) {
                // This is the same rule as the private branch in one condition; a null from
                // previousType never equals the type, so the first row of this category also gets
                // a header.
                if (a == 0 || !tax.getType().equals(previousType(taxes, a))) {
                    publicTaxes.add(new Tax("", tax.getType(), "", ""));
                    publicTaxes.add(new Tax(tax.getTitle(), "", tax.getCategory(), tax.getPrice()));
                } else {
                    publicTaxes.add(new Tax(tax.getTitle(), "", tax.getCategory(), tax.getPrice()));
                }
            }
        }
        // taxAdapter is reused: each list keeps the adapter it was given, and the field ends up
        // holding the public one.
        taxAdapter = new TaxAdapter(getApplicationContext(), privateTaxes);
        privateTaxList.setAdapter(taxAdapter);

        taxAdapter = new TaxAdapter(getApplicationContext(), publicTaxes);
        publicTaxList.setAdapter(taxAdapter);
    }

    /**
     * The type of the last row before a of the same category, or null when a is the first of its
     * category.
     */
    private String previousType(ArrayList<Tax> taxes, int a){
        // The scan runs back from a-1, so each call costs up to a steps and loadTaxes is quadratic
        // in the number of rows at worst.
        for(int b=a-1; b>=0; b--){
            if(taxes.get(b).getCategory().equals(taxes.get(a).getCategory())){
                return taxes.get(b).getType();
            }
        }
        return null;
    }
}
