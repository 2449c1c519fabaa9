package big.joker.lovedaycalculator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import b.r.l;

import big.joker.lovedaycalculator.R;

/**
 * Checkbox preference that uses the app's preference layout and checkbox drawable.
 */

public class CheckBoxPreference extends androidx.preference.CheckBoxPreference {
    public CheckBox checkBox;

    public CheckBoxPreference(Context context) {
        super(context);
        // Assigned after super so it replaces whatever value the superclass constructor set.
        K = R.layout.listitem_preference;
    }

    @TargetApi(21)
    public CheckBoxPreference(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        K = R.layout.listitem_preference;
    }

    public CheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        K = R.layout.listitem_preference;
    }

    @SuppressLint("ResourceType")
    @Override
    public void J(l holder) {
        super.J(holder);

        // The checkbox view is kept in a field so that b0 can update it after binding.
        checkBox = (CheckBox) holder.w(android.R.id.checkbox);
        checkBox.setButtonDrawable(R.drawable.selector_checkbox);

        final CheckBox checkBox = this.checkBox;
        if (checkBox != null)
            checkBox.setChecked(T);
    }

    @Override
    public void b0(boolean checked) {
        super.b0(checked);
        // The field stays null until J has run, so a checked change before binding skips the
        // widget.
        final CheckBox checkBox = this.checkBox;
        if (checkBox != null)
            checkBox.setChecked(T);
    }
}
