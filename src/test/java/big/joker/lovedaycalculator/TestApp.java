package big.joker.lovedaycalculator;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import ui.widgets.AppSettings;

/**
 * Clears the process-wide state a test before left behind and sets up Picasso's provider, as the
 * manifest declares it.
 */
public class TestApp {
    public static void reset() throws Exception {
        AppSettings.instance = null;
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper while real time passes too, since the ring animation and Picasso's
     * threads follow the wall clock.
     */
    public static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
