// Stand-in for the margaritov ColorPickerDialog (not served), under the names its callers use:
// the user types a hex colour (RRGGBB, or AARRGGBB with the alpha slider), the swatch follows it,
// and OK hands the colour to the listener m.
package h.b.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class b_2 extends Dialog {
    /** the picker view */
    public final ColorPickerView h;
    /** hex value entry enabled */
    public boolean k = true;
    /** OnColorChangedListener */
    public b_3 m;
    public final EditText hexValue;
    public final Button okButton;

    public interface b_3 {
        /** onColorChanged */
        void h(int color);
    }

    public b_2(Context context, int initialColor) {
        super(context);
        h = new ColorPickerView(context, initialColor);
        hexValue = new EditText(context);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Only one swatch; the library dialog also shows the old colour beside the new one.
        layout.addView(h, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
        layout.addView(hexValue);
        layout.addView(okButton);
        setContentView(layout);
        b();
        c(h.getColor());
        hexValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    h.setColor(Color.parseColor("#" + s));
                } catch (IllegalArgumentException e) {
                    // not a whole colour yet
                }
            }
        });
        okButton.setOnClickListener(v -> {
            if (m != null) {
                m.h(h.getColor());
            }
            dismiss();
        });
    }

    /** updateHexLengthFilter */
    public void b() {
        hexValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(h.alphaSliderVisible ? 8 : 6)});
    }

    /** updateHexValue */
    public void c(int color) {
        hexValue.setText(h.alphaSliderVisible ? String.format("%08X", color) : String.format("%06X", color & 0xFFFFFF));
    }
}
