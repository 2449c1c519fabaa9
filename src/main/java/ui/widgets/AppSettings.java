/*
 * Holds the app's settings in a lazily created singleton whose fields mirror the default
 * SharedPreferences. The constructor sets defaults and then calls load, which reads every key,
 * writes the missing ones and computes the day count. The static context must be set before the
 * first getInstance, because load reads preferences and strings through it. Setters write the
 * preference and the field together, while the settings listeners assign several fields directly.
 * dayCount counts the start day itself as day one.
 */
package ui.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import big.joker.lovedaycalculator.R;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class AppSettings {
    public static Context context;
    public static SharedPreferences prefs;
    public boolean anniversaryAlarm2;
    public boolean anniversaryPublic;
    public int bgPresetId;
    public String centerTextAbove;
    public String centerTextBelow;
    /**
     * The single shared instance, built by getInstance on first use.
     */
    public static AppSettings instance;
    public boolean adOn;
    public boolean adRemoved;
    public String backgroundPath;
    public int dayCount;
    public String dateMet;
    public int themeColor;
    public String leftNickname;
    public String leftProfilePath;
    public boolean lockScreenOn;
    public boolean lockScreenSticky;
    public String rightNickname;
    public String rightProfilePath;
    public String phone;
    public boolean show100;
    public boolean showYearly;

    public DateTime startDate;
    public boolean startWithZero;
    public boolean tickerOn;

    /**
     * load runs at the end of the constructor and replaces these values, so they only hold until
     * then.
     */
    public AppSettings() {
        bgPresetId = 0;
        dayCount = 0;
        adOn = true;
        lockScreenOn = false;
        lockScreenSticky = false;
        tickerOn = false;
        anniversaryAlarm2 = true;
        adRemoved = false;
        show100 = true;
        anniversaryPublic = false;
        showYearly = true;
        startWithZero = false;
        load();
    }

    /**
     * Reads every preference into the fields, writing the defaults of those never set.
     */
    public void load() {
        // prefs is static, so all callers share the preferences loaded last.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        backgroundPath = prefs.getString("pref_bg_path", null);
        leftProfilePath = prefs.getString("pref_profile_path_l", null);
        rightProfilePath = prefs.getString("pref_profile_path_r", null);
        leftNickname = prefs.getString("pref_profile_nickname_l", null);
        rightNickname = prefs.getString("pref_profile_nickname_r", null);
        centerTextAbove = prefs.getString("pref_center_text_above", null);
        centerTextBelow = prefs.getString("pref_center_text_below", null);
        dateMet = prefs.getString("pref_date_met", null);
        // With no stored date, dateMet is null and Joda reads null as the current instant.
        // startDate is then today at midnight, and the count is 1.
        startDate = new DateTime(dateMet).withTime(0, 0, 0, 0);
        // -1 marks a missing color. It is also the int for opaque white, so a stored white is
        // treated as missing.
        themeColor = prefs.getInt("pref_color_theme", -1);
        show100 = prefs.getBoolean("pref_anniv_show_100", true);
        showYearly = prefs.getBoolean("pref_anniv_show_yearly", true);
        anniversaryPublic = prefs.getBoolean("pref_anniv_public", false);
        startWithZero = prefs.getBoolean("pref_start_with0", false);
        bgPresetId = prefs.getInt("pref_bg_preset_id", 0);
        anniversaryAlarm2 = prefs.getBoolean("pref_anniv_alarm", true);
        phone = prefs.getString("pref_phone", null);
        adOn = prefs.getBoolean("pref_ad_on", true);
        lockScreenOn = prefs.getBoolean("pref_lockscreen_onoff", false);
        lockScreenSticky = prefs.getBoolean("pref_lockscreen_sticky_onoff", false);
        tickerOn = prefs.getBoolean("pref_ticker_onoff", false);
        prefs.getBoolean("pref_ticker_background", false);
        if (prefs.getLong("pref_last_review", 0) == 0) {
            System.currentTimeMillis();
        }
        if (prefs.getLong("pref_last_ad_removal", 0) == 0) {
            System.currentTimeMillis();
        }
        // Runs before the default date is written, using the startDate set above.
        updateDayCount();
        if (dateMet == null) {
            // Saved as yyyy-MM-dd, the form that setStartDate writes and the DateTime parse above
            // reads.
            dateMet = new DateTime().toString("yyyy-MM-dd");
            prefs.edit().putString("pref_date_met", dateMet).apply();
        }
        if (themeColor == -1) {
            // parseColor gives 0xFFFF9D99 for this six-digit string, which is the same int written
            // to the preferences.
            themeColor = Color.parseColor("#FF9D99");
            prefs.edit().putInt("pref_color_theme", 0xFFFF9D99).apply();
        }
        if (leftNickname == null) {
            // An empty string is stored rather than null, so this default is not written again on
            // the next load.
            setNickname("", true);
        }
        if (rightNickname == null) {
            setNickname("", false);
        }
        if (centerTextAbove == null) {
            // The default texts come from string resources, read through the static context.
            setCenterText(context.getString(R.string.main_text_above), true);
        }
        if (centerTextBelow == null) {
            setCenterText(context.getString(R.string.main_text_below), false);
        }
    }

    /**
     * Adds one to the Days.daysBetween result, so a result of 0 gives a count of 1.
     */
    public void updateDayCount() {
        // Both ends are at midnight, so only whole days count. A start date three days before
        // today gives 3 + 1 = 4.
        dayCount = Days.daysBetween(startDate, new DateTime().withTime(0, 0, 0, 0)).getDays() + 1;
    }

    public void setStartDate(DateTime date) {
        this.startDate = date;
        prefs.edit().putString("pref_date_met", dateMet).apply();
        // The string comes from the new startDate, so the second write stores the new date.
        dateMet = getInstance().startDate.toString("yyyy-MM-dd");
        prefs.edit().putString("pref_date_met", dateMet).apply();
        // Computed the same way as updateDayCount.
        dayCount = Days.daysBetween(startDate, new DateTime().withTime(0, 0, 0, 0)).getDays() + 1;
        Log.println(7, "days", dayCount + "--");
        Log.println(7, "dateStarted", startDate + "--");
    }

    public static AppSettings getInstance() {
        AppSettings appSettings;
        // The instance is built under the class lock, so two threads cannot both create one.
        synchronized (AppSettings.class) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
                appSettings = instance;
            }
        }
        return appSettings;
    }

    public int getDayCount() {
        // With startWithZero the first day counts as 0, so a dayCount of 1 returns 0.
        if (startWithZero) {
            return dayCount - 1;
        }
        return dayCount;
    }

    /**
     * isLeft picks the left or right key. The preference is written first, then the field.
     */
    public void setNickname(String name, boolean isLeft) {
        if (isLeft) {
            prefs.edit().putString("pref_profile_nickname_l", name).apply();
            this.leftNickname = name;
            return;
        }
        prefs.edit().putString("pref_profile_nickname_r", name).apply();
        this.rightNickname = name;
    }

    public void setPhone(String name) {
        this.phone = name;
        // The field keeps any dashes, but the saved value drops them. A null name throws on
        // replaceAll after the field is already set.
        prefs.edit().putString("pref_phone", name.replaceAll("-", "")).apply();
    }

    public void setProfilePath(String path, boolean isLeft) {
        if (isLeft) {
            prefs.edit().putString("pref_profile_path_l", path).apply();
            this.leftProfilePath = path;
            return;
        }
        prefs.edit().putString("pref_profile_path_r", path).apply();
        this.rightProfilePath = path;
    }

    /**
     * isAbove picks the text above or below the center, each stored under its own key.
     */
    public void setCenterText(String text, boolean isAbove) {
        if (isAbove) {
            prefs.edit().putString("pref_center_text_above", text).apply();
            this.centerTextAbove = text;
            return;
        }
        prefs.edit().putString("pref_center_text_below", text).apply();
        this.centerTextBelow = text;
    }
}
