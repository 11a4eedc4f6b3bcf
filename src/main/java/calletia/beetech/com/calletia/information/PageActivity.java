/*
 * Builds one row per stored page inside a plain LinearLayout, setting title, text and image on
 * each. Rows are created up front and never recycled, so every page's view exists at once.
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
import calletia.beetech.com.calletia.model.Page;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

/**
 * Shows every stored licence information page with its title, image and text.
 */
public class PageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pages);

        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        for (Page page : new DatabaseHandler(this).getAllPages()) {
            // Inflating with the parent but without attaching gives the row the list's layout
            // params. The row is then added explicitly below.
            View row = getLayoutInflater().inflate(R.layout.row_page, list, false);
            ((TextView) row.findViewById(R.id.title)).setText(page.getTitle());
            ((TextView) row.findViewById(R.id.description)).setText(page.getDescription());
            // The image arrives in the background with Picasso, after the row is already on
            // screen.
            Picasso.with(this).load(page.getImage()).into((ImageView) row.findViewById(R.id.image));
            list.addView(row);
        }
    }
}
