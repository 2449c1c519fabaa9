/*
 * Records whether anniversaries are public in AppSettings. It then asks the activity held in
 * SettingsFragment.activity, cast to BaseActivity, to refresh the days and the lock screen.
 */
package app.days.ui;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.BaseActivity;

import ui.widgets.AppSettings;

public class PublicAnniversaryListener implements Preference.OnPreferenceChangeListener {
    public PublicAnniversaryListener(SettingsFragment settingsFragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        AppSettings.getInstance().anniversaryPublic = (Boolean) o;
        ((BaseActivity) SettingsFragment.activity).refreshDaysAndLockScreen();
        return true;
    }
}
