/*
 * Deletes a user-created anniversary once the removal dialog is confirmed. It opens the same MapDB
 * file on external storage that DaysFragment reads and removes the entry keyed by the item's date
 * string. It then commits, closes, shows a toast and reloads the list. The item and fragment come
 * through the DayMenuListener that built the dialog.
 */
package app.days.ui;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import big.joker.lovedaycalculator.R;

import model.AnniversaryItem;
import shared.util.DayUtils;

import java.io.File;

import org.mapdb.DB;
import org.mapdb.DBMaker;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

        public final DayMenuListener menuListener;

        public DeleteConfirmListener(DayMenuListener menuListener) {
            this.menuListener = menuListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DaysFragment fragment = menuListener.itemClickListener.fragment;
            AnniversaryItem item = menuListener.item;
            DayUtils.prepareStorage();
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            DBMaker dbMaker = DBMaker.newFileDB(new File(absolutePath + "/lovedays/lovedaysdb2"));
            dbMaker.closeOnJvmShutdown();
            DB database = dbMaker.make();
            database.getTreeMap("db_table_anniversary").remove(item.date.toString());
            // The removal is committed before closing, so the reload, which opens the file again,
            // no longer reads it.
            database.commit();
            database.close();
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.days_remove_complete).toString().replace("%s", item.title), Toast.LENGTH_LONG).show();
            fragment.loadEntries();
        }
    }
