/*
 * Loads a brand's notification settings for the signed-in contact, shows them as a list of
 * toggles, and sends the edited list back only when the save button finds a change.
 * onActivityCreated starts the load through a new CustomerBrandSettingPresenter, and only when the
 * application id is 1, 2 or 3. The success callback keeps settingList, the same list object given
 * to the adapter, and builds copiedSettingList from new BrandSetting objects to serve as the
 * last-saved baseline. A save click runs applyChanges against that baseline before calling
 * CommunicationSettingPresenter, and savedBaseline holds the flags from before the save so a
 * network failure can roll the baseline back. Each presenter callback names a ProgressKey, which
 * decides whether the inline progress layout, the modal dialog or the error layouts change.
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
import com.zaldalor.adapter.NotificationSettingAdapter;
import com.zaldalor.view.CommunicationView;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.CommunicationSettingContract;
import com.zaldalor.contract.SettingRequest;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.CommunicationSetting;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.presenter.CommunicationSettingPresenter;
import com.zaldalor.presenter.CustomerBrandSettingPresenter;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.punchorello.staging.Interest.view.InterestSettingView;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.SetCommunicationRequest;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the brand's notification settings as toggles. CustomerBrandSettingPresenter loads them
 * and CommunicationSettingPresenter saves them.
 */
public class BrandCommunicationFragment extends Fragment implements View.OnClickListener, InterestSettingView, CommunicationView {

    private NotificationSettingAdapter adapter;
    private SettingRequest request;
    private CommunicationSettingContract presenter;
    private UserInfo userInfo;
    private NetworkChecker networkUtil;
    /**
     * Read once in onCreate. requestCommunicationSetting loads only when it is 1, 2 or 3, and
     * styleProgressDialog picks the indicator style by it.
     */
    private int applicationId;
    private GlobalState globalState;

    private LinearLayout mainLayout;
    private RecyclerView recyclerView;
    private Button saveButton;

    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private Button noNetworkRetryButton;
    private LinearLayout noResultLayout;
    TextView transactionEmailText;
    private LinearLayout connectionIssueLayout;
    private Button connectionIssueRetryButton;

    private LoadingDialog progressDialog;

    /**
     * The list object the adapter displays and the save request sends, replaced on each successful
     * load.
     */
    private List<BrandSetting> settingList = new ArrayList<>();
    /**
     * Baseline made of new BrandSetting objects, so toggles on settingList reach it only when
     * applyChanges copies them across.
     */
    private List<BrandSetting> copiedSettingList = new ArrayList<>();
    /**
     * Enabled flags of the baseline as they were at the start of the latest applyChanges call,
     * index for index, for restoreBaseline.
     */
    private List<Boolean> savedBaseline = new ArrayList<>();

    public BrandCommunicationFragment() {
        //Default Constructor
    }

    /**
     * Places both holders in the argument bundle as Serializable values under fixed keys.
     */
    public static BrandCommunicationFragment newInstance(CommunicationSetting communicationSettingHolder, CommunicationSetting communicationSettingHolderOriginal) {
        BrandCommunicationFragment brandCommunicationFragment = new BrandCommunicationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("communicationSettingHolder", communicationSettingHolder);
        bundle.putSerializable("communicationSettingHolderOriginal", communicationSettingHolderOriginal);
        brandCommunicationFragment.setArguments(bundle);

        return brandCommunicationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Parse the JSON data whether this user is valid respectively
        Gson gson = new Gson();
        globalState = GlobalState.instance;
        applicationId = new AppContextWrapper(getActivity()).getApplicationId();
        // The JSON string kept by GlobalState becomes the UserInfo whose auth key and contact id
        // go into both the load and the save request. Because this runs in onCreate, it is set
        // before any request is sent.
        userInfo = gson.fromJson(globalState.getValidUserInfo(), UserInfo.class);

        networkUtil = new NetworkChecker(getActivity());
        // This presenter only saves. Loading uses a separate CustomerBrandSettingPresenter,
        // created anew for each attempt.
        presenter = new CommunicationSettingPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_notification, container, false);

        mainLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_notification_main_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_brand_notification_list_recyclerview);
        transactionEmailText = (TextView) view.findViewById(R.id.fragment_brand_notification_transaction_email_text);
        saveButton = (Button) view.findViewById(R.id.fragment_brand_notification_save_button);
        saveButton.setOnClickListener(this);

        progressLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_notification_progress_layout);

        int appId = new AppContextWrapper(getActivity()).getApplicationId();
        AVLoadingIndicatorView avi =  (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        // Only application id 1 changes the inline loading indicator. Other ids keep the style set
        // in the layout.
        if(appId == 1)
        {
            avi.setIndicator("LineScaleIndicator");
        }

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_notification_no_network_layout);
        noNetworkRetryButton = (Button) view.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);

        noResultLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_notification_no_result_layout);
        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.fragment_brand_notification_connection_issue_layout);
        connectionIssueRetryButton = (Button) view.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView has bound the views, because
        // requestCommunicationSetting changes their visibility and reads the activity's intent.
        requestCommunicationSetting();
    }

    private void requestCommunicationSetting() {
        // For any other application id, this method sends nothing and leaves every layout as it
        // is.
        if (applicationId == 1
                || applicationId == 2
                || applicationId == 3) {

            // Hides the content and both error layouts before a retry, so the screen shows only
            // the outcome of this attempt.
            mainLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            connectionIssueLayout.setVisibility(View.GONE);
            saveButton.setText(getActivity().getResources().getString(R.string.save_notification_button_text_grandstay));

            //Whenever phone has internet connectivity
            if (networkUtil.isNetworkAvailable()) {
                // Each attempt gets a new presenter. The brand id comes from the hosting
                // activity's "brand_id" intent extra, and the second body field is null.
                request = new CustomerBrandSettingPresenter(this);
                request.request(new SettingRequestBody(userInfo.getAuth_key(), null, userInfo.getContact_id(), getActivity().getIntent().getStringExtra("brand_id")));
            } else {
                //Hide the progress layout and show the no network layout
                progressLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSetCommunicationSettingSuccess(ErrorInfo errorInfo) {
        // Shows the server's message as the only feedback for a successful save.
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after showProgress has created and shown progressDialog, because it replaces the
     * dialog's content with a new large indicator. Id 1 gets a line-scale indicator, id 3 gets a
     * ball-spin indicator in its own color, and every other id gets the ball-spin indicator in the
     * same color as id 1.
     */
    private void styleProgressDialog() {
        AVLoadingIndicatorView indicator = new AVLoadingIndicatorView(getActivity(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        // Style the indicator based on the application id
        switch (applicationId) {
            case 1:
                indicator.setIndicator("LineScaleIndicator");
                indicator.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break;

            case 3:
                indicator.setIndicator("BallSpinFadeLoaderIndicator");
                indicator.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.nty_clothing_blue));
                break;

            default:
                indicator.setIndicator("BallSpinFadeLoaderIndicator");
                indicator.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
        }

        // Assign the created style to progressDialog
        progressDialog.setContentView(indicator);
    }
    @Override
    public void showProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case CUSTOMER_BRAND_SETTING:
                // The load uses the inline layout. A save instead builds a new modal dialog each
                // time.
                progressLayout.setVisibility(View.VISIBLE); //Show progressLayout
                break;

            case SET_COMMUNICATION_SETTING:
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
                progressLayout.setVisibility(View.GONE);//Hide progressLayout
                // The main layout is shown as soon as the load ends, whatever its outcome.
                mainLayout.setVisibility(View.VISIBLE);
                break;

            case SET_COMMUNICATION_SETTING:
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
        // kept edits still count as changes, and shows a toast.
        switch (progressKey) {
            case CUSTOMER_BRAND_SETTING:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;

            case SET_COMMUNICATION_SETTING:
                restoreBaseline();
                Toast.makeText(getActivity(), info.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo info) {
        // Only a toast is shown here. The layouts keep whatever state they had.
        Toast.makeText(getActivity(), info.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_connection_issue_layout_retry_button:
            case R.id.common_no_network_layout_retry_button:
                requestCommunicationSetting();
                break;

            case R.id.fragment_brand_notification_save_button:
                // applyChanges both detects the edits and records them in the baseline, so a
                // request is sent only when at least one flag differs. Otherwise nothing goes to
                // the server.
                if (this.applyChanges()) {
                    presenter.dataForSetCommunicationSetting(new SetCommunicationRequest(userInfo.getAuth_key(), getActivity().getIntent().getStringExtra("brand_id"), userInfo.getContact_id(), settingList));
                } else {
                    Toast.makeText(getActivity(), "No changes made", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Compares the two lists by index. copiedSettingList holds the baseline and settingList holds
     * the toggles. The lists must be in the same order, and settingList must be at least as long.
     * Differing flags are copied into the baseline, so repeating a save without edits returns
     * false. Example: baseline [off, on] and edited [on, on] set index 0 on and return true. A
     * save that fails on the network restores the baseline through restoreBaseline.
     */
    private boolean applyChanges() {
        boolean isChanged = false;
        savedBaseline.clear();
        // The loop is bounded by the baseline's size, so any extra entries in settingList are
        // never compared.
        for (int i = 0; i < copiedSettingList.size(); i++) {
            // The flag is recorded before any change so that restoreBaseline can undo this whole
            // call.
            savedBaseline.add(copiedSettingList.get(i).isEnabled());
            if (copiedSettingList.get(i).isEnabled() != settingList.get(i).isEnabled()) {
                if (settingList.get(i).isEnabled()) {
                    copiedSettingList.get(i).setEnabled(true);
                } else {
                    copiedSettingList.get(i).setEnabled(false);
                }

                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Writes back the flags recorded by the last applyChanges. Example: baseline [off, on] is
     * edited to [on, on], applyChanges records [off, on] and sets the baseline to [on, on], and
     * after a failed save this resets it to [off, on], so the next click sees index 0 as changed
     * again.
     */
    private void restoreBaseline() {
        for (int i = 0; i < savedBaseline.size(); i++) {
            copiedSettingList.get(i).setEnabled(savedBaseline.get(i));
        }
    }

    @Override
    public void onCustomerBrandSettingSuccess(List<BrandSetting> brandSettingList, List<BrandSetting> brandSettingListOriginal, List<BrandInterest> brandInterestList, List<BrandInterest> brandInterestListOriginal, ErrorInfo success) {
        // settingList becomes the very list the adapter shows. copiedSettingList is cleared first
        // so that a reload rebuilds the baseline instead of adding to an old one.
        settingList = brandSettingList;
        copiedSettingList.clear();
        for (int i = 0; i < brandSettingList.size(); i++) {
            // Copies the disabled flag, enabled flag, name and type into a new object, so later
            // toggles on the displayed item leave this copy as it was.
            copiedSettingList.add(new BrandSetting(brandSettingList.get(i).isDisabled(), brandSettingList.get(i).isEnabled(), brandSettingList.get(i).getName(), brandSettingList.get(i).getType()));
        }

        mainLayout.setVisibility(View.VISIBLE);
        adapter = new NotificationSettingAdapter(getActivity(), brandSettingList);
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

        //If the variable transaction_email_text is being set in merchant setting
        if(globalState.getMerchantSetting().getTransaction_email_text().length() > 0)
            transactionEmailText.setText(globalState.getMerchantSetting().getTransaction_email_text());
    }
}
