/*
 * Main day counter screen showing two profile pictures with nicknames, two free texts, the day
 * count from AppSettings and a circle whose value is that count modulo 100. onCreateView finds the
 * views, loads a banner ad and fills everything from the AppSettings singleton after load(). Taps
 * on the circle or a profile open a menu whose selections go to the MenuListener held in
 * menuListener. isLeftSide, isEditingText and isAboveSelected record which item a menu action
 * applies to. A picked image returns through onActivityResult, is sent to a square crop, and the
 * cropped file is then stored.
 */
package app.days.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.grabner.circleprogress.CircleProgressView;

import app.base.ContentRefreshable;
import ui.widgets.AppSettings;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.activity.TextInputActivity;
import big.joker.lovedaycalculator.utils.AppUtils;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import common.error.util.ErrorHandler;
import shared.util.DayUtils;
import util.common.view.helpers.CommonUtils;

import java.io.File;

@SuppressLint("WrongConstant")
public class MainFragment extends Fragment {

    // Instance
    public static MainFragment instance = null;

    // Host
    public static ContentRefreshable hostActivity;

    // Preferences
    public SharedPreferences prefs;

    // Ad
    public LinearLayout ad;

    // Layouts
    public RelativeLayout mainLayout;

    // ImageView
    public ImageView shareBackground;
    /**
     * Filled from the stored profile path as a 72 dp square with centre crop; the default portrait
     * is the fallback.
     */
    public ImageView profileLeftImage;
    public ImageView profileRightImage;
    /**
     * ShareRunnable makes it visible just for the capture of mainLayout and hides it again
     * afterwards.
     */
    public ImageView logoImage;

    // Layouts
    public RelativeLayout profileLeftLayout;
    public RelativeLayout profileRightLayout;
    public FrameLayout heartLayout;

    // Views
    public Button noticeButton;

    // TextViews
    public TextView textAboveView;
    public TextView textBelowView;
    public TextView nicknameLeftText;
    public TextView nicknameRightText;
    /**
     * Shows the day count from AppSettings.getDayCount(), not a date. It is set here, in
     * refreshProgress and by DateSetListener.
     */
    public TextView dateText;

    // Others
    public CircleProgressView progressView;

    // Is profile image is left side
    public boolean isLeftSide = true;
    /**
     * MenuListener sets this true for the text above and false for the text below before opening
     * the text input.
     */
    public boolean isAboveSelected = true;
    /**
     * True for the center text edits. Nickname edits and profile taps set it to false.
     */
    public boolean isEditingText = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default shared preferences of the app context, read by setUserVisibleHint and written by
        // LockNoticeListener.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
    }

    /**
     * On show, animates the circle to the day count modulo 100 and decides whether to offer the
     * lock screen notice. On hide, it resets the circle to 0 so the next show animates again.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // A null progressView means onCreateView has not run yet, so no view may be touched.
        if (progressView == null) {
            return;
        }

        int dayCount = AppSettings.getInstance().getDayCount();

        if (visible && dayCount > 0) {
            // A multiple of 100 shows a full circle rather than an empty one: 250 days gives 50,
            // and 300 days gives 100.
            float currentValue = dayCount % 100 != 0 ? dayCount % 100 : (dayCount == 0 ? 0 : 100);
            progressView.setValueAnimated(currentValue);
        } else {
            // Also reached with a count of 0 or below, so the circle stays empty.
            progressView.setValue(0);
        }

        if (visible) {
            boolean asked = prefs.getBoolean("pref_show_lockscreen_ask", false);
            boolean enabled = prefs.getBoolean("pref_lockscreen_onoff", false);
            // The notice needs both profile images and both nicknames stored under these keys.
            boolean nickSet = prefs.getString("pref_profile_path_l", null) != null && prefs.getString("pref_profile_path_r", null) != null
                    && prefs.getString("pref_profile_nickname_l", null) != null && prefs.getString("pref_profile_nickname_r", null) != null;

            // isAdded() guards getString, which needs an attached activity. The notice is offered
            // when both profiles are complete, the lock screen is off and the notice has not been
            // clicked.
            if (isAdded() && !asked && !enabled && nickSet) {
                try {
                    noticeButton.setVisibility(View.VISIBLE);
                    noticeButton.setText(getString(R.string.notice_lockscreen));
                    noticeButton.setOnClickListener(new LockNoticeListener(this));

                    AppUtils.trackEvent("NOTICE", "SHOW", null);
                } catch (Exception ex) {
                    ErrorHandler.rethrow(ex);
                    throw null;
                }
            } else {
                noticeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Ad
        ad = view.findViewById(R.id.ll_ad_container);

        // Create ad
        AdView adView = new AdView(getContext());
        // The banner is created in code and placed into the ll_ad_container layout.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (ad != null) {
            ad.removeAllViews();
        }

        // Attach ad to layout
        ad.addView(adView);

        mainLayout = view.findViewById(R.id.main_layout);
        shareBackground = view.findViewById(R.id.main_bg_for_share);

        logoImage = view.findViewById(R.id.main_logo);

        noticeButton = view.findViewById(R.id.notice);

        // Center progressView
        progressView = view.findViewById(R.id.main_circle);
        // A maximum of 100 matches the day count modulo 100 fed in later. Starting at 0 lets the
        // delayed update animate up from empty.
        progressView.setMaxValue(100.0f);
        progressView.setValue(0);
        // Builds an e.e.a.a_2.b_2 from R.menu.main_center with menuListener and the
        // R.style.BottomSheet_LoveDays style set on it, then calls b().
        progressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                e.e.a.a_2.b_2 menu = new e.e.a.a_2.b_2(getActivity());
                menu.a(R.menu.main_center);
                menu.d = menuListener;
                menu.a = R.style.BottomSheet_LoveDays;
                menu.b();
            }
        });

        textAboveView = view.findViewById(R.id.main_text_above);
        textBelowView = view.findViewById(R.id.main_text_below);

        dateText = view.findViewById(R.id.main_date);
        // The typeface is loaded from the app assets each time the view is created.
        Typeface typeFaceGothic = Typeface.createFromAsset(getActivity().getAssets(), "century_gothic_regular.ttf");
        dateText.setTypeface(typeFaceGothic);

        profileLeftLayout = view.findViewById(R.id.main_profile_left);
        profileLeftImage = view.findViewById(R.id.main_profile_img_left);
        nicknameLeftText = view.findViewById(R.id.main_nickname_left);

        profileRightLayout = view.findViewById(R.id.main_profile_right);
        profileRightImage = view.findViewById(R.id.main_profile_img_right);
        nicknameRightText = view.findViewById(R.id.main_nickname_right);

        heartLayout = view.findViewById(R.id.main_heart);
        // The heart background takes the theme colour stored in AppSettings.
        heartLayout.setBackgroundColor(AppSettings.getInstance().themeColor);

        // Each profile tap records its side in isLeftSide before the menu opens. MenuListener and
        // onActivityResult read it later to know which picture or nickname to change.
        profileLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEditingText = false;

                isLeftSide = true;
                e.e.a.a_2.b_2 menu = new e.e.a.a_2.b_2(getActivity());
                menu.a(R.menu.main_bottom);
                menu.d = menuListener;
                menu.a = R.style.BottomSheet_LoveDays;
                menu.b();
            }
        });

        profileRightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEditingText = false;

                isLeftSide = false;
                e.e.a.a_2.b_2 menu = new e.e.a.a_2.b_2(getActivity());
                menu.a(R.menu.main_bottom);
                menu.d = menuListener;
                menu.a = R.style.BottomSheet_LoveDays;
                menu.b();
            }
        });

        AppSettings appSet = AppSettings.getInstance();
        // load() must run before the fields below are read, so that they reflect the stored
        // settings.
        appSet.load();

        // The wallpaper is refreshed only when a custom background file or a non-zero preset id is
        // set.
        if (appSet.backgroundPath != null || appSet.bgPresetId != 0) {
            ((BaseActivity) getActivity()).refreshWallpaper();
        }

        if (appSet.leftProfilePath != null) {
            // The value from AppUtils.dpToPx(72), the same size onActivityResult uses for the
            // crop.
            int px = AppUtils.dpToPx(72);

            // Exceptions while building the request are ignored, and the image view is left as it
            // was.
            try {
                RequestCreator request = Picasso.get().load(Uri.fromFile(new File(appSet.leftProfilePath)));
                request.placeholder(R.drawable.img_portrait_default);
                request.resize(px, px);
                request.centerCrop();
                request.into(profileLeftImage, null);
            } catch (Exception ex) {
                // DO NOTHING
            }
        }

        if (appSet.rightProfilePath != null) {
            int px = AppUtils.dpToPx(72);

            try {
                RequestCreator request = Picasso.get().load(Uri.fromFile(new File(appSet.rightProfilePath)));
                request.placeholder(R.drawable.img_portrait_default);
                request.resize(px, px);
                request.centerCrop();
                request.into(profileRightImage, null);
            } catch (Exception ex) {
                // DO NOTHING
            }
        }

        // A null or empty nickname keeps the layout's own text.
        if (appSet.leftNickname != null && !appSet.leftNickname.isEmpty()) {
            nicknameLeftText.setText(appSet.leftNickname);
        }

        if (appSet.rightNickname != null && !appSet.rightNickname.isEmpty()) {
            nicknameRightText.setText(appSet.rightNickname);
        }

        // Unlike nicknames, an empty center text is still applied and clears the view.
        if (appSet.centerTextAbove != null) {
            textAboveView.setText(appSet.centerTextAbove);
        }

        if (appSet.centerTextBelow != null) {
            textBelowView.setText(appSet.centerTextBelow);
        }

        // Without a start date, the date text and circle keep their initial state.
        if (appSet.startDate != null) {
            int dayCount = AppSettings.getInstance().getDayCount();
            dateText.setText(String.valueOf(dayCount));

            if (dayCount > 0) {
                // Posts a ProgressUpdater, given this fragment and the count, on progressView 200
                // ms later, as DateSetListener and refreshProgress do with their own runnables.
                progressView.postDelayed(new ProgressUpdater(this, dayCount), 200);
            }
        }

        // The lock screen service is started again each time the view is created.
        startLockScreenService();

        return view;
    }

    /**
     * Opens TextInputActivity with a fade. "edit" and "text" are added only for existing content,
     * and "text_filter" only for nicknames. It uses startActivity, so no result comes back to
     * onActivityResult.
     */
    public void openTextInput(String prevContent, String title, boolean isNickname) {
        Intent intent = new Intent(getActivity(), TextInputActivity.class);

        if (prevContent != null) {
            intent.putExtra("edit", true);
            intent.putExtra("text", prevContent);
        }

        if (title != null) {
            intent.putExtra("title", title);
        }

        if (isNickname) {
            intent.putExtra("text_filter", true);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Results that carry no data, such as a cancelled pick, are ignored. A crop result stores the
     * file for the side in isLeftSide, and a pick result starts the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // 118 is the image pick from the profile menu and leads to the crop; 69 is that crop's
            // result, unless its result code 96 carries a crop error.
            if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
                // Read with the same key as the output Uri put into the crop request below.
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");

                if (resultUri != null) {
                    String path = resultUri.getPath();
                    // Stored for the side tapped last, so isLeftSide must not change between the
                    // pick and the crop result.
                    AppSettings.getInstance().setProfilePath(path, isLeftSide);

                    int px = AppUtils.dpToPx(72);

                    try {
                        RequestCreator request;

                        if (isLeftSide) {
                            request = Picasso.get().load(Uri.fromFile(new File(path)));
                            request.resize(px, px);
                            request.placeholder(R.drawable.img_portrait_default);
                            request.centerCrop();
                            request.into(profileLeftImage, null);
                        } else {
                            request = Picasso.get().load(Uri.fromFile(new File(path)));
                            request.resize(px, px);
                            request.placeholder(R.drawable.img_portrait_default);
                            request.centerCrop();
                            request.into(profileRightImage, null);
                        }
                    } catch (Exception ex) {
                        // If building the request fails, the default portrait is shown even though
                        // the path is already saved.
                        if (isLeftSide) {
                            profileLeftImage.setImageResource(R.drawable.img_portrait_default);
                        } else {
                            profileRightImage.setImageResource(R.drawable.img_portrait_default);
                        }
                    }

                    // Widgets and the lock screen service are refreshed after the new picture is
                    // stored.
                    AppUtils.updateWidgets(getActivity());
                    startLockScreenService();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // Reached for a crop error with any request code. The error is shown as a short
                // toast.
                final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
                Toast.makeText(getActivity(), cropError.toString(), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 118) {
                int px = AppUtils.dpToPx(72);

                DayUtils.prepareStorage();
                Uri uri = data.getData();

                if (uri != null) {
                    Bundle options = new Bundle();
                    options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.theme));
                    options.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.crop));

                    // storage directory
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays/";

                    StringBuilder sb = CommonUtils.createBuilder("profile");
                    // The name is the builder from CommonUtils.createBuilder("profile") followed
                    // by the current time in milliseconds and ".jpg", so each crop writes a new
                    // file.
                    sb.append(System.currentTimeMillis()).append(".jpg");
                    Uri destinationUri = Uri.fromFile(new File(filePath, sb.toString()));

                    // Crop to a square of at least 10px
                    int maxSize = px < 10 ? 10 : px;
                    Intent cropIntent = new Intent();
                    Bundle cropExtras = new Bundle();
                    cropExtras.putParcelable("com.yalantis.ucrop.InputUri", uri);
                    cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    cropExtras.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
                    cropExtras.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
                    // With the 1:1 ratio, if px is 144 the output is at most 144 by 144 pixels.
                    cropExtras.putInt("com.yalantis.ucrop.MaxSizeX", maxSize);
                    cropExtras.putInt("com.yalantis.ucrop.MaxSizeY", maxSize);
                    // options adds the toolbar colour and title to the same extras bundle.
                    cropExtras.putAll(options);
                    cropIntent.setClass(getActivity(), UCropActivity.class);
                    cropIntent.putExtras(cropExtras);
                    // Started from the fragment, so the result returns to this method with
                    // UCrop.REQUEST_CROP.
                    startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
                }
            }
        }
    }

    /**
     * Created with the fragment, so every menu built in onCreateView shares this one handler. It
     * is typed as the e.e.a.e_2 interface that MenuListener implements.
     */
    public final e.e.a.e_2 menuListener = new MenuListener(this);

    /**
     * Re-reads the day count, updates the text and circle, then starts the lock screen service and
     * updates the widgets. A count of 0 or less leaves the circle at its current value.
     */
    public void refreshProgress() {
        int dayCount = AppSettings.getInstance().getDayCount();
        dateText.setText(String.valueOf(dayCount));

        if (dayCount > 0) {
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float currentValue = dayCount % 100 != 0 ? dayCount % 100 : (dayCount == 0 ? 0 : 100);
                    progressView.setValueAnimated(currentValue);
                }
            }, 200);
        }

        startLockScreenService();
        AppUtils.updateWidgets(getActivity());
    }

    /**
     * Called on every change. Android delivers a repeat start to an already running service rather
     * than creating a second one.
     */
    public void startLockScreenService() {
        Intent lockIntent = new Intent(getActivity(), LockScreenService.class);
        getActivity().startService(lockIntent);
    }
}
