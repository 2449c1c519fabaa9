/*
 * Lets the user add an anniversary or edit an existing one, then writes it to the MapDB
 * anniversary table and closes. onCreate fills the form from the intent when editing. save builds
 * the key and title from the form, opens the database file, swaps the entry and commits. A given
 * day can hold only one entry, because the key is the day itself.
 */
package big.joker.lovedaycalculator.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.lovedaycalculator.R;
import model.AnniversaryItem;
import shared.util.DayUtils;

import org.joda.time.DateTime;
import org.mapdb.DB;
import org.mapdb.DBMaker;

import java.io.File;
import java.util.Map;

/**
 * Adds an own anniversary, or edits the one passed as "anniv" with "edit". It is stored in the
 * anniversary table keyed by the day; a title starting with "*" repeats every year.
 */
public class AnniversaryAddActivity extends AppCompatActivity {

    public EditText titleText;
    public DatePicker datePicker;
    public CheckBox repeatCheck;
    public AnniversaryItem editItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anniversary_add);
        titleText = findViewById(R.id.anniv_title);
        datePicker = findViewById(R.id.anniv_date);
        repeatCheck = findViewById(R.id.anniv_repeat);

        // In edit mode the "*" is stripped for display. The repeat box is set from its own
        // "repeat" extra, so it shows what the caller passes rather than what the title holds.
        if (getIntent().getBooleanExtra("edit", false)) {
            editItem = (AnniversaryItem) getIntent().getSerializableExtra("anniv");
            repeatCheck.setChecked(getIntent().getBooleanExtra("repeat", false));
            titleText.setText(editItem.title.startsWith("*") ? editItem.title.substring(1) : editItem.title);
            // DatePicker months run 0 to 11 and Joda months run 1 to 12, so March (3) becomes 2
            // here; save adds the 1 back.
            datePicker.updateDate(editItem.date.getYear(), editItem.date.getMonthOfYear() - 1, editItem.date.getDayOfMonth());
        }

        findViewById(R.id.layout_input_btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.layout_input_btn_save).setOnClickListener(v -> save());
    }

    public void save() {
        // This is midnight in the default zone, so the key equals DateTime.toString of any other
        // midnight on that day, such as the keys DaysTabTest stores.
        DateTime day = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0);
        String title = (repeatCheck.isChecked() ? "*" : "") + titleText.getText().toString();
        DayUtils.prepareStorage();
        DBMaker dbMaker = DBMaker.newFileDB(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovedays/lovedaysdb2"));
        dbMaker.closeOnJvmShutdown();
        DB database = dbMaker.make();
        Map<String, String> table = database.getTreeMap("db_table_anniversary");
        // Removing the old key first makes a date change move the entry instead of copying it; put
        // then overwrites any entry already on the new day.
        if (editItem != null) {
            table.remove(editItem.date.toString());
        }
        table.put(day.toString(), title);
        database.commit();
        database.close();
        finish();
    }
}
