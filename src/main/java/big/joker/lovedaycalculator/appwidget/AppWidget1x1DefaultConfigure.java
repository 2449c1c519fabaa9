/*
 * Lets the user pick the text and digit colours of the 1x1 default widget, over a live preview
 * that shows the stored background, the centre texts and the day count from AppSettings. onCreate
 * loads both colours from the default SharedPreferences, paints the colour swatches and the
 * preview, and then wires four click listeners. A pick changes only the two colour fields and the
 * preview. Nothing is written until Save, which commits both keys, returns the widget id as the
 * result and broadcasts an update to every DefaultAppWidget1x1 instance; Cancel leaves the stored
 * colours as they were.
 */
package big.joker.lovedaycalculator.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ui.widgets.AppSettings;
import util.common.view.helpers.CommonUtils;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.lovedaycalculator.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import h.b.a.a.b_2;

import java.io.File;

public class AppWidget1x1DefaultConfigure extends AppCompatActivity {

    public SharedPreferences prefs;
    public ImageView backgroundView;
    public ImageView textColorView, digitColorView;
    public TextView count_text, above_text, below_text;
    public Button cancelBtn, saveBtn;
    /**
     * Working colours as ARGB ints. They start at 0, but onCreate replaces them from preferences
     * before any listener can read them, and only Save persists them.
     */
    public int digitColor = 0, textColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appwidget_setting_default_1x1);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Preview behind the widget: a bundled drawable or a picked image file, at half screen size
        backgroundView = (ImageView) findViewById(R.id.background);
        int previousBgId = AppSettings.getInstance().bgPresetId;
        String previousBgPath = AppSettings.getInstance().backgroundPath;
        // A nonzero preset id wins over a stored file path. The path is used only when the id is
        // 0, and a negative id leaves the view as the layout defines it.
        if (previousBgId != 0) {
            if (previousBgId > 0) {
                Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                int width = point.x;
                int height = point.y;
                RequestCreator creator;
                if (previousBgId == 0) {
                    creator = CommonUtils.loadImage(backgroundView, 0, R.drawable.bg_chat_default);
                } else {
                    creator = CommonUtils.loadImage(backgroundView, 0, previousBgId);
                }
                // The target is half the screen in each dimension, by integer division: a
                // 1080x1920 screen gives 540x960. centerCrop then scales the image to cover that
                // box and trims the overflow, so the aspect ratio is kept.
                creator.resize(width / 2, height / 2);
                creator.centerCrop();
                creator.into(backgroundView, null);
            }
        } else {
            // A null or empty path leaves the background untouched.
            if (previousBgPath != null && !previousBgPath.isEmpty()) {
                File bgFile = new File(previousBgPath);
                Point point = CommonUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                int width = point.x;
                int height = point.y;
                // Only the file branch forces the view visible; the preset branch relies on the
                // visibility set in the layout.
                backgroundView.setVisibility(View.VISIBLE);
                RequestCreator creator = Picasso.get().load(Uri.fromFile(bgFile));
                creator.resize(width / 2, height / 2);
                creator.centerCrop();
                creator.into(backgroundView, null);
            }
        }

        above_text = (TextView) findViewById(R.id.appwidget_text_above);
        below_text = (TextView) findViewById(R.id.appwidget_text_below);
        count_text = (TextView) findViewById(R.id.appwidget_count);
        digitColorView = (ImageView) findViewById(R.id.appwidget_color_digit);
        textColorView = (ImageView) findViewById(R.id.appwidget_color_text);
        cancelBtn = (Button) findViewById(R.id.appwidget_btn_cancel);
        saveBtn = (Button) findViewById(R.id.appwidget_btn_save);

        // These are the same keys Save writes, so a later visit shows the saved choice. Until the
        // first save, the text is white and the digit uses the theme colour.
        textColor = prefs.getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_TEXT",
                Color.parseColor("#FFFFFF"));
        digitColor = prefs.getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_DIGIT",
                getResources().getColor(R.color.theme));
        ColorDrawable digitColorDrawable = new ColorDrawable(digitColor);
        ColorDrawable textColorDrawable = new ColorDrawable(textColor);

        textColorView.setImageDrawable(textColorDrawable);
        digitColorView.setImageDrawable(digitColorDrawable);
        above_text.setTextColor(textColor);
        below_text.setTextColor(textColor);
        count_text.setTextColor(digitColor);

        String above_string = AppSettings.getInstance().centerTextAbove;
        String below_string = AppSettings.getInstance().centerTextBelow;
        int days_count = AppSettings.getInstance().getDayCount();

        // A null string keeps the layout's own text. The day count is always set, as its decimal
        // string.
        if (above_string != null) above_text.setText(above_string);
        if (below_string != null) below_text.setText(below_string);
        count_text.setText(String.valueOf(days_count));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this runs as a widget's configuration activity, a cancelled result tells
                // the host not to add the widget, and the stored colours stay as they were.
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
                        "PREF_APPWIDGET_1X1_DEFAULT_COLOR_DIGIT",
                        digitColor);
                editor.putInt(
                        "PREF_APPWIDGET_1X1_DEFAULT_COLOR_TEXT",
                        textColor);
                // commit writes synchronously, so the new values are stored before the update
                // broadcast below is sent.
                editor.commit();

                // It is the responsibility of the configuration activity to update the app widget
                int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    mAppWidgetId = extras.getInt(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
                }

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // The result echoes the widget id; the host needs this OK result from a
                // configuration activity before it keeps the new widget.
                setResult(RESULT_OK, resultValue);

                // This is an explicit broadcast to DefaultAppWidget1x1 carrying every id the
                // manager holds for that provider. All 1x1 default widgets are refreshed, not only
                // the one being configured.
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setClass(AppWidget1x1DefaultConfigure.this, DefaultAppWidget1x1.class);
                int[] ids = AppWidgetManager.getInstance(AppWidget1x1DefaultConfigure.this)
                        .getAppWidgetIds(new ComponentName(AppWidget1x1DefaultConfigure.this, DefaultAppWidget1x1.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);

                // Finish the activity
                finish();
            }
        });
        digitColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built from the current digit colour. The handler assigned to m
                // copies a received colour into digitColor and repaints the swatch and the count
                // preview, without saving anything.
                b_2 colorPicker = new b_2(AppWidget1x1DefaultConfigure.this, digitColor);
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        digitColor = color;
                        digitColorView.setImageDrawable(new ColorDrawable(color));
                        count_text.setTextColor(color);
                    }
                };
                colorPicker.show();
            }
        });
        textColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the text colour. Both centre labels are recoloured together, so
                // they always share one colour.
                b_2 colorPicker = new b_2(AppWidget1x1DefaultConfigure.this, textColor);
                colorPicker.m = new b_2.b_3() {
                    @Override
                    public void h(int color) {
                        textColor = color;
                        textColorView.setImageDrawable(new ColorDrawable(color));
                        above_text.setTextColor(color);
                        below_text.setTextColor(color);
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
        // Unsaved picks live only in the fields. If the activity is recreated, onCreate reloads
        // the colours from preferences and those picks are lost.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
