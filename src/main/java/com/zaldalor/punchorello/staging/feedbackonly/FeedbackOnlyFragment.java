/*
 * Builds two presenters in onCreate, asks for the store list as soon as the view exists and keeps
 * the reply in stores. Tapping the store field opens a picker over that list, or asks for the
 * stores again while the list is still empty. The picker reports the chosen row back through
 * setSelectedStore. Sending needs a chosen store, non-empty trimmed feedback and an active
 * network. The send shows a modal LoadingDialog, every other progress key uses the inline layout,
 * and onPause lets both presenters cancel their work.
 */
package com.zaldalor.punchorello.staging.feedbackonly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.StoreAdapter2;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.presenters.OtherStoreListPresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.views.OtherStoreListener;
import com.zaldalor.remote.SendFeedbackPresenter;
import com.zaldalor.request.FeedbackRequest;
import com.zaldalor.requester.OtherStoreRequester;
import com.zaldalor.requester.TransactionRequester;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.view.FeedbackView;

import java.util.ArrayList;
import java.util.List;

/**
 * The store screen's Feedback tab. It loads the merchant's stores, lets the member pick one in a
 * list dialog and sends the typed feedback about it.
 */
public class FeedbackOnlyFragment extends Fragment implements View.OnClickListener,
        StoreAdapter2.StoreSelectionListener, OtherStoreListener, FeedbackView {

    /**
     * May be null; the store request then sends null program and store ids.
     */
    private RewardProgramBase rewardCard;
    private UserInfo userInfo;
    private OtherStoreRequester storePresenter;
    private TransactionRequester feedbackPresenter;
    /**
     * One list instance, shared with the picker's adapter; replies clear and refill it rather than
     * replacing it.
     */
    private List<StoreLocation> stores = new ArrayList<>();
    /**
     * Stays null until a row is picked, and sending is refused while it is null.
     */
    private StoreLocation selectedStore;

    private LinearLayout progressLayout;
    private EditText storeField;
    private EditText messageField;
    /**
     * A new dialog is created on each send; dismissProgress closes only the latest one.
     */
    private LoadingDialog progressDialog;

    /**
     * The host of the tab; the tab tells it nothing yet.
     */
    public interface HostListener {
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; the card
     * survives through the arguments set in newInstance.
     */
    public FeedbackOnlyFragment() {
    }

    /**
     * The card may be null; when given, its program and store narrow the store list.
     */
    public static FeedbackOnlyFragment newInstance(RewardProgramBase rewardCard) {
        FeedbackOnlyFragment fragment = new FeedbackOnlyFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardCard", rewardCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments bundle, so the fragment must be created through newInstance; a null
        // card stored there comes back as null.
        rewardCard = (RewardProgramBase) getArguments().getSerializable("rewardCard");
        // The member is parsed from GlobalState's JSON, and its auth key and contact id go into
        // both requests.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        storePresenter = new OtherStoreListPresenter(this);
        feedbackPresenter = new SendFeedbackPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_only, container, false);
        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_feedback_only_progress_layout);
        storeField = (EditText) view.findViewById(R.id.fragment_feedback_only_store);
        storeField.setOnClickListener(this);
        messageField = (EditText) view.findViewById(R.id.fragment_feedback_only_message);
        Button sendButton = (Button) view.findViewById(R.id.fragment_feedback_only_send_button);
        sendButton.setOnClickListener(this);
        // Runs on every view creation, so re-creating the view asks for the stores again.
        loadStores();
        return view;
    }

    private void loadStores() {
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            // The last two fields are always sent as null.
            storePresenter.request(new RewardStoreRequest(userInfo.getAuth_key(),
                    rewardCard != null ? rewardCard.getReward_program_id() : null,
                    rewardCard != null ? rewardCard.getStore_id() : null, null, null));
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_feedback_only_store:
                // An empty list triggers a reload instead of an empty picker; the member taps
                // again once the stores have arrived.
                if (stores.isEmpty()) {
                    loadStores();
                } else {
                    showStorePicker();
                }
                break;
            case R.id.fragment_feedback_only_send_button:
                // Trimmed, so feedback made only of spaces counts as empty.
                String message = messageField.getText().toString().trim();
                // Checks run in order: with no store and no text, only "Please choose a store" is
                // shown.
                if (selectedStore == null) {
                    Toast.makeText(getActivity(), "Please choose a store", Toast.LENGTH_SHORT).show();
                } else if (message.isEmpty()) {
                    Toast.makeText(getActivity(), "Please write your feedback", Toast.LENGTH_SHORT).show();
                } else if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
                    feedbackPresenter.request(new FeedbackRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                            selectedStore.getStore_id(), message));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A tap in the list writes the store's name into the store field, closes the dialog and
     * reports the position to setSelectedStore.
     */
    private void showStorePicker() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Choose Store").create();
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the dialog and the store field so a tap can fill the field and close
        // the picker.
        list.setAdapter(new StoreAdapter2(getActivity(), stores, this, dialog, storeField));
        dialog.setView(list);
        dialog.show();
    }

    @Override
    public void setSelectedStore(int position) {
        // The position indexes the current stores list, the same instance the adapter shows.
        selectedStore = stores.get(position);
    }

    @Override
    public void onRewardStoresSuccess(List<StoreLocation> storeLocations) {
        // Clearing first keeps repeated loads from duplicating stores.
        stores.clear();
        stores.addAll(storeLocations);
    }

    @Override
    public void onSendFeedBackSuccess(ProgressKey key, ErrorInfo errorInfo) {
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        // Only the text is cleared; the chosen store stays selected for another message.
        messageField.setText("");
    }

    @Override
    public void showProgress(ProgressKey key) {
        if (key == ProgressKey.SEND_FEEDBACK) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.show();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        if (key == ProgressKey.SEND_FEEDBACK) {
            // Guards against a dismiss arriving before any send dialog was created.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both presenters are told, whether or not either has a call in flight.
        storePresenter.onScreenPause();
        feedbackPresenter.onScreenPause();
    }
}
