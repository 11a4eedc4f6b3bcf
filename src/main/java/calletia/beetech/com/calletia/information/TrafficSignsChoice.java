/*
 * Offers five cards, one per traffic sign category, and opens TrafficSigns for the card that is
 * tapped. The activity itself is the click listener for all five cards. onClick maps the card's
 * view id to a category string resource and sends it as the "title" extra, which TrafficSigns uses
 * as its title, its database category and its grid-width choice. The action bar's home item
 * finishes the screen.
 */
package calletia.beetech.com.calletia.information;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import calletia.beetech.com.calletia.R;

public class TrafficSignsChoice extends AppCompatActivity implements View.OnClickListener {
    /**
     * Resources are cached once in onCreate so that onClick can read the category strings.
     */
    private Resources res;
    private CardView btnRegulatorySign;
    private CardView btnWarningSign;
    private CardView btnInformationSign;
    private CardView btnHandSign;
    private CardView btnDirectionSign;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_signs_choice);

        res = getResources();
        btnRegulatorySign = (CardView) findViewById(R.id.btn_regulatory_sign);
        btnWarningSign = (CardView) findViewById(R.id.btn_warning_sign);
        btnInformationSign = (CardView) findViewById(R.id.btn_information_sign);
        btnHandSign = (CardView) findViewById(R.id.btn_hand_sign);
        btnDirectionSign = (CardView) findViewById(R.id.btn_direction_sign);

        btnRegulatorySign.setOnClickListener(this);
        btnWarningSign.setOnClickListener(this);
        btnInformationSign.setOnClickListener(this);
        btnHandSign.setOnClickListener(this);
        // Registering this activity on every card sends all taps to onClick, which tells them
        // apart by view id.
        btnDirectionSign.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_item, menu);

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
    public void onClick(View view) {
        // A view id outside the five cases does nothing.
        switch (view.getId()){
            case R.id.btn_regulatory_sign:
                Intent regulatorySigns = new Intent(getApplicationContext(), TrafficSigns.class);
                // The extra carries the resource string itself, and TrafficSigns queries the
                // database with that exact text.
                regulatorySigns.putExtra("title", res.getString(R.string.regulatory_sign));
                startActivity(regulatorySigns);
                break;
            case R.id.btn_warning_sign:
                Intent warningSigns = new Intent(getApplicationContext(), TrafficSigns.class);
                warningSigns.putExtra("title", res.getString(R.string.warning_sign));
                startActivity(warningSigns);
                break;
            case R.id.btn_information_sign:
                Intent informationSigns = new Intent(getApplicationContext(), TrafficSigns.class);
                informationSigns.putExtra("title", res.getString(R.string.information_sign));
                startActivity(informationSigns);
                break;
            case R.id.btn_hand_sign:
                Intent handSigns = new Intent(getApplicationContext(), TrafficSigns.class);
                handSigns.putExtra("title", res.getString(R.string.hand_sign));
                startActivity(handSigns);
                break;
            // Only this card's string makes TrafficSigns use a two-column grid; the other four
            // cards get three columns.
            case R.id.btn_direction_sign:
                Intent directionSigns = new Intent(getApplicationContext(), TrafficSigns.class);
                directionSigns.putExtra("title", res.getString(R.string.direction_sign));
                startActivity(directionSigns);
                break;
        }
    }
}
