/*
 * Handles a menu choice for one user-created anniversary. The remove choice opens a confirmation
 * dialog whose confirm button hands off to DeleteConfirmListener. The edit choice opens
 * AnniversaryAddActivity in edit mode for the item. The hosting DaysFragment is reached through
 * the ItemClickListener that created this listener. Methods a and c have empty bodies.
 */
package app.days.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import big.joker.lovedaycalculator.R;
import big.joker.lovedaycalculator.activity.AnniversaryAddActivity;

import model.AnniversaryItem;

public class DayMenuListener implements e.e.a.e_2 {

    /**
     * The item the menu was opened for; both choices read its title, and the edit choice passes
     * the whole object on.
     */
    public final AnniversaryItem item;
    public final ItemClickListener itemClickListener;

    public DayMenuListener(ItemClickListener itemClickListener, AnniversaryItem item) {
        this.itemClickListener = itemClickListener;
        this.item = item;
    }

    @Override
    public void a(e.e.a.a_2 dialog, Object tag) { }

    @Override
    public void b(e.e.a.a_2 dialog, MenuItem menuItem, Object tag) {
        switch (menuItem.getItemId()) {
            case R.id.menu_days_remove:

                // The dialog is built on the fragment's activity, so the fragment must still be
                // attached when a choice is made.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(itemClickListener.fragment.getActivity());
                // The %s placeholder in the confirm text takes the title, so a title "Trip"
                // appears inside the message.
                String replaceText = itemClickListener.fragment.getString(R.string.days_remove_confirm).replace("%s", item.title);

                dialogBuilder.setMessage(replaceText);
                // Passing this listener on lets DeleteConfirmListener read both the item and the
                // fragment through it.
                dialogBuilder.setPositiveButton(itemClickListener.fragment.getString(R.string.confirm), new DeleteConfirmListener(this));
                dialogBuilder.setNegativeButton(itemClickListener.fragment.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.create().show();
                break;

            case R.id.menu_days_edit:
                Intent intent = new Intent(itemClickListener.fragment.getActivity(), AnniversaryAddActivity.class)
                        .putExtra("edit", true)
                        .putExtra("anniv", item);

                // A leading "*" is the same marker loadEntries uses to expand a saved entry into
                // yearly repeats, so the editor is also told the entry repeats.
                if (item.title.startsWith("*")) {
                    intent.putExtra("repeat", true);
                }
                itemClickListener.fragment.startActivity(intent);
                // A fade pair replaces the default activity transition, matching the fragment's
                // add button.
                itemClickListener.fragment.getActivity().overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    @Override
    public void c(e.e.a.a_2 dialog, Object tag, int position) { }

}
