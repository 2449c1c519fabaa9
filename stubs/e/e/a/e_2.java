// Stand-in for Kennyc BottomSheet's BottomSheetListener (not served), under the name its callers
// use: a = shown, b = item selected, c = dismissed.
package e.e.a;

import android.view.MenuItem;

public interface e_2 {
    void a(a_2 sheet, Object tag);

    void b(a_2 sheet, MenuItem item, Object tag);

    void c(a_2 sheet, Object tag, int dismissEvent);
}
