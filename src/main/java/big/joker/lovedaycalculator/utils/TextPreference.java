/*
 * A plain Preference drawn with the app's list-item layout. It adds no behaviour of its own,
 * because its binding override only calls the superclass.
 */
package big.joker.lovedaycalculator.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

import big.joker.lovedaycalculator.R;

/**
 * Every constructor sets the layout R.layout.listitem_preference after super, matching
 * CheckBoxPreference.
 */
public class TextPreference extends Preference {

    /**
     * The one-argument constructor serves creation in code, while the attribute-set constructors
     * are the ones used when the preference is inflated from XML.
     */
    public TextPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.listitem_preference);
    }

    @TargetApi(21)
    public TextPreference(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.listitem_preference);
    }

    public TextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.listitem_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

    }
}
