/*
 * Shows a single store-credit balance and its currency symbol. onCreate reads an ActionResult from
 * the fragment arguments under the key "store credit", and onCreateView fills the two text views
 * from it. newInstance sets no arguments, so in that case the views keep their layout defaults.
 */
package com.zaldalor.punchorello.staging.storecredit.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.model.ActionResult;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.BalanceFormatter;

public class StoreCreditBalanceFragment extends Fragment {
    TextView balanceView;
    TextView currencySymbolView;
    ActionResult storeCredit;

    public static StoreCreditBalanceFragment newInstance() {
        return new StoreCreditBalanceFragment();
    }

    public StoreCreditBalanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key must match the "store credit" key used by whoever builds the
            // arguments. Without arguments, storeCredit stays null.
            storeCredit = (ActionResult) getArguments().getSerializable("store credit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_credit, container, false);
        currencySymbolView = (TextView) view.findViewById(R.id.fragment_store_credit_currency_symbol);
        balanceView = (TextView) view.findViewById(R.id.fragment_store_credit_balance);
        if (storeCredit != null) {
            currencySymbolView.setText(storeCredit.getCurrency_symbol());
            // The currency symbol view is made visible only when a store credit was supplied.
            currencySymbolView.setVisibility(View.VISIBLE);
            // The balance must be numeric text, because Double.parseDouble throws on null or
            // non-numeric input. BalanceFormatter then formats it with two decimal digits.
            balanceView.setText(new BalanceFormatter().twoDigitBehindDecimal(Double.parseDouble(storeCredit.getBalance())));
        }
        return view;
    }
}
