/*
 * Home-screen widget showing both nicknames, both profile photos and the day count, with text,
 * digit, heart and background colours from default shared preferences. It first pushes a complete
 * view with default portraits. It then starts one Picasso request per photo path that is set. Each
 * request writes its circular image into the same RemoteViews for every widget id when it
 * finishes.
 */
package big.joker.lovedaycalculator.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.utils.AppUtils;
import ui.widgets.AppSettings;
import ui.widgets.CircleTransformation;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 4x1 widget: both photos and nicknames around the heart and the day count, in the colours that
 * AppWidget4x1DefaultConfigure saves. A tap opens the app.
 */
public class DefaultAppWidget4x1 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int textColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_TEXT", Color.parseColor("#FFFFFF"));
        int digitColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_DIGIT", context.getResources().getColor(R.color.theme));
        int heartColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_HEART", Color.parseColor("#FFFFFF"));
        int bgColor = prefs.getInt("PREF_APPWIDGET_4X1_DEFAULT_COLOR_BG", context.getResources().getColor(R.color.theme));
        AppSettings settings = AppSettings.getInstance();
        settings.load();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_default_4x1);
        views.setTextViewText(R.id.appwidget_nickanme_l, settings.leftNickname);
        views.setTextViewText(R.id.appwidget_nickanme_r, settings.rightNickname);
        views.setTextViewText(R.id.appwidget_count, String.valueOf(settings.getDayCount()));
        views.setTextColor(R.id.appwidget_nickanme_l, textColor);
        views.setTextColor(R.id.appwidget_nickanme_r, textColor);
        views.setTextColor(R.id.appwidget_count, digitColor);
        // setColorFilter is called by name on the layout's image views to tint the heart and the
        // background. Without saved values they are white and the theme colour.
        views.setInt(R.id.appwidget_heart_layout, "setColorFilter", heartColor);
        views.setInt(R.id.background, "setColorFilter", bgColor);
        // Default portraits go in before the first update, so a widget shows a placeholder until a
        // photo load finishes. It keeps the placeholder where no path is set.
        views.setImageViewResource(R.id.appwidget_profile_l, R.drawable.img_portrait_default);
        views.setImageViewResource(R.id.appwidget_profile_r, R.drawable.img_portrait_default);
        views.setOnClickPendingIntent(R.id.appwidget_layout,
                PendingIntent.getActivity(context, 0, new Intent(context, BaseActivity.class), 0));
        // Sent before the photos load; Picasso's RemoteViews target updates the widgets again as
        // each image arrives.
        appWidgetManager.updateAppWidget(appWidgetIds, views);

        // 52 dp in pixels, e.g. 104 at density 2; each photo is cropped to that square and then
        // cut to a circle.
        int size = AppUtils.dpToPx(52);
        String[] paths = {settings.leftProfilePath, settings.rightProfilePath};
        int[] viewIds = {R.id.appwidget_profile_l, R.id.appwidget_profile_r};
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                Picasso.get().load(new File(paths[i])).resize(size, size).centerCrop()
                        .transform(new CircleTransformation()).into(views, viewIds[i], appWidgetIds);
            }
        }
    }
}
