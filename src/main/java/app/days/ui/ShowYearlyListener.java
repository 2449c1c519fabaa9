/*
 * Records whether yearly anniversaries are shown in AppSettings. It then has the activity held in
 * SettingsFragment.activity, as a BaseActivity, refresh the days and the lock screen.
 */
package app.days.ui;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.BaseActivity;

import ui.widgets.AppSettings;

public class ShowYearlyListener implements Preference.OnPreferenceChangeListener {
    public ShowYearlyListener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        AppSettings.getInstance().showYearly = (Boolean) o;
        ((BaseActivity) SettingsFragment.activity).refreshDaysAndLockScreen();
        return true;
    }
}
