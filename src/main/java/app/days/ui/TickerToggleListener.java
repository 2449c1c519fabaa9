/*
 * Handles turning the ticker on or off. It stores the choice in AppSettings, starts
 * LockScreenService, and adds or removes the nickname and background checkboxes in the ticker
 * category. SettingsFragment hides those checkboxes at creation when the ticker is off, so
 * together they keep the two options listed only while the ticker is on.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import big.joker.lovedaycalculator.activity.LockScreenService;
import big.joker.lovedaycalculator.utils.CheckBoxPreference;

import ui.widgets.AppSettings;

public class TickerToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    /**
     * SettingsFragment passes the nickname checkbox here and the background checkbox as
     * otherCheckBox.
     */
    public final CheckBoxPreference checkBox;
    public final PreferenceCategory category;
    public final CheckBoxPreference otherCheckBox;

    public TickerToggleListener(SettingsFragment settingsFragment, CheckBoxPreference checkBoxPreference, PreferenceCategory preferenceCategory, CheckBoxPreference checkBoxPreference2) {
        this.fragment = settingsFragment;
        this.checkBox = checkBoxPreference;
        this.category = preferenceCategory;
        this.otherCheckBox = checkBoxPreference2;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        Boolean isOn = (Boolean) o;
        AppSettings.getInstance().tickerOn = isOn;
        this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), LockScreenService.class));
        CheckBoxPreference checkBoxPreference = this.checkBox;
        // Each checkbox is handled only when it is non-null; a null one is skipped.
        if (checkBoxPreference != null) {
            if (isOn) {
                this.category.addPreference(checkBoxPreference);
            } else {
                this.category.removePreference(checkBoxPreference);
            }
        }
        CheckBoxPreference checkBoxPreference2 = this.otherCheckBox;
        if (checkBoxPreference2 != null) {
            // Same add-or-remove rule as the first checkbox, in the same category.
            if (isOn) {
                this.category.addPreference(checkBoxPreference2);
            } else {
                this.category.removePreference(checkBoxPreference2);
            }
        }

        return true;
    }
}
