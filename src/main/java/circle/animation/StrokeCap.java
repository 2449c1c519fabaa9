package circle.animation;

import android.graphics.Paint;

/**
 * Enum exposing the different Paint.Cap values.
 */
public enum StrokeCap {
	/**
	 * The stroke ends with the path, and does not project beyond it.
	 */
	BUTT(Paint.Cap.BUTT),
	/**
	 * The stroke projects out as a semicircle, with the center at the end of the path.
	 */
	ROUND(Paint.Cap.ROUND),
	/**
	 * The stroke projects out as a square, with the center at the end of the path.
	 */
	SQUARE(Paint.Cap.SQUARE);

	/**
	 * Pass this to Paint.setStrokeCap; each constant wraps the Paint.Cap of the same name.
	 */
	public final Paint.Cap cap;

	StrokeCap(Paint.Cap cap) {
		this.cap = cap;
	}
}
