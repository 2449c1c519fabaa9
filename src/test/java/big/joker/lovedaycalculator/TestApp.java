package big.joker.lovedaycalculator;

import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import big.joker.lovedaycalculator.activity.BaseActivity;
import e.e.a.a_2;

import ui.widgets.AppSettings;

/**
 * Clears the process-wide state a test before left behind and sets up Picasso's provider, as the
 * manifest declares it.
 */
public class TestApp {
    public static void reset() throws Exception {
        // The next caller builds new settings from the current preferences instead of those of an
        // earlier test.
        AppSettings.instance = null;
        // Picasso keeps its instance in a private static field. Clearing it by reflection lets the
        // next Picasso.get() build one for this test's application.
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Opens the main screen as the start button does. */
    public static BaseActivity startBase() throws InterruptedException {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        run(300);
        return base;
    }

    /** Taps the item of the bottom sheet on screen. */
    public static void choose(int itemId) {
        a_2 sheet = (a_2) ShadowDialog.getLatestDialog();
        for (int i = 0; i < sheet.items.size(); i++) {
            if (sheet.items.get(i).getItemId() == itemId) {
                // There is no break, so every item with a matching id is clicked.
                sheet.list.performItemClick(null, i, 0);
            }
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper while real time passes too, since the ring animation and Picasso's
     * threads follow the wall clock.
     */
    public static void run(long millis) throws InterruptedException {
        // Steps in 20 ms slices and rounds up: run(30) waits 40 ms.
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
