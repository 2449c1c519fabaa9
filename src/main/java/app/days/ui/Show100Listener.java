/*
 * Records whether 100-day anniversaries are shown in AppSettings. It then has the activity held in
 * SettingsFragment.activity refresh the days and the lock screen.
 */
package app.days.ui;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.BaseActivity;

import ui.widgets.AppSettings;

public class Show100Listener implements Preference.OnPreferenceChangeListener {
    public Show100Listener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        AppSettings.getInstance().show100 = (Boolean) o;
        ((BaseActivity) SettingsFragment.activity).refreshDaysAndLockScreen();
        return true;
    }
}
