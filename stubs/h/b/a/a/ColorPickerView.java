// Part of the colour picker stand-in (the margaritov ColorPickerPreference is not served): a
// swatch that shows the picked colour, with or without its alpha.
package h.b.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class ColorPickerView extends View {
    public int color;
    public boolean alphaSliderVisible;

    public ColorPickerView(Context context, int color) {
        super(context);
        this.color = color;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        setColor(color);
    }

    public void setColor(int color) {
        this.color = alphaSliderVisible ? color : color | 0xFF000000;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Just a swatch, no hue or alpha sliders.
        canvas.drawColor(color);
    }
}
