package big.joker.lovedaycalculator.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import big.joker.lovedaycalculator.appwidget.DefaultAppWidget1x1;
import big.joker.lovedaycalculator.appwidget.DefaultAppWidget4x1;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * App helpers: dp to px, the soft keyboard, the home-screen widgets, analytics events and the
 * lock-screen date formats.
 */
public class AppUtils {

    /** dp to px on this screen. */
    public static int dpToPx(int dp) {
        // Uses the system display metrics, not a context's. It rounds to nearest, so 52dp at
        // density 2.625 is 136.5 and becomes 137.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().getDecorView();
        // The decor view's token covers the whole window, whichever view holds focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Asks every placed 1x1 and 4x1 widget to redraw itself. */
    public static void updateWidgets(Context context) {
        // Each provider gets an explicit update broadcast with the ids of its own placed widgets;
        // with none placed, the array is empty.
        for (Class<?> provider : new Class<?>[]{DefaultAppWidget1x1.class, DefaultAppWidget4x1.class}) {
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /** Records an analytics event; the label may be null. */
    public static void trackEvent(String category, String action, String label) {
        // Only logged: "Main/Open" without a label, "Main/Open/x" with one.
        Log.i("Analytics", category + "/" + action + (label != null ? "/" + label : ""));
    }

    /** Lock-screen date, e.g. "Saturday, December 12". */
    public static DateTimeFormatter lockScreenDateFormat() {
        // Month and weekday names follow the default locale.
        return DateTimeFormat.forPattern("EEEE, MMMM d");
    }

    /** Korean lock-screen date: @ and # stand for the month and day words. */
    public static DateTimeFormatter koreanLockScreenDateFormat() {
        return DateTimeFormat.forPattern("M@ d#");
    }
}
