/*
 * Configures the 4x1 default widget, which has four colours: text, digit, heart and background.
 * The preview shows the stored background, both nicknames and profile pictures, and the day count
 * from AppSettings. onCreate reads the four colours from the default SharedPreferences, applies
 * them to the swatches and the preview, and wires six click listeners. Each picker listener
 * changes only its own field and part of the preview. Save commits all four keys, returns the
 * widget id and broadcasts an update to every DefaultAppWidget4x1 instance; Cancel writes nothing.
 */
package big.joker.lovedaycalculator.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.widgets.AppSettings;
import util.common.view.helpers.CommonUtils;

import androidx.appcompat.app.AppCompatActivity;
import big.joker.lovedaycalculator.utils.AppUtils;

import big.joker.lovedaycalculator.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import h.b.a.a.b_2;

import java.io.File;

/**
 * Turns off Android lint's WrongConstant check for the whole class.
 */
@SuppressLint("WrongConstant")
public class AppWidget4x1DefaultConfigure extends AppCompatActivity {

    public SharedPreferences prefs;
    public RelativeLayout rootLayout;
    public ImageView backgroundView, heartLayoutView;
    public ImageView textColorView, digitColorView;
    public ImageView bgColorView, heartColorView;
    public Button cancelBtn, saveBtn;
    public TextView countText, leftNicknameText, rightNicknameText;
    public CircleImageView leftProfileView, rightProfileView;
    /**
     * Working colours as ARGB ints. They are loaded from preferences in onCreate, edited by the
     * picker handlers and written only by Save.
     */
    public int textColor = 0, digitColor = 0;
    public int bgColor = 0, heartColor = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appwidget_setting_default_4x1);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Preview behind the widget: a bundled drawable or a picked image file, at half screen size
        backgroundView = (ImageView) findViewById(R.id.background);
        int previousBgId = AppSettings.getInstance().bgPresetId;
        String previousBgPath = AppSettings.getInstance().backgroundPath;
        // A nonzero preset id takes priority over a stored file path. The path is used only when
        // the id is 0, and a negative id leaves the layout's own background.
        if (previousBgId != 0) {
            if (previousBgId > 0) {
                Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                int width = point.x;
                int height = point.y;
                RequestCreator creator;
                if (previousBgId == 0) {
                    creator = CommonUtils.loadImage(backgroundView, 0, R.drawable.wallpaper_01);
                } else {
                    creator = CommonUtils.loadImage(backgroundView, 0, previousBgId);
                }
                // The bitmap is decoded to half the screen size, for example 540x960 on a
                // 1080x1920 screen. centerCrop fills that box without distorting the image.
                creator.resize(width / 2, height / 2);
                creator.centerCrop();
                creator.into(backgroundView, null);
            }
        } else {
            // A null or empty path skips loading altogether.
            if (previousBgPath != null && !previousBgPath.isEmpty()) {
                File bgFile = new File(previousBgPath);
                Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                int width = point.x;
                int height = point.y;
                // Only the file branch forces visibility; a preset relies on the visibility set in
                // the layout.
                backgroundView.setVisibility(View.VISIBLE);
                RequestCreator creator = Picasso.get().load(Uri.fromFile(bgFile));
                creator.resize(width / 2, height / 2);
                creator.centerCrop();
                creator.into(backgroundView, null);
            }
        }

        rootLayout = (RelativeLayout) findViewById(R.id.appwidget_layout);
        leftNicknameText = (TextView) findViewById(R.id.appwidget_nickanme_l);
        rightNicknameText = (TextView) findViewById(R.id.appwidget_nickanme_r);
        leftProfileView = (CircleImageView) findViewById(R.id.appwidget_profile_l);
        rightProfileView = (CircleImageView) findViewById(R.id.appwidget_profile_r);
        countText = (TextView) findViewById(R.id.appwidget_count);
        heartLayoutView = (ImageView) findViewById(R.id.appwidget_heart_layout);
        digitColorView = (ImageView) findViewById(R.id.appwidget_color_digit);
        textColorView = (ImageView) findViewById(R.id.appwidget_color_text);
        heartColorView = (ImageView) findViewById(R.id.appwidget_color_heart);
        bgColorView = (ImageView) findViewById(R.id.appwidget_color_bg);
        cancelBtn = (Button) findViewById(R.id.appwidget_btn_cancel);
        saveBtn = (Button) findViewById(R.id.appwidget_btn_save);

        // Defaults apply until the first Save: white for text and heart, the theme colour for
        // digit and background. The keys match the ones Save writes.
        textColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_TEXT",
                Color.parseColor("#FFFFFF"));
        digitColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_DIGIT",
                getResources().getColor(R.color.theme));
        heartColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_HEART",
                Color.parseColor("#FFFFFF"));
        bgColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_BG",
                getResources().getColor(R.color.theme));

        ColorDrawable digitColorDrawable = new ColorDrawable(digitColor);
        ColorDrawable textColorDrawable = new ColorDrawable(textColor);
        ColorDrawable heartColorDrawable = new ColorDrawable(heartColor);
        ColorDrawable bgColorDrawable = new ColorDrawable(bgColor);
        textColorView.setImageDrawable(textColorDrawable);
        digitColorView.setImageDrawable(digitColorDrawable);
        bgColorView.setImageDrawable(bgColorDrawable);
        heartColorView.setImageDrawable(heartColorDrawable);

        leftNicknameText.setTextColor(textColor);
        rightNicknameText.setTextColor(textColor);
        countText.setTextColor(digitColor);
        // MULTIPLY multiplies each channel, alpha included, of the root's background by bgColor. A
        // white background therefore takes exactly bgColor, and a colour with alpha 0x80 over an
        // opaque background gives roughly half opacity.
        rootLayout.getBackground().setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY));
        // The single-int setColorFilter on an ImageView uses SRC_ATOP, so the heart image keeps
        // its shape and takes heartColor.
        heartLayoutView.setColorFilter(heartColor);

        String leftNickname = AppSettings.getInstance().leftNickname;
        String rightNickname = AppSettings.getInstance().rightNickname;
        int days_count = AppSettings.getInstance().getDayCount();
        // Profile pictures are decoded at 52 dp square, converted to pixels, to match their
        // preview size.
        int imgW = AppUtils.dpToPx(52);
        // A null or empty nickname keeps the text from the layout.
        if (leftNickname != null && !leftNickname.isEmpty()) leftNicknameText.setText(leftNickname);
        if (rightNickname != null && !rightNickname.isEmpty()) rightNicknameText.setText(rightNickname);
        // Only a null path is skipped here. Unlike the nicknames, an empty path is still passed to
        // Picasso as a File.
        if (AppSettings.getInstance().leftProfilePath != null) {
            RequestCreator leftCreator = Picasso.get().load(new File(AppSettings.getInstance().leftProfilePath));
            leftCreator.resize(imgW, imgW);
            leftCreator.centerCrop();
            leftCreator.into(leftProfileView, null);
        }
        if (AppSettings.getInstance().rightProfilePath != null) {
            RequestCreator rightCreator = Picasso.get().load(new File(AppSettings.getInstance().rightProfilePath));
            rightCreator.resize(imgW, imgW);
            rightCreator.centerCrop();
            rightCreator.into(rightProfileView, null);
        }
        // The count is shown as a plain decimal string, with no suffix added here.
        countText.setText(String.valueOf(days_count));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As a configuration result, a cancel tells the host not to keep the widget, and
                // all four stored colours stay unchanged.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save Preference values
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(
                        "PREF_APPWIDGET_4X1_DEFAULT_COLOR_DIGIT",
                        digitColor);
                editor.putInt(
                        "PREF_APPWIDGET_4X1_DEFAULT_COLOR_TEXT",
                        textColor);
                editor.putInt(
                        "PREF_APPWIDGET_4X1_DEFAULT_COLOR_BG",
                        bgColor);
                editor.putInt(
                        "PREF_APPWIDGET_4X1_DEFAULT_COLOR_HEART",
                        heartColor);
                // commit is synchronous, so all four colours are stored before the update
                // broadcast is sent.
                editor.commit();

                // It is the responsibility of the configuration activity to update the app widget
                int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
                // Without an id extra, the result carries INVALID_APPWIDGET_ID.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    mAppWidgetId = extras.getInt(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
                }

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // The widget host needs this OK result, carrying the widget id, before it keeps a
                // newly added widget.
                setResult(RESULT_OK, resultValue);

                // This is an explicit update broadcast to DefaultAppWidget4x1 with every id of
                // that provider, so all 4x1 default widgets refresh together and not only the one
                // being configured.
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setClass(AppWidget4x1DefaultConfigure.this, DefaultAppWidget4x1.class);
                int[] ids = AppWidgetManager.getInstance(AppWidget4x1DefaultConfigure.this)
                        .getAppWidgetIds(new ComponentName(AppWidget4x1DefaultConfigure.this, DefaultAppWidget4x1.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);

                // Finish the activity
                finish();
            }
        });
        digitColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded with the current digit colour. The handler assigned to m
                // stores the received colour and recolours the swatch and the count, without
                // saving.
                b_2 colorPicker = new b_2(AppWidget4x1DefaultConfigure.this, digitColor);
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        digitColor = color;
                        digitColorView.setImageDrawable(new ColorDrawable(color));
                        countText.setTextColor(color);
                    }
                };
                colorPicker.show();
            }
        });
        textColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both nickname labels take the same text colour, so they never differ.
                b_2 colorPicker = new b_2(AppWidget4x1DefaultConfigure.this, textColor);
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        textColor = color;
                        textColorView.setImageDrawable(new ColorDrawable(color));
                        leftNicknameText.setTextColor(color);
                        rightNicknameText.setTextColor(color);
                    }
                };
                colorPicker.show();
            }
        });
        bgColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the background picker gets the extra setup below; the other three pickers
                // are shown without it.
                b_2 colorPicker = new b_2(AppWidget4x1DefaultConfigure.this, bgColor);
                // The background colour may be translucent
                colorPicker.h.setAlphaSliderVisible(true);
                if (colorPicker.k) {
                    colorPicker.b();
                    colorPicker.c(colorPicker.h.getColor());
                }
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        bgColor = color;
                        bgColorView.setImageDrawable(new ColorDrawable(color));
                        // The filter is rebuilt from the new bgColor, so a translucent pick also
                        // changes the preview's opacity through MULTIPLY.
                        rootLayout.getBackground().setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY));
                    }
                };
                colorPicker.show();
            }
        });
        heartColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Heart picks reuse the SRC_ATOP tint used in onCreate, so the preview matches the
                // initial rendering.
                b_2 colorPicker = new b_2(AppWidget4x1DefaultConfigure.this, heartColor);
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        heartColor = color;
                        heartColorView.setImageDrawable(new ColorDrawable(color));
                        heartLayoutView.setColorFilter(color);
                    }
                };
                colorPicker.show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Picks are held only in fields. If the activity is recreated, onCreate reloads the four
        // colours from preferences and unsaved changes are lost.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
