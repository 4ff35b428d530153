/*
 * Loads the brand's interest list for the signed-in contact, shows it as toggles, and sends the
 * edited list when a save finds a change. onActivityCreated and both retry buttons start a
 * CustomerBrandSettingPresenter load keyed by a string resource, but only the first load checks
 * the application id. The success callback keeps interestList, the list the adapter displays, and
 * wraps the list passed as the original interests in interestHolder as the baseline. A save runs
 * applyInterestChanges against that baseline and then calls the InterestPresenter, and
 * savedBaseline lets a failed save roll the baseline back. An empty result shows the no-result
 * layout instead, and onPause tells the latest load presenter that the screen has paused.
 */
package com.zaldalor.punchorello.staging.Interest;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.BrandInterestAdapter;
import com.zaldalor.callback.InterestView;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.SettingRequest;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.InterestHolder;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.presenter.CustomerBrandSettingPresenter;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.punchorello.staging.Interest.presenter.InterestPresenter;
import com.zaldalor.punchorello.staging.Interest.presenter.InterestPresenterImpl;
import com.zaldalor.punchorello.staging.Interest.view.InterestSettingView;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.SetInterestRequest;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BrandInterestFragment extends Fragment implements View.OnClickListener, InterestSettingView, InterestView {

    private BrandInterestAdapter adapter;
    private SettingRequest request;
    private InterestPresenter presenter;
    private UserInfo userInfo;
    private NetworkChecker networkUtil;

    private LinearLayout mainLayout;
    private RecyclerView recyclerView;
    private Button saveButton;

    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private Button noNetworkRetryButton;
    private LinearLayout noResultLayout;
    private TextView noResultText;
    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;

    private LoadingDialog progressDialog;

    /**
     * The baseline. Only a load that returns at least one interest sets it, and
     * applyInterestChanges and restoreBaseline read it.
     */
    private InterestHolder interestHolder;
    /**
     * The list object the adapter displays and the save request sends.
     */
    private List<BrandInterest> interestList = new ArrayList<>();
    private List<InterestHolder> interestHolderOriginal = new ArrayList<>();
    /**
     * Baseline enabled flags as they were at the start of the latest applyInterestChanges call,
     * for restoreBaseline.
     */
    private List<Boolean> savedBaseline = new ArrayList<>();

    public BrandInterestFragment() {
        //Default Constructor
    }

    public static BrandInterestFragment newInstance(InterestHolder interestHolder, InterestHolder interestHolderOrig){
        BrandInterestFragment brandInterestFragment = new BrandInterestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("interestHolder", interestHolder);
        bundle.putSerializable("interestHolderOrig", interestHolderOrig);
        brandInterestFragment.setArguments(bundle);

        return brandInterestFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Parse the JSON data whether this user is valid respectively
        Gson gson = new Gson();
        // The JSON string kept by GlobalState becomes the UserInfo whose auth key and contact id
        // go into every load and save request.
        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        networkUtil = new NetworkChecker(getActivity());
        // This presenter only saves. Loads use a CustomerBrandSettingPresenter held in request.
        presenter = new InterestPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_interest, container, false);

        // Reference all UI elements
        mainLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_interest_main_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_brand_interest_recyclerview);
        saveButton = (Button) view.findViewById(R.id.fragment_brand_interest_save_button);
        saveButton.setOnClickListener(this);

        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_interest_progress_layout);
        // The id is read through the RewardCardActivity instance. Only id 1 changes the inline
        // indicator's style.
        int appId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        if(appId == 1){
            avi.setIndicator("LineScaleIndicator");
        }

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_interest_no_network_layout);
        noNetworkRetryButton = (Button) view.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);
        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_interest_connection_issue_layout);
        connectionIssueRetryButton = (Button) view.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);
        noResultLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_interest_no_result_layout);
        noResultText = (TextView) view.findViewById(R.id.common_no_result_response);
        // The shared no-result view gets this screen's own message.
        noResultText.setText(getString(R.string.fragment_brand_interest_no_result_text));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int appId = new AppContextWrapper(getActivity()).getApplicationId();

        // Other application ids send nothing here and leave the layouts as inflated. The retry
        // buttons skip this check.
        if (appId == 1
                || appId == 2
                || appId == 3) {

            //Whenever phone has Internet connectivity
            if (networkUtil.isNetworkAvailable()) {
                request = new CustomerBrandSettingPresenter(this);
                // The fourth body field is a key taken from a string resource, while the save
                // request takes the brand id from the intent.
                request.request(new SettingRequestBody(userInfo.getAuth_key(), null, userInfo.getContact_id(), getString(R.string.fragment_brand_interest_customer_brand_setting_request_key)));
            } else {
                //Hide the progress layout and show the no network layout
                progressLayout.setVisibility(View.GONE);  //Hide progressLayout
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSetCustomerInterestSuccess(ErrorInfo errorInfo) {
        // Shows the server's message as the only feedback for a successful save.
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after showProgress has created and shown progressDialog, because it replaces the
     * dialog's content. The id is read again here. Id 1 gets a line-scale indicator, id 3 gets a
     * ball-spin indicator in its own color, and every other id gets the ball-spin indicator in id
     * 1's color.
     */
    private void styleProgressDialog() {
        int appId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        // Style the indicator based on the application id
        AVLoadingIndicatorView avi = new AVLoadingIndicatorView(getActivity(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (appId) {
            case 1:
                avi.setIndicator("LineScaleIndicator");
                avi.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break;

            case 3:
                avi.setIndicator("BallSpinFadeLoaderIndicator");
                avi.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.nty_clothing_blue));
                break;

            default:
                avi.setIndicator("BallSpinFadeLoaderIndicator");
                avi.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
        }
        // Assign the created style to progressDialog
        progressDialog.setContentView(avi);
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case CUSTOMER_BRAND_SETTING:
                progressLayout.setVisibility(View.VISIBLE); //Show progressLayout
                break;

            case SET_CUSTOMER_INTEREST:
                // A new dialog is built for each save, and dismissProgress closes the latest one.
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.show();
                styleProgressDialog();
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case CUSTOMER_BRAND_SETTING:
                // The main layout is left alone here. onCustomerBrandSettingSuccess decides
                // between it and the no-result layout.
                progressLayout.setVisibility(View.GONE); //Hide progressLayout
                break;

            case SET_CUSTOMER_INTEREST:
                // The check covers a dismiss that arrives when no save has created a dialog yet.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo info) {
        // A failed load shows the retry layout. A failed save puts the baseline back, so the
        // edited toggles left on screen still count as changes, and shows a toast.
        switch(progressKey){
            case CUSTOMER_BRAND_SETTING:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;

            case SET_CUSTOMER_INTEREST:
                restoreBaseline();
                Toast.makeText(getActivity(), info.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo info) {
        // Only a toast is shown here. No layout or baseline changes.
        Toast.makeText(getActivity(), info.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_brand_interest_save_button:
                // applyInterestChanges both detects and records the edits, so nothing is sent when
                // every flag matches the baseline.
                if (this.applyInterestChanges()) {
                    presenter.request(new SetInterestRequest(userInfo.getAuth_key(), getActivity().getIntent().getStringExtra("brand_id"), userInfo.getContact_id(), interestList));
                } else {
                    Toast.makeText(getActivity(), "No changes made", Toast.LENGTH_SHORT).show();
                }
                break;

            // Repeats the first load's body after a fresh network check. Without a connection it
            // shows a toast and leaves the layouts as they are.
            case R.id.common_no_network_layout_retry_button:
                if (networkUtil.isNetworkAvailable()) {
                    request = new CustomerBrandSettingPresenter(this);
                    request.request(new SettingRequestBody(userInfo.getAuth_key(), null, userInfo.getContact_id(), getString(R.string.fragment_brand_interest_customer_brand_setting_request_key)));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.common_connection_issue_layout_retry_button:
                // Same steps as the no-network retry, including a new presenter for each attempt.
                if (networkUtil.isNetworkAvailable()) {
                    request = new CustomerBrandSettingPresenter(this);
                    request.request(new SettingRequestBody(userInfo.getAuth_key(), null, userInfo.getContact_id(), getString(R.string.fragment_brand_interest_customer_brand_setting_request_key)));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Compares the two lists by index. interestHolder holds the baseline and interestList holds
     * the toggles. The lists must be in the same order, and interestList must be at least as long
     * as the baseline. Each differing flag is copied into the baseline, so a second save with no
     * new edits reports no changes. Example: baseline [on, off] and edited [on, on] set index 1 on
     * and return true. Calling again returns false. A save that fails on the network restores the
     * baseline through restoreBaseline.
     */
    private boolean applyInterestChanges() {
        boolean isChanged = false;
        savedBaseline.clear();
        // The loop is bounded by the baseline's size, so interestList is read only up to that
        // length.
        for (int i = 0; i < interestHolder.getInterestList().size(); i++) {
            // The flag is recorded before any change so that restoreBaseline can undo this whole
            // call.
            savedBaseline.add(interestHolder.getInterestList().get(i).isEnable());
            if (interestHolder.getInterestList().get(i).isEnable() != interestList.get(i).isEnable()) {
                if (interestList.get(i).isEnable()) {
                    interestHolder.getInterestList().get(i).setEnable(true);
                } else {
                    interestHolder.getInterestList().get(i).setEnable(false);
                }

                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Writes back the flags recorded by the last applyInterestChanges. Example: baseline [on, off]
     * is edited to [on, on], applyInterestChanges records [on, off] and sets the baseline to [on,
     * on], and after a failed save this resets it to [on, off], so the next click sends the edit
     * again.
     */
    private void restoreBaseline() {
        for (int i = 0; i < savedBaseline.size(); i++) {
            interestHolder.getInterestList().get(i).setEnable(savedBaseline.get(i));
        }
    }

    @Override
    public void onCustomerBrandSettingSuccess(List<BrandSetting> brandSettingList, List<BrandSetting> brandSettingListOriginal, List<BrandInterest> brandInterestList, List<BrandInterest> interestListOriginal, ErrorInfo success) {
        // Both error layouts are hidden because this callback can follow a retry that first showed
        // one of them.
        connectionIssueLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        // With an empty interest list, interestList and interestHolder keep their earlier values.
        if (!brandInterestList.isEmpty()) {
            this.interestList = brandInterestList;
            // The baseline wraps the list the presenter passed as the original interests, while
            // the adapter gets brandInterestList.
            this.interestHolder = new InterestHolder(interestListOriginal);
            mainLayout.setVisibility(View.VISIBLE);
            adapter = new BrandInterestAdapter(getActivity(), brandInterestList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            Drawable dividerDrawable;
            // API 21 and above pass the activity theme to getDrawable. Older versions use the
            // one-argument overload.
            if (Build.VERSION.SDK_INT >= 21) {
                dividerDrawable = getActivity().getResources().getDrawable(R.drawable.divider, getActivity().getTheme());
            } else {
                dividerDrawable = getActivity().getResources().getDrawable(R.drawable.divider);
            }
            recyclerView.addItemDecoration(new DividerDecoration(dividerDrawable, true, true));

            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            // An empty result swaps the content for the no-result layout, so the save button is
            // hidden with it.
            mainLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // request stays null until a load has started. Only the presenter from the latest load
        // attempt is notified.
        if (request != null) {
            request.onScreenPause();
        }
    }
}
