/*
 * Shows the lock-screen page inside a pager: clock, AM/PM marker, date, day count, a glow pad with
 * the profile photo, and a half circle that moves to the next page. The text views are filled at
 * creation, on every resume, and on each TIME_TICK broadcast while resumed. The receiver is
 * registered in onResume and removed in onPause, so the two must stay paired. The profile photo
 * loads asynchronously through Picasso into LockScreenFragmentWallpaperTarget, which caches it in
 * wallpaper.
 */
package app.days.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ui.widgets.AppSettings;
import ui.widgets.CircleBitmapDrawable;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.utils.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Locale;

import org.joda.time.DateTime;

import net.frakbot.glowpadbackport.GlowPadView;

/**
 * The lint check is suppressed because setVisibility is called below with raw ints, 0 for VISIBLE
 * and 8 for GONE, instead of the View constants.
 */
@SuppressLint("WrongConstant")
public class LockScreenFragment extends Fragment {
    public static LockScreenFragment instance = null;
    public SharedPreferences preferences;
    public ImageView backgroundImage, vignetteImage, circleHalf;

    /**
     * Filled by the wallpaper target on the first loaded bitmap and reused for any later load.
     */
    public CircleBitmapDrawable wallpaper;
    public TextView timeText, ampmText, dateText;
    public TextView ddayText;
    public GlowPadView glowPad;
    public TimeTickReceiver timeTickReceiver;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; the
     * delayed Runnable in onResume runs there.
     */
    public Handler handler = new Handler();

    /**
     * TIME_TICK is sent once a minute and reaches only receivers registered in code, which is why
     * this class is registered at runtime instead of in the manifest.
     */
    public class TimeTickReceiver extends BroadcastReceiver {
        public TimeTickReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // The filter registers only TIME_TICK, so this check matches every broadcast this
            // receiver gets.
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                LockScreenFragment.this.updateTimeAndDate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lockscreen, container, false);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.backgroundImage = view.findViewById(R.id.lockscreen_background);
        this.vignetteImage = view.findViewById(R.id.lockscreen_background_vinette);
        this.timeText = view.findViewById(R.id.lockscreen_time);
        this.ampmText = view.findViewById(R.id.lockscreen_time_ampm);
        this.dateText = view.findViewById(R.id.lockscreen_date);
        this.ddayText = view.findViewById(R.id.lockscreen_dday);
        this.circleHalf = view.findViewById(R.id.circle_half);
        this.timeText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "century_gothic_regular.ttf"));
        this.ampmText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "century_gothic_regular.ttf"));
        this.ddayText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "century_gothic_regular.ttf"));
        this.circleHalf.setVisibility(0);
        this.backgroundImage.setVisibility(8);
        this.vignetteImage.setVisibility(8);
        // Tapping the half circle switches the hosting pager to page 1.
        this.circleHalf.setOnClickListener(new PagerSwitchClickListener(this));
        this.ddayText.setText(String.valueOf(AppSettings.getInstance().getDayCount()));
        this.glowPad = view.findViewById(R.id.glowpad);
        this.glowPad.setPointsMultiplier(8);
        this.glowPad.setOnHilightedListener(new LockScreenFragmentHandler(this));
        this.glowPad.setOnTriggerListener(new LockScreenFragmentGlowPadListener(this));
        // With no stored path, no image is requested and the glow pad is left as the layout set
        // it.
        String p = this.preferences.getString("pref_profile_path_r", null);
        if (p != null) {
            // The same pixel size is used to resize the bitmap and is handed to the target, so the
            // drawable is given the size the bitmap was decoded at.
            int dim = AppUtils.dpToPx(72);
            RequestCreator request = Picasso.get().load(Uri.fromFile(new File(p)));
            request.resize(dim, dim);
            // Picasso's centerCrop needs the resize above. Together they produce a square of dim
            // by dim pixels cut from the center of the photo.
            request.centerCrop();
            request.into(new LockScreenFragmentWallpaperTarget(this, dim));
        }
        // Fills the texts before the first tick, which may be up to a minute away.
        updateTimeAndDate();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counterpart of onResume, which must have registered the receiver first. Unregistering a receiver
     * that is not registered throws.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(this.timeTickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver on each call, so onPause always unregisters the one registered most recently.
        this.timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        getActivity().registerReceiver(this.timeTickReceiver, filter);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These flags run 500 ms after resume. They hide the navigation bar in sticky
                // immersive mode and lay the content out as if the bar were gone.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                AppUtils.hideKeyboard(getActivity());
            }
        }, 500L);

        // Catches up on ticks missed while paused, when no receiver was registered.
        updateTimeAndDate();
    }

    public void updateTimeAndDate() {
        DateTime now = new DateTime();
        // The pattern gives a 12-hour clock with a leading zero. For example, 14:05 shows "02:05",
        // and because getHourOfDay is 14 (at least 12) the marker reads "PM". Midnight shows "12"
        // with "AM".
        this.timeText.setText(now.toString("hh:mm"));
        this.ampmText.setText(now.getHourOfDay() >= 12 ? "PM" : "AM");
        if (Locale.getDefault().getLanguage().equals("ko")) {
            // For Korean, the format's "@" and "#" placeholders are replaced with the localized
            // month and day words. The localized weekday name is then appended after a space.
            String birthDayTranslated = now.toString(AppUtils.koreanLockScreenDateFormat())
                    .replace("@", getString(R.string.month))
                    .replace("#", getString(R.string.day)) + " " + now.dayOfWeek().getAsText(Locale.getDefault()) ;
            this.dateText.setText(birthDayTranslated);
        } else {
            this.dateText.setText(now.toString(AppUtils.lockScreenDateFormat()));
        }
        // The day count is refreshed on every tick as well, so it changes on its own when the date
        // rolls over.
        this.ddayText.setText(String.valueOf(AppSettings.getInstance().getDayCount()));
    }
}
