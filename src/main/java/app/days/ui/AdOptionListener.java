/*
 * Handles a change to the ad option by starting LockScreenService from the fragment's activity,
 * then accepts the new value.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.LockScreenService;

import ui.widgets.AppSettings;

public class AdOptionListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public AdOptionListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        AppSettings appSettings = AppSettings.getInstance();
        ((Boolean) o).booleanValue();
        appSettings.getClass();
        // If the service is already running, startService delivers the start to it again.
        // Returning true lets the preference save the value.
        this.fragment.getActivity().startService(new Intent(this.fragment.getActivity(), LockScreenService.class));
        return true;
    }
}
