/*
 * Robolectric tests for the settings tab. Each test clicks a preference as a user would, then
 * checks the effect on the main and days fragments, the AppSettings singleton, started activities
 * and services, and shared preferences. Before BaseActivity is started through TestApp.startBase,
 * the meeting date is stored 149 days back, so the main count starts at 150. The default locale is
 * captured when the test object is created and restored after each test, because one test switches
 * it to Korean.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import app.days.ui.SettingsFragment;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.activity.ResetActivity;
import h.b.a.a.b_2;
import ui.widgets.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    BaseActivity base;
    SettingsFragment settings;
    Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_date_met", new DateTime().minusDays(149).toString("yyyy-MM-dd")).commit();
        base = TestApp.startBase();
        settings = base.settingsFragment;
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Clicks the preference with the given key, then calls TestApp.run(500) before the caller
     * checks the result.
     */
    void click(String key) throws Exception {
        settings.findPreference(key).performClick();
        TestApp.run(500);
    }

    /**
     * True if any entry in the days list has a key starting with the given prefix.
     */
    boolean listed(String keyPrefix) {
        return base.daysFragment.adapter.entries.stream().anyMatch(i -> i.key.startsWith(keyPrefix));
    }

    @Test
    public void hundredsYearlyAndCoupleDaysReloadTheDaysList() throws Exception {
        // By default, 100-day and yearly entries are listed and couple days are not.
        assertTrue(listed("anniv_days_") && listed("anniv_years_") && !listed("couple_"));
        click("pref_anniv_show_100");
        assertFalse(listed("anniv_days_"));
        click("pref_anniv_show_yearly");
        assertFalse(listed("anniv_years_"));
        // Couple days are switched on under the Korean locale, and the test expects them to appear
        // in the list then.
        Locale.setDefault(Locale.KOREAN);
        click("pref_anniv_public");
        assertTrue(listed("couple_"));
        // The earlier click must have stored false for the 100-day switch.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(base).getBoolean("pref_anniv_show_100", true));
    }

    @Test
    public void startWithZeroChangesCountAndRing() throws Exception {
        // Starting the count at zero takes one day off: 150 becomes 149, and the ring value
        // becomes 49.
        assertEquals("150", base.mainFragment.dateText.getText().toString());
        click("pref_start_with0");
        assertEquals("149", base.mainFragment.dateText.getText().toString());
        assertEquals(49f, base.mainFragment.progressView.t, 0f);
    }

    @Test
    public void themeColourRepaintsHeartAndButtonAndIsStored() throws Exception {
        click("pref_color_theme");
        // The latest dialog is cast to b_2. The hex typed without alpha is expected back as the
        // opaque 0xFF3366CC on the heart, the add button and in storage.
        b_2 picker = (b_2) ShadowDialog.getLatestDialog();
        picker.hexValue.setText("3366CC");
        picker.okButton.performClick();
        TestApp.run(100);
        assertEquals(0xFF3366CC, ((ColorDrawable) base.mainFragment.heartLayout.getBackground()).getColor());
        assertEquals(0xFF3366CC, base.daysFragment.addButton.getColorNormal());
        assertEquals(0xFF3366CC, PreferenceManager.getDefaultSharedPreferences(base).getInt("pref_color_theme", 0));
    }

    @Test
    public void lockScreenOnStartsTheLockScreenAndItsService() throws Exception {
        // Turning the lock screen on must open LockScreenActivity with from_settings set and start
        // its service.
        click("pref_lockscreen_onoff");
        assertTrue(AppSettings.getInstance().lockScreenOn);
        Intent lock = shadowOf(base).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("from_settings", false));
        assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tickerOnListsItsTwoOptions() throws Exception {
        PreferenceCategory ticker = settings.findPreference("pref_category_ticker");
        // While off, the ticker category holds only its switch; turning it on adds two more
        // preferences, and turning it off again removes them.
        assertEquals(1, ticker.getPreferenceCount());
        click("pref_ticker_onoff");
        assertEquals(3, ticker.getPreferenceCount());
        assertTrue(AppSettings.getInstance().tickerOn);
        click("pref_ticker_onoff");
        assertEquals(1, ticker.getPreferenceCount());
    }

    @Test
    public void phoneIsStoredWithoutDashes() {
        EditTextPreference phone = settings.findPreference("pref_phone");
        // Mirrors a real edit: the change listener runs first, and the text is set only if the
        // listener returns true. In both cases, the stored value must end up as 01012345678.
        if (phone.callChangeListener("010-1234-5678")) {
            phone.setText("010-1234-5678");
        }
        assertEquals("01012345678", PreferenceManager.getDefaultSharedPreferences(base).getString("pref_phone", null));
    }

    @Test
    public void resetConfirmWipesFilesAndSettingsAndCancelCloses() throws Exception {
        Preference reset = settings.findPreference("pref_anniv_reset");
        // The reset preference carries an intent for ResetActivity, and that intent is used to
        // build the activity here.
        assertEquals(ResetActivity.class.getName(), reset.getIntent().getComponent().getClassName());

        ResetActivity cancelled = Robolectric.buildActivity(ResetActivity.class, reset.getIntent()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the work posted by the button click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling must finish the activity and keep the meeting date.
        assertTrue(cancelled.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(base).contains("pref_date_met"));

        // A file is created under lovedays on external storage so that its deletion can be
        // checked.
        File stored = new File(Environment.getExternalStorageDirectory(), "lovedays/profile1.jpg");
        stored.getParentFile().mkdirs();
        assertTrue(stored.createNewFile());
        Robolectric.buildActivity(ResetActivity.class, reset.getIntent()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored.exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(base).getString("pref_date_met", null));
        assertEquals(base.getString(R.string.pref_anniv_reset_done), ShadowToast.getTextOfLatestToast());
        // The process ends 2 s later, so the test lets no more time pass.
    }
}
