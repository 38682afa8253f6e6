/*
 * Builds HomeActivity twice under Robolectric at a fixed phone screen size and saves the rendered
 * windows as PNG files. The first launch uses whatever settings the run starts with, and also
 * saves the calendar dialog when it is shown. The second launch follows writing the Darian
 * calendar choice, and also saves the screen after the floating button is tapped.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, in Robolectric: HomeActivity on a fresh install (which asks for
 * the calendar), then again with a calendar chosen. Saves the windows as PNGs under target/.
 * Run with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    static void save(View view, String name) throws Exception {
        // Sized from the view's laid-out size; createBitmap rejects a zero width or height, so the
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    static HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void startTheApp() throws Exception {
        HomeActivity first = launch();
        save(first.getWindow().getDecorView(), "home-first-run.png");
        DialogFragment dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("CALENDAR_TYPE");
        // The dialog is saved only when it was found under its tag.
        if (dialog != null) {
            save(dialog.requireDialog().getWindow().getDecorView(), "home-first-run-calendar.png");
        }
        // Writes the Darian choice straight to the preferences so the second launch starts with a
        // calendar chosen.
        MarsSkyWheelApplication.getInstance().getSharedPreferences("MarsSkyWheelSettings", 0).edit()
                .putString("pref_calendar_type", "D").commit();
        Activity home = launch();
        save(home.getWindow().getDecorView(), "home.png");
        ((HomeActivity) home).fab.performClick();
        // Idles so the details screen the tap opens is drawn before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        save(home.getWindow().getDecorView(), "home-details.png");
    }
}
