/*
 * Shows the score of a finished test out of 20 with a zero-to-three star rating, and lets the user
 * review the answers, share a store link or leave. The score is read from storage under the key
 * "score" in setResult. That method runs from onCreateOptionsMenu, so the views are filled only
 * once the options menu is built, after onCreate has looked them up. Finish, back, home and review
 * each start the next screen and then finish this one.
 */
package calletia.beetech.com.calletia.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.AdMobFull;
import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.utils.Data;

public class Result extends AppCompatActivity implements View.OnClickListener {

    private Button btnFinish, btnReview;
    private TextView status, scoreMsg, scoreCount;
    private ImageView oneStar, twoStar, threeStar;

    private Data data;
    private Function function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        overridePendingTransition(R.anim.top_in,R.anim.top_out);

        data = new Data();
        function = new Function();

        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnReview = (Button) findViewById(R.id.btn_review);
        status = (TextView) findViewById(R.id.status);
        scoreMsg = (TextView) findViewById(R.id.score_msg);
        oneStar = (ImageView) findViewById(R.id.one_star);
        twoStar = (ImageView) findViewById(R.id.two_star);
        threeStar = (ImageView) findViewById(R.id.three_star);
        scoreCount = (TextView) findViewById(R.id.score);

        btnReview.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // The score views are filled here rather than in onCreate, and setResult relies on the
        // view fields assigned there.
        setResult();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes
            // its only activity and back from there leaves the app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=calletia.beetech.com.calletia");
            startActivity(Intent.createChooser(intent, "Share Image"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the finish button: it opens AdMobFull and removes this screen.
        startActivity(new Intent(getApplicationContext(), AdMobFull.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                startActivity(new Intent(getApplicationContext(), AdMobFull.class));
                finish();
                break;

            case R.id.btn_review:
                // This screen is finished right after the launch, so leaving the review screen
                // does not come back here.
                Intent intent = new Intent(getApplicationContext(), ReviewResult.class);
                intent.putExtra("title", getResources().getString(R.string.nav_test));
                intent.putExtra("category", "test");
                intent.putExtra("count", 20);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Maps the stored score to a band: 0 to 9 colours no star, 10 to 15 one star, 16 to 19 two,
     * and exactly 20 all three, each band with its own status and message text. For example, a
     * score of 17 fails the first two tests and lands in the third band, tinting oneStar and
     * twoStar with star_set. Negative scores fall into the first band, and a score above 20
     * matches no branch, so only the score line changes. Taking no arguments, it overloads rather
     * than replaces Activity's setResult(int).
     */
    private void setResult() {
        int scores = data.getIntegerFromStorage("score", this);
        // The whole score line is built first and then passed through changeNumberToNepali before
        // it is shown.
        scoreCount.setText(function.changeNumberToNepali("20 मा " + scores));
        if (scores <= 9) {
            status.setText("फेल");
            scoreMsg.setText("अझै अभ्यास गर्न जरुरी छ");

        } else if (scores > 9 && scores <= 15) {
            oneStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            status.setText("पास");
            scoreMsg.setText("थप अभ्यास गर्न जरुरी छ");

        } else if (scores > 15 && scores < 20) {
            oneStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            twoStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            status.setText("पास");
            scoreMsg.setText("आजै गएर लाइसेन्स लिनुहोस्");

        } else if (scores == 20) {
            oneStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            twoStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            threeStar.setColorFilter(ContextCompat.getColor(this, R.color.star_set));
            status.setText("पास");
            scoreMsg.setText("आजै गएर लाइसेन्स लिनुहोस्");
        }
    }
}
