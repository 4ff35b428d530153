/*
 * Lets the user pick a state or province for a country from a searchable list fetched through
 * StatesPresenter, with this class acting as the StatesView that receives the presenter's
 * callbacks. showStateList inflates a fresh view and either reuses states already loaded for the
 * same country or starts a request. Progress callbacks toggle a loading panel, and a successful
 * load fills the list through showStates, whose adapter passes picks to the SelectedStateListener
 * given at construction.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaldalor.adapter.StateAdapter;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.callback.SelectedStateListener;
import com.zaldalor.model.State;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.requester.StatesRequester;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.remote.StatesPresenter;
import com.zaldalor.response.StatesRequest;
import com.zaldalor.view.StatesView;

import java.util.ArrayList;
import java.util.List;

public class StateListDialog extends ContextWrapper implements StatesView {

    private EditText searchField;
    private RecyclerView stateList;
    private LinearLayout progressLayout;
    private AlertDialog dialog;

    /**
     * Country the cached states belong to; it is set when a request starts, so it can be ahead of
     * the states list until the load succeeds.
     */
    private String countryCode;
    private StatesRequester statesRequester;
    private SelectedStateListener stateSelectionListener;

    private StateAdapter adapter;

    /**
     * Cache of the last loaded states, replaced with an empty list whenever a new country is
     * requested.
     */
    private List<State> states = new ArrayList<>();

    public StateListDialog(Context base, SelectedStateListener listener) {
        super(base);
        stateSelectionListener = listener;
    }

    /**
     * Each call builds a new dialog and rebinds the view fields, so later callbacks update the
     * newest view. The dialog is returned unshown.
     */
    public AlertDialog showStateList(UserInfo userInfo, String country) {
        dialog = new AlertDialog.Builder(this)
                .setTitle("Choose State/Province").create();
        View view = View.inflate(this, R.layout.dialog_state_option, null);

        searchField = (EditText) view.findViewById(R.id.dialog_state_option_search);
        // Filters the state list as the user types
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the current length is less than the previous, reset adapter data
                if (count < before) adapter.resetData();
                // A single backspace arrives with before 1 and count 0, which triggers the reset;
                // the filter then runs on the full query string either way.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        stateList = (RecyclerView) view.findViewById(R.id.dialog_state_option_recyclerview);
        progressLayout = (LinearLayout) view.findViewById(R.id.dialog_state_option_progress_layout);

        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StateListDialog.this.dialog.dismiss();
            }
        });

        // Cache hit: the country matches ignoring case ("us" and "US"), and states are already
        // loaded, so the list shows at once with no request. An empty cache always leads to a
        // fresh request.
        if (countryCode != null && countryCode.equalsIgnoreCase(country) && !states.isEmpty()) {
            showStates(states);
        } else {
            countryCode = country;
            // Clearing here means a pending or failed load leaves the cache empty, so the next
            // call requests again.
            states = new ArrayList<>();
            statesRequester = new StatesPresenter(this);
            statesRequester.request(new StatesRequest(userInfo.getAuth_key(), country));
        }

        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void showProgress(ProgressKey key) {
        // The key argument is ignored; every progress signal shows the same panel.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStatesLoadSuccess(List<State> states) {
        // Going through showStates also stores the list as the cache for the next call with this
        // country.
        showStates(states);
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {

    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {

    }

    private void showStates(List<State> states) {
        this.states = states;
        progressLayout.setVisibility(View.GONE);
        searchField.setVisibility(View.VISIBLE);
        stateList.setVisibility(View.VISIBLE);

        // A new layout manager, decoration and adapter are attached on each call, which fits
        // because each showStateList call inflates a new RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        stateList.setHasFixedSize(true);
        stateList.setLayoutManager(manager);
        stateList.setItemAnimator(new DefaultItemAnimator());

        Drawable dividerDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerDrawable = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            dividerDrawable = getResources().getDrawable(R.drawable.divider);
        }

        stateList.addItemDecoration(new DividerDecoration(dividerDrawable, true, true));

        adapter = new StateAdapter(this, states, stateSelectionListener);
        stateList.setAdapter(adapter);
    }
}
