/*
 * Robolectric tests of the day count and of the progress ring it drives; each test first calls
 * TestApp.reset.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.days.ui.MainFragment;
import app.days.ui.ProgressUpdater;
import at.grabner.circleprogress.CircleProgressView;
import ui.widgets.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DayCountTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void startDateNDaysBackCountsNPlusOneOrNFromZero() {
        // Met 30 days ago, the count is 31, because the meeting day counts as day 1. With
        // startWithZero it counts from 0 and gives 30.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_date_met", new DateTime().minusDays(30).toString("yyyy-MM-dd")).commit();
        assertEquals(31, AppSettings.getInstance().getDayCount());

        AppSettings.getInstance().startWithZero = true;
        assertEquals(30, AppSettings.getInstance().getDayCount());
    }

    @Test
    public void ringShowsCountWithinEachHundredAndFullOnExactHundreds() {
        MainFragment fragment = new MainFragment();
        fragment.progressView = new CircleProgressView(RuntimeEnvironment.getApplication(), null);
        // Pairs of count and expected ring value: 7 stays 7, and 250 shows 50 within its hundred.
        // An exact 300 shows 100, a full ring, rather than 0.
        int[][] countAndRing = {{7, 7}, {250, 50}, {300, 100}};
        for (int[] pair : countAndRing) {
            new ProgressUpdater(fragment, pair[0]).run();
            // Runs what is queued on the main looper before t is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pair[1], fragment.progressView.t, 0f);
        }
    }
}
