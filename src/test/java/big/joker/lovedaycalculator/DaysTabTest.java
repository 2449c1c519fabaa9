/*
 * Robolectric tests of the days tab of BaseActivity together with AnniversaryAddActivity, the
 * anniversary table and the reminder alarms. Each test resets the app and sets the meeting day 95
 * days back, so today is day 96 and the 100-day mark falls four days ahead. Own entries are
 * written straight into the MapDB file that AnniversaryAddActivity uses. The default locale is
 * restored after each test, since one test switches it to Korean.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.days.ui.DaysFragment;
import big.joker.lovedaycalculator.activity.AnniversaryAddActivity;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.ScheduledPushBroadcastReceiver;
import com.facebook.ads.AdView;
import model.AnniversaryItem;
import ui.widgets.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DaysTabTest {

    /**
     * Midnight today in the default zone. Keys built from it match those AnniversaryAddActivity
     * writes, since both are midnight DateTimes turned into strings.
     */
    static final DateTime TODAY = new DateTime().withTime(0, 0, 0, 0);
    ActivityController<BaseActivity> controller;
    DaysFragment days;
    Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_date_met", TODAY.minusDays(95).toString("yyyy-MM-dd")).commit();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    void open() throws Exception {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // daysFragment is the instance the pager shows, so its adapter is the list on screen.
        days = controller.get().daysFragment;
        TestApp.run(500);
    }

    void reload() throws Exception {
        days.loadEntries();
        TestApp.run(500);
    }

    @Test
    public void listShowsMarksCoupleDaysAndOwnEntriesSortedWithTheNearestHighlighted() throws Exception {
        Locale.setDefault(Locale.KOREAN);
        // With pref_anniv_public set, the list is expected to hold each of the seven dated days
        // below as a non-custom row.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_anniv_public", true).commit();
        store(TODAY.minusDays(10), "First trip");
        open();

        List<AnniversaryItem> items = days.adapter.entries;
        // The filter drops rows whose key starts with couple_, so only the remaining rows are
        // counted. The loop after it checks that dates never go backwards down the list.
        assertEquals(182 + 100 + 1, items.stream().filter(i -> !i.key.startsWith("couple_")).count());
        for (int i = 1; i < items.size(); i++) {
            assertFalse(items.get(i).date.isBefore(items.get(i - 1).date));
        }
        for (int day : new int[]{R.string.days_0214, R.string.days_0314, R.string.days_0514, R.string.days_0614, R.string.days_1014, R.string.days_1111, R.string.days_1225}) {
            assertTrue(items.stream().anyMatch(i -> i.title.equals(RuntimeEnvironment.getApplication().getString(day)) && !i.custom));
        }

        int ownRow = row("First trip");
        View own = days.adapter.getView(ownRow, null, days.listView);
        // The own entry from ten days ago reads D+10 and its title is drawn at half alpha.
        assertEquals("D+10", text(own, R.id.listitem_right));
        assertEquals(0.5f, own.findViewById(R.id.listitem_title).getAlpha(), 0f);

        int nearestRow = row("100" + RuntimeEnvironment.getApplication().getString(R.string.day));
        View nearest = days.adapter.getView(nearestRow, null, days.listView);
        // The 100-day row lies four days ahead, so it reads D-4. As the nearest coming day it gets
        // the upcoming marker and a bold title.
        assertEquals("D-4", text(nearest, R.id.listitem_right));
        assertEquals(View.VISIBLE, nearest.findViewById(R.id.listitem_upcoming).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) nearest.findViewById(R.id.listitem_title)).getTypeface().getStyle());
        // The list is expected to select the row just above the nearest one.
        assertEquals(nearestRow - 1, days.listView.getSelectedItemPosition());

        // The last adapter position maps to the last entry even though banner rows are mixed in,
        // and position 6 holds a banner containing an AdView.
        assertEquals(items.get(items.size() - 1), days.adapter.getItem(days.adapter.getCount() - 1));
        View adRow = days.adapter.getView(6, null, days.listView);
        assertTrue(((android.view.ViewGroup) adRow.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void listBranchesHundredsYearsStartWithZeroAndAnEntryToday() throws Exception {
        store(TODAY, "Today");
        open();
        View today = days.adapter.getView(row("Today"), null, days.listView);
        // An entry dated today reads D-Day and counts as upcoming.
        assertEquals("D-Day", text(today, R.id.listitem_right));
        assertEquals(View.VISIBLE, today.findViewById(R.id.listitem_upcoming).getVisibility());

        AnniversaryItem hundred = item("100" + RuntimeEnvironment.getApplication().getString(R.string.day));
        AppSettings.getInstance().startWithZero = true;
        reload();
        // With startWithZero the count is one lower, so the 100-day mark moves one day later.
        assertEquals(hundred.date.plusDays(1), item(hundred.title).date);

        AppSettings.getInstance().show100 = false;
        AppSettings.getInstance().showYearly = false;
        reload();
        // With both the hundreds and the yearly marks off, only one entry is expected to remain.
        assertEquals(1, days.adapter.entries.size());
        // newInstance returns a fresh fragment on each call.
        assertNotSame(DaysFragment.newInstance(2), DaysFragment.newInstance(2));
    }

    @Test
    public void addStoresTheEntryAndTheListShowsItBack() throws Exception {
        open();
        days.addButton.performClick();
        AnniversaryAddActivity add = fill(shadowOf(controller.get()).getNextStartedActivity(), "Concert", TODAY.plusDays(20), false);
        add.findViewById(R.id.layout_input_btn_save).performClick();
        // Saving finishes the screen and writes the title under the date's string key.
        assertTrue(add.isFinishing());
        assertEquals("Concert", table().get(TODAY.plusDays(20).toString()));

        // Going through restart calls BaseActivity.onRestart, which reloads the list, so the new
        // entry appears without an explicit reload.
        controller.pause().stop().restart().start().resume();
        TestApp.run(500);
        AnniversaryItem item = item("Concert");
        assertTrue(item.custom);
        // daysLeft is negative while a day lies ahead, so 20 days away gives -20.
        assertEquals(-20, item.daysLeft);
    }

    @Test
    public void addRepeatingEntryRepeatsEveryYear() throws Exception {
        open();
        days.addButton.performClick();
        fill(shadowOf(controller.get()).getNextStartedActivity(), "Wedding", TODAY.minusYears(1).plusDays(3), true)
                .findViewById(R.id.layout_input_btn_save).performClick();
        // The checked repeat box is stored as a leading "*" in the title.
        assertEquals("*Wedding", table().get(TODAY.minusYears(1).plusDays(3).toString()));
        reload();
        // A repeating entry is expected to appear 100 times. This year's copy, three days ahead,
        // has daysLeft -3.
        assertEquals(100, days.adapter.entries.stream().filter(i -> i.title.equals("*Wedding")).count());
        assertEquals(-3, item("*Wedding", TODAY.plusDays(3)).daysLeft);
    }

    @Test
    public void editReplacesTheOldEntry() throws Exception {
        store(TODAY.plusDays(5), "*Picnic");
        open();
        tapAndChoose("*Picnic", R.id.menu_days_edit);
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        // The edit intent carries repeat as its own extra. The form then shows the title without
        // "*" and the stored date.
        assertTrue(edit.getBooleanExtra("repeat", false));
        AnniversaryAddActivity add = Robolectric.buildActivity(AnniversaryAddActivity.class, edit).setup().get();
        assertEquals("Picnic", add.titleText.getText().toString());
        assertTrue(add.repeatCheck.isChecked());
        assertEquals(TODAY.plusDays(5).getDayOfMonth(), add.datePicker.getDayOfMonth());

        add.titleText.setText("Beach");
        add.repeatCheck.setChecked(false);
        add.datePicker.updateDate(TODAY.plusDays(6).getYear(), TODAY.plusDays(6).getMonthOfYear() - 1, TODAY.plusDays(6).getDayOfMonth());
        // save removes the old key before writing the new one. The entry moves from day 5 to day 6
        // and loses its "*" because the box was cleared.
        add.save();
        Map<String, String> table = table();
        assertNull(table.get(TODAY.plusDays(5).toString()));
        assertEquals("Beach", table.get(TODAY.plusDays(6).toString()));
    }

    @Test
    public void removeAsksThenDeletesAndOnlyOwnEntriesOpenTheSheet() throws Exception {
        store(TODAY.plusDays(5), "Picnic");
        open();
        ShadowDialog.reset();
        // Tapping a generated row such as the 100-day mark opens no dialog; only own entries open
        // the sheet.
        days.listView.performItemClick(null, row("100" + RuntimeEnvironment.getApplication().getString(R.string.day)), 0);
        assertNull(ShadowDialog.getLatestDialog());

        tapAndChoose("Picnic", R.id.menu_days_remove);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms. The entry then leaves the table, the toast names it and
        // the list drops it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.run(500);
        assertNull(table().get(TODAY.plusDays(5).toString()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Picnic"));
        assertTrue(days.adapter.entries.stream().noneMatch(i -> i.title.equals("Picnic")));
    }

    @Test
    public void nearEntryGetsAnAlarmWhoseBroadcastPostsTheReminder() throws Exception {
        store(TODAY.plusDays(2), "Picnic");
        open();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The entry two days ahead gets an alarm at its midnight, and the alarm's saved intent
        // carries the title. Every scheduled alarm is expected to fall before 32 days from today.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.getTriggerAtMs() == TODAY.plusDays(2).getMillis()).findFirst().get();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Picnic", fired.getStringExtra("title"));
        assertTrue(alarms.getScheduledAlarms().stream().allMatch(a -> a.getTriggerAtMs() < TODAY.plusDays(32).getMillis()));

        // Delivering that intent to the receiver should post notification 98, whose text names the
        // entry.
        new ScheduledPushBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(98);
        assertTrue(shadowOf(notification).getContentText().toString().contains("Picnic"));

        AppSettings.getInstance().anniversaryAlarm2 = false;
        reload();
        // With anniversaryAlarm2 off, a reload is expected to leave no alarm scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }

    void tapAndChoose(String title, int itemId) {
        days.listView.performItemClick(null, row(title), 0);
        TestApp.choose(itemId);
    }

    AnniversaryAddActivity fill(Intent intent, String title, DateTime date, boolean repeat) {
        AnniversaryAddActivity add = Robolectric.buildActivity(AnniversaryAddActivity.class, intent).setup().get();
        add.titleText.setText(title);
        add.datePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        add.repeatCheck.setChecked(repeat);
        return add;
    }

    int row(String title) {
        for (int row = 0; row < days.adapter.getCount(); row++) {
            // Positions that are nonzero multiples of 6 are skipped as banner rows, since position
            // 6 is checked above to hold an AdView. Only list entries are cast and matched.
            if ((row == 0 || row % 6 != 0) && ((AnniversaryItem) days.adapter.getItem(row)).title.equals(title)) {
                return row;
            }
        }
        // A missing title fails the test, with that title as the message.
        throw new AssertionError(title);
    }

    AnniversaryItem item(String title) {
        return days.adapter.entries.stream().filter(i -> i.title.equals(title)).findFirst().get();
    }

    AnniversaryItem item(String title, DateTime date) {
        return days.adapter.entries.stream().filter(i -> i.title.equals(title) && i.date.equals(date)).findFirst().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static DB db() {
        // Creates the folder first, as DayUtils.prepareStorage does, because the file database is
        // made inside it.
        new File(Environment.getExternalStorageDirectory(), "lovedays").mkdirs();
        return DBMaker.newFileDB(new File(Environment.getExternalStorageDirectory(), "lovedays/lovedaysdb2")).make();
    }

    static void store(DateTime date, String title) {
        DB db = db();
        db.getTreeMap("db_table_anniversary").put(date.toString(), title);
        // Commits and closes so that the activity, opening the same file later, sees the entry.
        db.commit();
        db.close();
    }

    static Map<String, String> table() {
        DB db = db();
        // Copies the entries into a HashMap so the result stays readable after the database is
        // closed.
        Map<String, String> copy = new java.util.HashMap<>(db.<String, String>getTreeMap("db_table_anniversary"));
        db.close();
        return copy;
    }
}
