/*
 * Shows the twelve month names in a list and reports the tapped month through
 * MonthSelectionListener.getMonth, then closes. showMonths builds and shows a new dialog each time
 * it is called.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldalor.listener.MonthSelectionListener;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class MonthPickerDialog extends ContextWrapper {
    /**
     * Nothing assigns this after initialisation, so showMonths always returns -1.
     */
    int selectedMonth=-1;
    MonthSelectionListener listener;

    public MonthPickerDialog(Context base,MonthSelectionListener listener) {
        super(base);
        this.listener=listener;
    }

    public int showMonths(){
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Select Month")
                .create();
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_show_months,null);
        ListView dialog_choose_month_listView= (ListView)dialogView.findViewById(R.id.list_choose_date_month);
        List<String>monthNames=new ArrayList<String>();
        monthNames.add("January");
        monthNames.add("February");
        monthNames.add("March");
        monthNames.add("April");
        monthNames.add("May");
        monthNames.add("June");
        monthNames.add("July");
        monthNames.add("August");
        monthNames.add("September");
        monthNames.add("October");
        monthNames.add("November");
        monthNames.add("December");
        // Rows follow the list order, so positions are 0-based: tapping March gives position 2 and
        // the text "March".
        ArrayAdapter<String> dialog_month_adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, monthNames);
        dialog_choose_month_listView.setAdapter(dialog_month_adapter);
        dialog.setView(dialogView);
        dialog_choose_month_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listview, View view,
                                    int position, long id) {

                // The listener receives both the index and the row text, and is called before the
                // dialog closes.
                listener.getMonth(position,listview.getItemAtPosition(position).toString());
                dialog.dismiss();

            }
        });

        dialog.show();
        // Returns as soon as the dialog is shown, before any tap, so the chosen month arrives only
        // through the listener.
        return selectedMonth;
    }
}
