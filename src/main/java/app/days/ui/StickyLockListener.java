/*
 * Handles the sticky lock screen option. It starts LockScreenService from the fragment's activity,
 * then stores the new value in AppSettings.lockScreenSticky.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.LockScreenService;

import ui.widgets.AppSettings;

public class StickyLockListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public StickyLockListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        fragment.getActivity().startService(new Intent(fragment.getActivity(), LockScreenService.class));
        AppSettings.getInstance().lockScreenSticky = (Boolean) o;
        // Returning true lets the preference save the value as well.
        return true;
    }
}
