package big.joker.lovedaycalculator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.preference.PreferenceViewHolder;

import big.joker.lovedaycalculator.R;

/**
 * Checkbox preference that uses the app's preference layout and checkbox drawable.
 */

public class CheckBoxPreference extends androidx.preference.CheckBoxPreference {
    public CheckBox checkBox;

    public CheckBoxPreference(Context context) {
        super(context);
        // Assigned after super so it replaces whatever value the superclass constructor set.
        setLayoutResource(R.layout.listitem_preference);
    }

    @TargetApi(21)
    public CheckBoxPreference(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.listitem_preference);
    }

    public CheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.listitem_preference);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The checkbox view is kept in a field so that setChecked can update it after binding.
        checkBox = (CheckBox) holder.findViewById(android.R.id.checkbox);
        checkBox.setButtonDrawable(R.drawable.selector_checkbox);

        final CheckBox checkBox = this.checkBox;
        if (checkBox != null)
            checkBox.setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The field stays null until onBindViewHolder has run, so a checked change before binding skips the
        // widget.
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null)
            checkBox.setChecked(isChecked());
    }
}
