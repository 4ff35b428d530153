/*
 * Lets the user pick a company from the list in the supplied CompanyData and hands the chosen
 * Company to a CompanySelectionListener. showCompanyName builds and returns the dialog without
 * showing it. A pick does not close it, so the caller controls showing and dismissing through the
 * returned dialog.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldalor.listener.CompanySelectionListener;
import com.zaldalor.model.Company;
import com.zaldalor.model.CompanyData;
import com.zaldalor.ntyclothingexchange.R;

public class CompanyNameDialog extends ContextWrapper {

    CompanySelectionListener listener;
    CompanyData companies;
    AlertDialog dialog;

    public CompanyNameDialog(Context base, CompanySelectionListener listener, CompanyData companies) {
        super(base);
        this.listener = listener;
        this.companies = companies;
    }

    public AlertDialog showCompanyName() {
        dialog= new AlertDialog.Builder(this)
                .setTitle("Select Company")
                .create();
        View dialogView=View.inflate(this,R.layout.dialog_store_list,null);
        // ArrayAdapter renders each row from the Company's toString, so that decides the text
        // shown.
        ArrayAdapter<Company> adapter = new ArrayAdapter<Company>(this, android.R.layout.simple_dropdown_item_1line, companies.getCheckPhoneNoDataList());
        ListView listView=(ListView)dialogView.findViewById(R.id.dialog_store_list_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The item comes from the adapter built above, which holds only Company objects,
                // so the cast matches what was listed at that position.
                listener.onCompanySelected((Company)adapterView.getItemAtPosition(position));
            }
        });
        dialog.setView(dialogView);
        return dialog;
    }
}
