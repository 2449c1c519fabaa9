/*
 * Applies the start-with-zero choice. It stores the value in AppSettings, then refreshes the main
 * progress, reloads the days list, updates the widgets and starts LockScreenService, all through
 * the activity held by SettingsFragment.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.BaseActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.utils.AppUtils;

import ui.widgets.AppSettings;

public class StartWithZeroListener implements Preference.OnPreferenceChangeListener {

    public StartWithZeroListener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // With this on, getDayCount returns one less, for example 10 instead of 11. The views
        // refreshed below therefore show the shifted count.
        AppSettings.getInstance().startWithZero = (Boolean) o;
        BaseActivity activity = (BaseActivity) SettingsFragment.activity;
        activity.mainFragment.refreshProgress();
        activity.daysFragment.loadEntries();
        AppUtils.updateWidgets(activity);
        activity.startService(new Intent(activity, LockScreenService.class));
        return true;
    }
}
