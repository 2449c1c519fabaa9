/*
 * Home-screen widget that redraws every given widget id with the day count between the two centre
 * texts. Colours come from default shared preferences, and a tap on the layout opens BaseActivity.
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
import ui.widgets.AppSettings;

/**
 * 1x1 widget: the day count between the texts above and below, in the colours that
 * AppWidget1x1DefaultConfigure saves. A tap opens the app.
 */
public class DefaultAppWidget1x1 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a saved colour the texts are white and the count uses R.color.theme.
        int textColor = prefs.getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_TEXT", Color.parseColor("#FFFFFF"));
        int digitColor = prefs.getInt("PREF_APPWIDGET_1X1_DEFAULT_COLOR_DIGIT", context.getResources().getColor(R.color.theme));
        AppSettings settings = AppSettings.getInstance();
        settings.load();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_default_1x1);
        views.setTextViewText(R.id.appwidget_text_above, settings.centerTextAbove);
        views.setTextViewText(R.id.appwidget_text_below, settings.centerTextBelow);
        // The count is AppSettings.getDayCount, the same number the lock screen shows.
        views.setTextViewText(R.id.appwidget_count, String.valueOf(settings.getDayCount()));
        views.setTextColor(R.id.appwidget_text_above, textColor);
        views.setTextColor(R.id.appwidget_text_below, textColor);
        views.setTextColor(R.id.appwidget_count, digitColor);
        views.setOnClickPendingIntent(R.id.appwidget_layout,
                PendingIntent.getActivity(context, 0, new Intent(context, BaseActivity.class), 0));
        // One RemoteViews is applied to every id in appWidgetIds, so all the 1x1 widgets placed
        // look the same.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
