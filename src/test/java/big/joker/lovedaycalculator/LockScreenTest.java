/*
 * Robolectric tests for the lock screen side of the app: the service that reacts to screen and
 * phone-state broadcasts, the round profile drawable, the foreground ticker notification, the
 * glow-pad targets of both lock screen forms, and the phone number entry screen. Before each test,
 * TestApp.reset() is called and a meeting date 41 days back is stored. The assertions read that
 * date as a count of 42. Between steps, settings are flipped on the AppSettings singleton. Results
 * are read back through Robolectric shadows: started activities, requested permissions and the
 * last foreground notification.
 */
package big.joker.lovedaycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

import app.days.ui.LockScreenFragment;
import big.joker.lovedaycalculator.activity.LockScreenActivity;
import big.joker.lovedaycalculator.activity.LockScreenPagerActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.activity.PhoneNumberInputActivity;
import net.frakbot.glowpadbackport.GlowPadView;
import ui.widgets.AppSettings;
import ui.widgets.CircleBitmapDrawable;

/**
 * Native graphics mode makes Canvas drawing and Bitmap.getPixel return real pixel values, which
 * the circle photo test depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        // The stored start is 41 days before today in yyyy-MM-dd form. The tests expect the shown
        // count to be 42, so the start day itself counts as day one.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_date_met", new DateTime().minusDays(41).toString("yyyy-MM-dd")).commit();
    }

    /**
     * Sends the broadcast and then idles the main looper, so registered receivers have run before
     * the caller checks what they started.
     */
    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the phone-state broadcast with the call state string under EXTRA_STATE, the same
     * shape the telephony system sends.
     */
    Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhenOnAndNotInACall() {
        // As the system restarts the sticky service: onCreate, then a start without an intent.
        Robolectric.buildService(LockScreenService.class).create().get().onStartCommand(null, 0, 1);
        // With the lock screen switch still off, screen-off must start nothing.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The switch is turned on through the singleton without restarting the service, so the
        // service has to read it when each broadcast arrives.
        AppSettings.getInstance().lockScreenOn = true;
        // A ringing call must keep the lock screen from opening even with the switch on.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        // After the call goes back to idle, screen-on alone opens nothing; only the later
        // screen-off does.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Exactly one LockScreenActivity start is expected, which is why the next poll must find
        // the queue empty.
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void circlePhotoShowsTheCentreOfAWidePicture() {
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Canvas centre = new Canvas(wide);
        // Only columns 50 to 349 are blue, the centred 300 of the 400, leaving 50-pixel red strips
        // on each side.
        centre.clipRect(50, 0, 350, 300);
        centre.drawColor(Color.BLUE);
        CircleBitmapDrawable circle = new CircleBitmapDrawable(wide);
        circle.setBounds(0, 0, 300, 300);
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(drawn));
        // Pixel (20,150) lies inside the circle, 130 px from its centre at (150,150) with radius
        // 150. A centre crop maps it to source column 70, which is blue. Scaling the full 400 px
        // width into 300 would map it to about column 27, which is red.
        assertEquals(Color.BLUE, drawn.getPixel(20, 150));
    }

    @Test
    public void tickerNotificationCarriesTheCountAndNicknames() {
        // True selects the left nickname, and the ticker nickname preference is switched on, so
        // the ticker view should carry the name.
        AppSettings.getInstance().tickerOn = true;
        AppSettings.getInstance().setNickname("Minji", true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_ticker_nickname", true).commit();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a real view so its text fields can be
        // read.
        View ticker = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("42", ((TextView) ticker.findViewById(R.id.sticky_count)).getText().toString());
        assertEquals("Minji", ((TextView) ticker.findViewById(R.id.sticky_nickanme_l)).getText().toString());

        // With the ticker off but the lock screen on, the service must stay in the foreground, and
        // the test expects notification id 3.
        AppSettings.getInstance().tickerOn = false;
        AppSettings.getInstance().lockScreenOn = true;
        service.startCommand(0, 2);
        assertEquals(3, shadowOf(service.get()).getLastForegroundNotificationId());
        // With both switches off, the next start command must take the service out of the
        // foreground.
        AppSettings.getInstance().lockScreenOn = false;
        service.startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void glowPadTargetsOnTheLockScreen() throws Exception {
        // A real PNG is stored as a profile picture so the glow pad handle turns into a
        // CircleBitmapDrawable.
        AppSettings.getInstance().setProfilePath(picture(), false);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        TestApp.run(600);
        assertTrue(lock.glowPad.handleDrawable instanceof CircleBitmapDrawable);
        assertEquals("42", lock.ddayText.getText().toString());

        // Target 1 opens the camera. From LockScreenActivity the secure still-image action is
        // expected, while the pager form expects the plain one.
        drag(lock.glowPad, 1);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA_SECURE", shadowOf(lock).getNextStartedActivity().getAction());
        // Target 2 with no stored phone number opens the number entry screen instead of calling.
        drag(lock.glowPad, 2);
        assertEquals(PhoneNumberInputActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // With a number stored but no CALL_PHONE grant, the same drag asks for the permission
        // rather than dialing.
        AppSettings.getInstance().phone = "01012345678";
        drag(lock.glowPad, 2);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(lock).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(lock).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the drag starts an intent carrying the tel: URI of the
        // stored number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        drag(lock.glowPad, 2);
        assertEquals("tel:01012345678", shadowOf(lock).getNextStartedActivity().getDataString());

        // Target 0 unlocks, which finishes the activity.
        drag(lock.glowPad, 0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void glowPadTargetsAndPagesOfThePagerForm() throws Exception {
        LockScreenPagerActivity pager = Robolectric.buildActivity(LockScreenPagerActivity.class).setup().get();
        TestApp.run(600);
        // In the pager form, the glow pad belongs to the first fragment of the pager activity.
        GlowPadView glowPad = ((LockScreenFragment) pager.getSupportFragmentManager().getFragments().get(0)).glowPad;

        // Pressing the handle turns paging off for the rest of the gesture. Lifting over target 1
        // turns it back on and still fires the camera target, even with no move event in between.
        touch(glowPad, MotionEvent.ACTION_DOWN, glowPad.getWidth() / 2f, glowPad.getHeight() / 2f);
        assertFalse(pager.pager.pagingEnabled);
        touch(glowPad, MotionEvent.ACTION_UP, glowPad.targetX(1), glowPad.targetY(1));
        assertTrue(pager.pager.pagingEnabled);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(pager).getNextStartedActivity().getAction());
        drag(glowPad, 2);
        assertEquals(PhoneNumberInputActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        AppSettings.getInstance().phone = "01012345678";
        drag(glowPad, 2);
        assertEquals("tel:01012345678", shadowOf(pager).getNextStartedActivity().getDataString());
        drag(glowPad, 0);
        assertTrue(pager.isFinishing());

        // A fresh activity is built because the first one has already finished.
        LockScreenPagerActivity swiped = Robolectric.buildActivity(LockScreenPagerActivity.class).setup().get();
        // Clicking circle_half moves the pager to page 1 and finishes the activity.
        swiped.findViewById(R.id.circle_half).performClick();
        assertEquals(1, swiped.pager.getCurrentItem());
        assertTrue(swiped.isFinishing());
    }

    @Test
    public void phoneInputSavesWithoutDashesClearsAndCancels() {
        PhoneNumberInputActivity input = Robolectric.buildActivity(PhoneNumberInputActivity.class).setup().get();
        // Clear empties the field.
        input.inputText.setText("010-5555-1234");
        input.clearButton.performClick();
        assertEquals("", input.inputText.getText().toString());
        input.inputText.setText("010-5555-1234");
        // Cancel finishes the screen without writing anything under pref_phone.
        input.cancelButton.performClick();
        assertTrue(input.isFinishing());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_phone", null));

        // Save strips the dashes, so 010-5555-1234 is stored as 01055551234.
        input = Robolectric.buildActivity(PhoneNumberInputActivity.class).setup().get();
        input.inputText.setText("010-5555-1234");
        input.saveButton.performClick();
        assertTrue(input.isFinishing());
        assertEquals("01055551234", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_phone", null));
    }

    /**
     * Simulates a full drag: down at the pad's centre, a move to the position targetX and targetY
     * give for the target, then up at that same position.
     */
    static void drag(GlowPadView pad, int target) {
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f);
        touch(pad, MotionEvent.ACTION_MOVE, pad.targetX(target), pad.targetY(target));
        touch(pad, MotionEvent.ACTION_UP, pad.targetX(target), pad.targetY(target));
    }

    /**
     * Dispatches one synthetic event whose down time and event time are both now, with no meta
     * state. The event is then recycled because obtain takes it from a shared pool.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Writes a blank 200 by 200 ARGB bitmap as a PNG into the cache directory and returns its
     * absolute path. The file name is fixed, so each call overwrites the same file.
     */
    static String picture() throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "partner.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
