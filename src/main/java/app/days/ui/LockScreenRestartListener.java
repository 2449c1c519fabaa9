/*
 * Starts LockScreenService whenever one of the ticker checkboxes it is attached to changes, and
 * accepts the value so the preference saves it.
 */
package app.days.ui;

import android.content.Intent;

import androidx.preference.Preference;

import big.joker.lovedaycalculator.activity.LockScreenService;

public class LockScreenRestartListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public LockScreenRestartListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // No field in AppSettings is changed here; only the service is started.
        fragment.getActivity().startService(new Intent(fragment.getActivity(), LockScreenService.class));
        return true;
    }
}
