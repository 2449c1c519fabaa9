/*
 * Draws a lock screen on top of the keyguard and keeps its clock current. onCreate sets the window
 * flags, fonts and wallpaper, wires the glow pad and its listeners, and loads the right-hand
 * profile photo into a target. A TIME_TICK receiver, registered in onResume and removed in
 * onPause, calls updateTimeAndDate each minute. That method also refreshes the date line and the
 * day count from AppSettings.
 */
package big.joker.lovedaycalculator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.LockScreenGlowPadListener;
import app.base.LockScreenHandler;
import app.base.LockScreenUnlockListener;
import app.base.LockScreenWallpaperTarget;
import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.AppUtils;
import ui.widgets.AppSettings;
import ui.widgets.CircleBitmapDrawable;
import util.common.view.helpers.CommonUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import net.frakbot.glowpadbackport.GlowPadView;

import org.joda.time.DateTime;

import java.io.File;
import java.util.Locale;

/**
 * The lock screen shown over the keyguard: wallpaper, clock, date and day count, and the glow pad
 * with the partner's photo in its centre.
 */
public class LockScreenActivity extends FragmentActivity {

    public CircleBitmapDrawable state;
    public GlowPadView glowPad;
    public LockScreenWallpaperTarget photoTarget;
    public ImageView background;
    public TextView timeText, ampmText, dateText, ddayText;
    /**
     * Held in a field so the same instance is registered and unregistered.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTimeAndDate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows this window over the keyguard, dismisses a non-secure keyguard and turns the
        // screen on when the activity starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_lockscreen);
        background = findViewById(R.id.lockscreen_background);
        timeText = findViewById(R.id.lockscreen_time);
        ampmText = findViewById(R.id.lockscreen_time_ampm);
        dateText = findViewById(R.id.lockscreen_date);
        ddayText = findViewById(R.id.lockscreen_dday);
        Typeface gothic = Typeface.createFromAsset(getAssets(), "century_gothic_regular.ttf");
        timeText.setTypeface(gothic);
        ampmText.setTypeface(gothic);
        ddayText.setTypeface(gothic);

        AppSettings settings = AppSettings.getInstance();
        RequestCreator wallpaper = null;
        // Uses the same precedence as BaseActivity: a preset id above 0 first, then a non-empty
        // custom path. Otherwise there is no request and the background stays as laid out.
        if (settings.bgPresetId > 0) {
            wallpaper = CommonUtils.loadImage(background, View.VISIBLE, settings.bgPresetId);
        } else if (settings.backgroundPath != null && !settings.backgroundPath.isEmpty()) {
            wallpaper = Picasso.get().load(new File(settings.backgroundPath));
        }
        if (wallpaper != null) {
            // fit waits until the view is measured and resizes the image to it, which centerCrop
            // needs.
            wallpaper.fit().centerCrop().into(background);
        }

        glowPad = findViewById(R.id.glowpad);
        glowPad.setPointsMultiplier(8);
        glowPad.setOnHilightedListener(new LockScreenHandler(this));
        glowPad.setOnTriggerListener(new LockScreenGlowPadListener(this));
        if (settings.rightProfilePath != null) {
            // 72 dp in pixels, e.g. 144 at density 2; the photo is cropped to a square of that
            // size.
            int dim = AppUtils.dpToPx(72);
            // Kept in a field because Picasso holds targets only weakly; a target in a local
            // variable could be collected before the photo arrives.
            photoTarget = new LockScreenWallpaperTarget(this, dim);
            Picasso.get().load(new File(settings.rightProfilePath)).resize(dim, dim).centerCrop().into(photoTarget);
        }
        findViewById(R.id.circle_half).setOnClickListener(new LockScreenUnlockListener(this));
        updateTimeAndDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Refreshes at once because ticks are not received while paused, so the clock may be
        // minutes behind.
        updateTimeAndDate();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(timeTickReceiver);
    }

    public void updateTimeAndDate() {
        DateTime now = new DateTime();
        // A 12-hour clock: at 13:05 this shows "01:05" and the next line gives PM.
        timeText.setText(now.toString("hh:mm"));
        ampmText.setText(now.getHourOfDay() >= 12 ? "PM" : "AM");
        if (Locale.getDefault().getLanguage().equals("ko")) {
            // For Korean the pattern puts @ after the month and # after the day. These are
            // replaced with the month and day words, and the weekday name follows.
            dateText.setText(now.toString(AppUtils.koreanLockScreenDateFormat()).replace("@", getString(R.string.month))
                    .replace("#", getString(R.string.day)) + " " + now.dayOfWeek().getAsText(Locale.getDefault()));
        } else {
            dateText.setText(now.toString(AppUtils.lockScreenDateFormat()));
        }
        ddayText.setText(String.valueOf(AppSettings.getInstance().getDayCount()));
    }
}
