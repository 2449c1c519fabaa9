/*
 * Handles turning the lock screen on or off. It records the choice in AppSettings and starts
 * LockScreenService. On older systems it shows or hides the sticky option, and on turning on it
 * opens LockScreenActivity marked as opened from settings. SettingsFragment passes in the lock
 * screen category and the sticky checkbox.
 */
package app.days.ui;

import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import big.joker.lovedaycalculator.activity.LockScreenActivity;
import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.utils.CheckBoxPreference;

import ui.widgets.AppSettings;

public class LockScreenToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final PreferenceCategory category;
    public final CheckBoxPreference checkBox;

    public LockScreenToggleListener(SettingsFragment settingsFragment, PreferenceCategory preferenceCategory, CheckBoxPreference checkBoxPreference) {
        this.fragment = settingsFragment;
        this.category = preferenceCategory;
        this.checkBox = checkBoxPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        Boolean isOn = (Boolean) o;
        // The field is set before the service starts, so the shared settings already hold the new
        // value by then.
        AppSettings.getInstance().lockScreenOn = isOn;
        this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), LockScreenService.class));
        // Below API 26 the sticky checkbox is listed only while the lock screen is on. From API 26
        // the list is left as it is.
        if (Build.VERSION.SDK_INT < 26) {
            if (isOn) {
                this.category.addPreference(this.checkBox);
            } else {
                this.category.removePreference(this.checkBox);
            }
        }
        if (isOn) {
            Fragment fragment = this.fragment;
            // Opened only when the lock screen is turned on, never when it is turned off.
            fragment.startActivity(new Intent(fragment.getContext(), LockScreenActivity.class).putExtra("from_settings", true));
        }
        return true;
    }
}
