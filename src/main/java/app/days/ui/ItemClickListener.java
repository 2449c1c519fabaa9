/*
 * Opens a menu sheet built from R.menu.days when a tapped row holds a user-made entry, with a
 * DayMenuListener for this listener and that item attached to the builder. The fragment it holds
 * is how both menu listeners reach the list.
 */
package app.days.ui;

import android.view.View;
import android.widget.AdapterView;

import big.joker.lovedaycalculator.R;

import model.AnniversaryItem;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final DaysFragment fragment;

    public ItemClickListener(DaysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // getItem applies the ad-row mapping, so tapping an ad position yields the entry just
        // before it.
        AnniversaryItem item = (AnniversaryItem)parent.getAdapter().getItem(position);
        // only user-made entries can be edited or removed
        if (item.custom) {
            e.e.a.a_2.b_2 sheetBuilder = new e.e.a.a_2.b_2(fragment.getActivity());
            sheetBuilder.a(R.menu.days);
            sheetBuilder.a = R.style.BottomSheet_LoveDays;
            sheetBuilder.d = new DayMenuListener(this, item);
            sheetBuilder.b();
        }
    }
}
