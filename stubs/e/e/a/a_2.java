// Stand-in for Kennyc BottomSheet (not served), under the names its callers use: a dialog that
// lists the menu resource's items by title. Choosing one calls the listener's b and closes the
// sheet; the listener hears a when the sheet shows and c when it is dismissed.
package e.e.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends Dialog {
    public final List<MenuItem> items = new ArrayList<>();
    public final e_2 listener;
    public final ListView list;

    public a_2(Context context, int style, Menu menu, final e_2 listener) {
        // A plain centred dialog; the library's sheet rises from the bottom of the screen.
        super(context, style);
        this.listener = listener;
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
                titles.add(menu.getItem(i).getTitle());
            }
        }
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.b(a_2.this, items.get(position), null);
                }
                dismiss();
            }
        });
        setContentView(list);
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.a(a_2.this, null);
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                // Always passes a null tag and event 0, whatever closed the sheet.
                listener.c(a_2.this, null, 0);
            }
        });
    }

    /** Builder */
    public static class b_2 {
        public final Context context;
        /** style */
        public int a;
        /** listener */
        public e_2 d;
        public final Menu menu;

        public b_2(Context context) {
            this.context = context;
            this.menu = new MenuBuilder(context);
        }

        /** setSheet: the items of a menu resource. */
        public b_2 a(int menuRes) {
            new MenuInflater(context).inflate(menuRes, menu);
            return this;
        }

        /** show */
        public a_2 b() {
            a_2 sheet = new a_2(context, a, menu, d);
            sheet.show();
            return sheet;
        }
    }
}
