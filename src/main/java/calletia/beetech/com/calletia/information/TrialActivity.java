/*
 * Builds one row per trial type from the parallel arrays trial_types and trial_names. Each row
 * shows the type's image and its stored trials, joined into numbered steps.
 */
package calletia.beetech.com.calletia.information;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Trial;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

/**
 * Shows each trial type (R.array.trial_types) with its image and its numbered steps.
 */
public class TrialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pages);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        String[] types = getResources().getStringArray(R.array.trial_types);
        // names[t] is the title for types[t], so this array must be at least as long as
        // trial_types.
        String[] names = getResources().getStringArray(R.array.trial_names);
        for (int t = 0; t < types.length; t++) {
            StringBuilder steps = new StringBuilder();
            // Numbering restarts at 1 for each type.
            int step = 1;
            for (Trial trial : databaseHandler.getAllTrials(types[t])) {
                // Example: trials A/a and B/b give "1. A\na\n\n2. B\nb\n\n". The trim then removes
                // the trailing blank lines.
                steps.append(step++).append(". ").append(trial.getTitle()).append("\n")
                        .append(trial.getDescription()).append("\n\n");
            }
            View row = getLayoutInflater().inflate(R.layout.row_page, list, false);
            ((TextView) row.findViewById(R.id.title)).setText(names[t]);
            ((TextView) row.findViewById(R.id.description)).setText(steps.toString().trim());
            // Each type has a single image, fetched separately from its steps.
            Picasso.with(this).load(databaseHandler.getTrialImage(types[t]).getImage()).into((ImageView) row.findViewById(R.id.image));
            list.addView(row);
        }
    }
}
