/*
 * Waits until Home's petrol rate has text, prints the four fuel rates and the slides, then draws
 * the window's decor view into a bitmap of the same size and writes it out. The native graphics
 * mode gives real pixels for that drawing.
 */
package calletia.beetech.com.calletia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import calletia.beetech.com.calletia.activity.MainActivity;

/**
 * Starts the app as Android would (the manifest's launcher, first run, against the backend
 * stand-in), prints what Home shows and draws it to target/home.png. Run by the README's start
 * command, not by the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity home = firstRun();
        waitFor(() -> ((TextView) home.findViewById(R.id.petrol_rate)).length() > 0);
        // Runs the pending work before the other rates are read and the screen is drawn.
        settle();
        int[] rates = {R.id.petrol_rate, R.id.diesel_rate, R.id.kerosene_rate, R.id.gas_rate};
        String[] names = {"petrol", "diesel", "kerosene", "gas"};
        for (int i = 0; i < rates.length; i++) {
            System.out.println(names[i] + ": " + ((TextView) home.findViewById(rates[i])).getText());
        }
        System.out.println("slides: " + slides(home));

        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target is
        // missing; PNG output ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen: target/home.png");
    }
}
