/*
 * Shows five category cards and, on a tap, opens StartTest in practice mode for the chosen
 * category. Each card handler sets the shared static flag Condition.PRACTISE_TEST before
 * launching. StartTest reads that flag in onCreate to decide whether to show its question-count
 * picker, and ReviewResult later clears it. The intent carries the category constant under "type"
 * and a display title under "title". The home button just finishes, returning to the previous
 * screen.
 */
package calletia.beetech.com.calletia.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.utils.Condition;

/**
 * One activity instance is the click listener for all five cards, and onClick tells them apart by
 * view id.
 */
public class PractiseChoice extends AppCompatActivity implements View.OnClickListener {
    private CardView btnRules, btnDriver, btnEngine, btnPollution, btnSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practise_choice);

        btnRules = findViewById(R.id.btn_rules);
        btnDriver = findViewById(R.id.btn_driver);
        btnEngine = findViewById(R.id.btn_engine);
        btnPollution = findViewById(R.id.btn_pollution);
        btnSign = findViewById(R.id.btn_sign);


        btnRules.setOnClickListener(this);
        btnDriver.setOnClickListener(this);
        btnEngine.setOnClickListener(this);
        btnPollution.setOnClickListener(this);
        btnSign.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu show, so the action bar can deliver the up arrow to
        // onOptionsItemSelected as android.R.id.home.
        getMenuInflater().inflate(R.menu.menu_no_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The five cases differ only in the category constant and the title string. The flag
            // must be set before the launch because StartTest reads it once, when its screen is
            // created.
            case R.id.btn_rules:
                Condition.PRACTISE_TEST = true;
                intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("type", Condition.TYPE_RULES);
                intent.putExtra("title", getResources().getString(R.string.choice_rules));
                // This screen stays on the back stack, so finishing StartTest from its up button
                // comes back here.
                startActivityForResult(intent, 0);
                break;

            case R.id.btn_driver:
                Condition.PRACTISE_TEST = true;
                intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("type", Condition.TYPE_DRIVER);
                intent.putExtra("title", getResources().getString(R.string.choice_driver));
                startActivityForResult(intent, 0);
                break;

            case R.id.btn_engine:
                Condition.PRACTISE_TEST = true;
                intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("type", Condition.TYPE_ENGINE);
                intent.putExtra("title", getResources().getString(R.string.choice_engine));
                startActivityForResult(intent, 0);
                break;

            case R.id.btn_pollution:
                Condition.PRACTISE_TEST = true;
                intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("type", Condition.TYPE_POLLUTION);
                intent.putExtra("title", getResources().getString(R.string.choice_pollution));
                startActivityForResult(intent, 0);
                break;

            case R.id.btn_sign:
                Condition.PRACTISE_TEST = true;
                intent = new Intent(getApplicationContext(), StartTest.class);
                intent.putExtra("type", Condition.TYPE_SIGN);
                intent.putExtra("title", getResources().getString(R.string.choice_sign));
                startActivityForResult(intent, 0);
                break;
        }
    }
}
