/*
 * Stateless helpers that screens create and call directly. showAlert depends on the caller's type:
 * call type 10 expects a StartTest context, and any other value expects a SplashScreen. The time
 * and rupee helpers work on the device's default calendar and on ASCII digits.
 */
package calletia.beetech.com.calletia.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.SplashScreen;
import calletia.beetech.com.calletia.test.StartTest;

/**
 * Helpers shared by the screens: messages, the no-connection dialog, times and Nepali digits.
 */
public class Function {

    /**
     * The context argument is not used; the snackbar attaches to the given view.
     */
    public void showMessage(String message, View view, Context context) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The no-connection dialog. On the splash (call type 1) Retry downloads again; on StartTest
     * (call type 10) the dialog only closes the screen.
     */
    public void showAlert(final int callType, final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection)
                .setMessage(R.string.no_connection_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.action_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only 10 selects StartTest. Every other call type treats the context as a
                        // SplashScreen, and the cast fails if it is not one.
                        if (callType == 10) {
                            ((StartTest) context).closeActivity();
                        } else {
                            ((SplashScreen) context).closeActivity();
                        }
                    }
                });
        // Retry is offered only on the splash screen, where getData can run the download again.
        if (callType != 10) {
            dialog.setPositiveButton(R.string.action_retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((SplashScreen) context).getData();
                }
            });
        }
        dialog.show();
    }

    /**
     * Today at the given hour, in epoch milliseconds.
     */
    public long getTime(int hour) {
        // Uses the default time zone. For example, hour 9 gives today at 09:00:00.000 local time.
        // Calendar is lenient by default, so hour 24 becomes midnight at the start of the next
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A rate in rupees, e.g. 150.5 gives "रु १५०.५०" with a smaller "रु".
     */
    public CharSequence rateSpan(double rate) {
        // Locale.US guarantees ASCII digits and a dot, which changeNumberToNepali relies on. %.2f
        // always gives two decimals, so 150.5 becomes "150.50".
        SpannableString span = new SpannableString("रु " + changeNumberToNepali(String.format(Locale.US, "%.2f", rate)));
        // Characters 0 to 2 cover the rupee abbreviation but not the space that follows it.
        span.setSpan(new RelativeSizeSpan(0.7f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public String changeNumberToNepali(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c >= '0' && c <= '9') {
                // Devanagari digits are consecutive in Unicode, so adding the digit's value to '०'
                // gives the matching digit. A dot, a minus sign and any other character are left
                // as they are.
                builder.setCharAt(i, (char) ('०' + (c - '0')));
            }
        }
        return builder.toString();
    }
}
