/*
 * One Robolectric test walks the launch path with native graphics. It stores a met date in default
 * preferences and builds the splash. It answers the splash's permission request and idles the
 * looper until the splash finishes. It then builds the start activity and the base activity from
 * the intents each one started. TestApp.reset clears shared singletons first, and TestApp.run
 * mixes real sleeps with looper time so the day count and ring can be read and a screenshot saved.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.days.ui.MainFragment;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.Splash_Screen_Activity;
import big.joker.lovedaycalculator.activity.Start_Activity_Big_Joker;

/**
 * Starts the app as Android would: splash, permissions, the start screen, then the main tab.
 * Prints what the main tab shows and saves a picture of it as target/main-tab.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startReachesMainTabWithStoredDayCount() throws Exception {
        // Must run before any activity is built, because it clears AppSettings.instance and
        // Picasso's singleton left by an earlier test and registers Picasso's provider.
        TestApp.reset();
        // A date 99 days back must show as 100 (see the asserts below), so the displayed count
        // includes the start day itself; commit rather than apply writes the value before the
        // splash reads it.
        String startDate = new DateTime().minusDays(99).toString("yyyy-MM-dd");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_date_met", startDate).commit();

        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // Whatever the splash asked for during setup is granted twice: in the shadow package
        // manager, and by calling the result callback directly with request code 111.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(111, asked, granted);
        // Moving the main looper on by 3 seconds runs the splash's delayed posts, after which it
        // must be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        // Robolectric does not launch the next activity, so the test builds it from the exact
        // intent the splash started, which keeps any extras.
        Intent toStart = shadowOf(splash).getNextStartedActivity();
        Start_Activity_Big_Joker start = Robolectric.buildActivity(Start_Activity_Big_Joker.class, toStart).setup().get();
        start.findViewById(R.id.start).performClick();
        // The base activity is built the same way, from the intent fired by the start button's
        // click.
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // 1500 ms of real and looper time, in 20 ms steps, lets the ring animation and Picasso's
        // threads settle before any view is read.
        TestApp.run(1500);

        MainFragment main = base.mainFragment;
        TabLayout tabs = base.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        System.out.println("Start date: " + startDate);
        System.out.println("Day count: " + main.dateText.getText());
        System.out.println("Nicknames: " + main.nicknameLeftText.getText() + " / " + main.nicknameRightText.getText());
        System.out.println("Text above: " + main.textAboveView.getText());
        System.out.println("Text below: " + main.textBelowView.getText());
        assertEquals("100", main.dateText.getText().toString());
        // The ring's value must reach 100 within 0.01, which holds only if its animation finished
        // during the run above.
        assertEquals(100f, main.progressView.s, 0.01f);

        File png = save(base);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap; real pixels depend on the
     * NATIVE graphics mode, and a zero width or height would make createBitmap throw.
     */
    static File save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws; PNG is lossless, so the quality of 100 has no
        // effect.
        File file = new File("target/main-tab.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
