/*
 * Sets the result flag and hands over to MainActivity in a fresh task, then finishes. The test
 * screens are dropped from the back stack, so Back from the home screen cannot return to them.
 */
package calletia.beetech.com.calletia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import calletia.beetech.com.calletia.utils.Condition;

/**
 * Stands between a finished test and the home screen, where a full-screen ad would show. No ad
 * network can be had here, so it shows none and goes straight on to MainActivity with the back
 * stack cleared, asking it for the result transition.
 */
public class AdMobFull extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before MainActivity starts, so the flag is already in place when the new
        // screen reads it.
        Condition.CHECK_RESULT = true;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK only works together with NEW_TASK. It removes every activity of the task, so
        // the finished test cannot be reached again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
