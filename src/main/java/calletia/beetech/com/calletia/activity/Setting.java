/*
 * Shows a radio group for four text sizes and saves the chosen one under the key text_size. Other
 * screens read it through getTextSize. SIZES, BUTTONS and SP are parallel arrays, so the stored
 * name, its radio button and its sp value all share one index.
 */
package calletia.beetech.com.calletia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.Data;

/**
 * Lets the learner pick the text size of the answer options, kept under text_size.
 */
public class Setting extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Entry i of SIZES, BUTTONS and SP belong together. For example, index 2 is TXT_LARGE,
     * R.id.txt_large and 20 sp.
     */
    private static final String[] SIZES = {Condition.TXT_SMALL, Condition.TXT_NORMAL, Condition.TXT_LARGE, Condition.TXT_HUGE};
    private static final int[] BUTTONS = {R.id.txt_small, R.id.txt_normal, R.id.txt_large, R.id.txt_huge};
    private static final float[] SP = {14, 16, 20, 24};

    private Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        data = new Data();

        RadioGroup textSize = (RadioGroup) findViewById(R.id.text_size);
        // The button is checked before the listener is attached, so restoring the current choice
        // does not write the same value back to storage.
        textSize.check(BUTTONS[getTextSizeIndex(this)]);
        textSize.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is matched to its index, and the size name at that index is saved. An id
        // that is not in BUTTONS saves nothing.
        for (int i = 0; i < BUTTONS.length; i++) {
            if (BUTTONS[i] == checkedId) {
                data.saveStringToStorage("text_size", SIZES[i], this);
            }
        }
    }

    /**
     * The chosen size in sp; TXT_NORMAL until one is chosen.
     */
    public static float getTextSize(Context context) {
        return SP[getTextSizeIndex(context)];
    }

    /**
     * Storage is read again on every call, so a new choice takes effect for any view built
     * afterwards.
     */
    private static int getTextSizeIndex(Context context) {
        String size = new Data().getStringFromStorage("text_size", context);
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i].equals(size)) {
                return i;
            }
        }
        // A missing or unknown stored value falls back to index 1 (TXT_NORMAL, 16 sp).
        return 1;
    }
}
