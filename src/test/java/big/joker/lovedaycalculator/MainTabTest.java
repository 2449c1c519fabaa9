/*
 * Robolectric tests for the main tab of BaseActivity: setting the start date, editing nicknames
 * and the text above the count, picking and cropping profile photos and wallpapers, sharing, and
 * the lock screen notice. Before each test, the activity is built and set up, TestApp.run(300) is
 * called, and the main fragment is taken from the activity. Flows that pass through another screen
 * are driven by hand. The next started intent builds that screen, its controls are clicked, and
 * what it starts back goes to the base controller as a new intent, or its result is delivered with
 * receiveResult. State is checked in the views, the AppSettings singleton and the default shared
 * preferences.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.days.ui.MainFragment;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.activity.TextInputActivity;
import big.joker.lovedaycalculator.activity.WallpaperActivity;
import big.joker.lovedaycalculator.utils.AppUtils;
import com.yalantis.ucrop.UCropActivity;
import ui.widgets.AppSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabTest {

    /**
     * The controller is kept so later steps can hand new intents to the same BaseActivity
     * instance.
     */
    ActivityController<BaseActivity> controller;
    BaseActivity base;
    MainFragment main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        base = controller.get();
        TestApp.run(300);
        main = base.mainFragment;
    }

    @Test
    public void startDateFromThePickerUpdatesCountRingDaysAndWidgets() throws Exception {
        // Clicking the ring opens a menu, and its date item is chosen through TestApp.choose.
        main.progressView.performClick();
        TestApp.choose(R.id.menu_main_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DateTime start = new DateTime().minusDays(249);
        // DatePickerDialog months are zero-based while Joda months start at 1, hence the minus
        // one.
        picker.updateDate(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.run(300);

        // A start 249 days back gives a count of 250 and a ring value of 50.
        assertEquals("250", main.dateText.getText().toString());
        assertEquals(50f, main.progressView.t, 0f);
        assertEquals(start.toString("yyyy-MM-dd"), prefs().getString("pref_date_met", null));
        // Saving the date must start the lock screen service and send an app widget update
        // broadcast.
        assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
    }

    @Test
    public void nicknameAndTextAboveComeBackFromTheTextInput() throws Exception {
        // The left profile area opens a menu whose nickname item starts TextInputActivity.
        main.profileLeftLayout.performClick();
        TestApp.choose(R.id.menu_main_nickname);
        typeAndSave("Minji");
        assertEquals("Minji", main.nicknameLeftText.getText().toString());
        assertEquals("Minji", AppSettings.getInstance().leftNickname);

        main.progressView.performClick();
        TestApp.choose(R.id.menu_main_text_above);
        typeAndSave("Together since");
        assertEquals("Together since", main.textAboveView.getText().toString());
        assertEquals("Together since", prefs().getString("pref_center_text_above", null));
        // Setting the text above must leave the nickname that was set just before untouched.
        assertEquals("Minji", main.nicknameLeftText.getText().toString());
    }

    @Test
    public void cancelledTextInputChangesNothing() throws Exception {
        main.profileRightLayout.performClick();
        TestApp.choose(R.id.menu_main_nickname);
        TextInputActivity input = Robolectric.buildActivity(TextInputActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
        input.inputText.setText("Jisu");
        input.cancelButton.performClick();
        // Whatever the cancelled input screen starts back is delivered to the base, and the right
        // nickname must stay empty.
        controller.newIntent(shadowOf(input).getNextStartedActivity());
        assertEquals("", AppSettings.getInstance().rightNickname);
    }

    @Test
    public void photoIsPickedCroppedStoredAndRemoved() throws Exception {
        main.profileRightLayout.performClick();
        TestApp.choose(R.id.menu_main_profile_change);
        // A 300 by 200 picture goes through the full pick and crop flow for the right profile.
        pickAndCrop(base, picture(300, 200));

        String path = AppSettings.getInstance().rightProfilePath;
        assertEquals(path, prefs().getString("pref_profile_path_r", null));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The crop must be square and no wider than 72 dp in pixels, even though the source was
        // wider than tall.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(cropped.getWidth() <= AppUtils.dpToPx(72));
        assertEquals(LockScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Remove clears the stored path and puts the default portrait resource back in the image
        // view.
        main.profileRightLayout.performClick();
        TestApp.choose(R.id.menu_main_profile_remove);
        assertNull(prefs().getString("pref_profile_path_r", null));
        assertEquals(R.drawable.img_portrait_default, shadowOf(main.profileRightImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledPickOrCropAndCropErrors() throws Exception {
        // Cancelled results for both request codes must start nothing and leave the left profile
        // unset.
        main.onActivityResult(118, Activity.RESULT_CANCELED, null);
        main.onActivityResult(69, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(base).getNextStartedActivity());
        assertNull(AppSettings.getInstance().leftProfilePath);

        // A crop result code of 96 with an error extra must show a toast containing the error's
        // message and store no path.
        main.onActivityResult(69, 96, new Intent().putExtra("com.yalantis.ucrop.Error", new IllegalStateException("bad picture")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bad picture"));
        assertNull(AppSettings.getInstance().leftProfilePath);
    }

    @Test
    public void presetAndOwnWallpapersShowOnTheMainScreen() throws Exception {
        main.progressView.performClick();
        TestApp.choose(R.id.menu_main_wallpaper);
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
        // Grid position 3 is expected to store the wallpaper_04 drawable id as the preset.
        wallpapers.gridView.performItemClick(null, 3, 0);
        assertEquals(R.drawable.wallpaper_04, prefs().getInt("pref_bg_preset_id", 0));
        Intent back = shadowOf(wallpapers).getNextStartedActivity();
        // The wallpaper screen starts the base back with refresh_wallpaper set. The background is
        // cleared first to prove that handling this intent loads it again.
        assertTrue(back.getBooleanExtra("refresh_wallpaper", false));
        base.background.setImageDrawable(null);
        controller.newIntent(back);
        TestApp.run(600);
        assertNotNull(base.background.getDrawable());

        wallpapers = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Grid position 0 leads to a picker for the user's own picture instead of a preset.
        wallpapers.gridView.performItemClick(null, 0, 0);
        pickAndCrop(wallpapers, picture(400, 400));
        String path = prefs().getString("pref_bg_path", null);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The crop must have a width to height ratio of 9:16. The delta of 16 allows one pixel of
        // width rounding. A 400 by 400 source fits, for example, as 225 by 400, since 9*400 =
        // 16*225 = 3600.
        assertEquals(9 * cropped.getHeight(), 16 * cropped.getWidth(), 16);
        // Choosing an own picture sets the preset id to 0.
        assertEquals(0, prefs().getInt("pref_bg_preset_id", -1));
        base.background.setImageDrawable(null);
        controller.newIntent(shadowOf(wallpapers).getNextStartedActivity());
        TestApp.run(600);
        assertNotNull(base.background.getDrawable());
    }

    @Test
    public void shareWritesTheCoverAndOpensAChooserWithTheCount() throws Exception {
        main.progressView.performClick();
        TestApp.choose(R.id.menu_main_share);
        // TestApp.run(1500) is called before checking, so the share work has finished by then.
        TestApp.run(1500);

        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text must contain the current day count.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(AppSettings.getInstance().getDayCount())));
        // The cover must be written to coverview.jpg in the external cache directory, and the
        // share background hidden again afterwards.
        assertTrue(new File(base.getExternalCacheDir(), "coverview.jpg").length() > 0);
        assertEquals(View.INVISIBLE, main.shareBackground.getVisibility());
    }

    @Test
    public void lockScreenNoticeShowsWhenBothProfilesAreSetAndLeadsToSettings() throws Exception {
        AppSettings.getInstance().setProfilePath("/l.jpg", true);
        AppSettings.getInstance().setProfilePath("/r.jpg", false);
        AppSettings.getInstance().setNickname("A", true);
        AppSettings.getInstance().setNickname("B", false);
        // With both photos and both nicknames set, making the fragment visible shows the notice.
        main.setUserVisibleHint(true);
        assertEquals(View.VISIBLE, main.noticeButton.getVisibility());

        // Clicking the notice hides it, moves the pager to page 2 and shows the lock screen notice
        // toast.
        main.noticeButton.performClick();
        assertEquals(View.GONE, main.noticeButton.getVisibility());
        assertEquals(2, base.pager.getCurrentItem());
        assertEquals(base.getString(R.string.notice_lockscreen_toast), ShadowToast.getTextOfLatestToast());
        // Once clicked, the notice stays hidden when the fragment becomes visible again.
        main.setUserVisibleHint(true);
        assertEquals(View.GONE, main.noticeButton.getVisibility());
    }

    /**
     * Builds TextInputActivity from the intent the base started, types the text and saves. It then
     * delivers whatever the input screen starts back to the base as a new intent.
     */
    void typeAndSave(String text) {
        TextInputActivity input = Robolectric.buildActivity(TextInputActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
        input.inputText.setText(text);
        input.saveButton.performClick();
        controller.newIntent(shadowOf(input).getNextStartedActivity());
    }

    /** Answers the picker with the picture, then runs the crop screen and hands back its result. */
    static void pickAndCrop(Activity activity, Uri picture) {
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The picker result carries the picture URI, and handling it makes the activity start the
        // crop screen for a result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // UCropActivity is run for real on the crop intent. Its result code and data are passed
        // back to the activity unchanged.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Writes a solid blue PNG of the given size to picked.png in the cache directory and returns a
     * file URI. Each call overwrites the same file.
     */
    static Uri picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
