// Stand-in for Google Mobile Ads' internal logger (not served).
package e.d.b.a.c;

import android.util.Log;

public class a_2 {
    public static void i2(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
