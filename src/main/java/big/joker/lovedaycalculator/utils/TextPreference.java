package big.joker.lovedaycalculator.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import b.r.l;

import big.joker.lovedaycalculator.R;

/**
 * Every constructor assigns R.layout.listitem_preference to K after super, matching
 * CheckBoxPreference.
 */
public class TextPreference extends Preference {

    public TextPreference(Context context) {
        super(context);
        K = R.layout.listitem_preference;
    }

    @TargetApi(21)
    public TextPreference(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        K = R.layout.listitem_preference;
    }

    public TextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        K = R.layout.listitem_preference;
    }

    @Override
    public void J(l holder) {
        // Adds nothing beyond the superclass binding.
        super.J(holder);

    }
}
