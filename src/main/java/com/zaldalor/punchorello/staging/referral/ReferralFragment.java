/*
 * Shows the referral screen and sends referral emails for the stored user. onCreate parses the
 * user info and builds a details presenter and an email presenter, each holding this fragment as
 * its view. onActivityCreated then asks for referral details with the user's contact id and auth
 * key. Details come back through onReferralSuccess(ReferralDetails), which shows the main layout
 * or a not-available message, and email replies come back through onReferralSuccess(String). Both
 * presenters pass ProgressKey.REFERRAL, so they drive the modal dialog, while failures reveal a
 * no-network layout whose retry button repeats the details request.
 */
package com.zaldalor.punchorello.staging.referral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.referral.callback.ReferralCodeCallback;
import com.zaldalor.punchorello.staging.referral.callback.ReferralDetailCallback;
import com.zaldalor.punchorello.staging.referral.model.ReferralDetails;
import com.zaldalor.punchorello.staging.referral.model.ReferralEmailRequest;
import com.zaldalor.punchorello.staging.referral.model.ReferralRequest;
import com.zaldalor.punchorello.staging.referral.presenter.ReferralEmailPresenter;
import com.zaldalor.punchorello.staging.referral.presenter.ReferralEmailPresenterImpl;
import com.zaldalor.punchorello.staging.referral.presenter.ReferralPresenter;
import com.zaldalor.punchorello.staging.referral.presenter.ReferralPresenterImpl;
import com.zaldalor.punchorello.staging.Register.validator.RegisterValidator;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

public class ReferralFragment extends Fragment implements View.OnClickListener, ReferralDetailCallback,ReferralCodeCallback {
    private ImageView imageView;
    LinearLayout progressLayout;
    LinearLayout noResultLayout;
    LinearLayout noNetworkLayout;
    LinearLayout connectionIssueLayout;
    RelativeLayout mainLayout;
    Button referralButton;
    TextView messageText;
    EditText emailInput;
    TextView headerText;
    /**
     * A new dialog is created on each REFERRAL showProgress call; dismissProgress closes the
     * latest one and does nothing while none has been made.
     */
    LoadingDialog loadingDialog;
    /**
     * Assigned only after the views were filled without an exception.
     */
    ReferralDetails referralDetails;
    UserInfo userInfo;
    /**
     * Read in onCreateView and also read by showLoadingIndicator, so it picks the indicator style,
     * the artwork and the dialog colour; the values handled are 1, 2 and 3.
     */
    int applicationId;
    private NetworkChecker networkUtil;
    Button retryButton;
    ReferralPresenter referralPresenter;
    ReferralEmailPresenter emailPresenter;
    TextView notAvailableText;

    public static ReferralFragment newInstance() {
        return new ReferralFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters' requests take their contact id and auth key from this object, so it
        // must be parsed before onActivityCreated sends the first request.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        networkUtil = new NetworkChecker(getActivity());
        referralPresenter = new ReferralPresenterImpl(this);
        emailPresenter = new ReferralEmailPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_referral, container, false);
        this.progressLayout = (LinearLayout) view.findViewById(R.id.activity_referral_progress_layout);
        // The id is read here rather than in onCreate, so any use before the view is created would
        // see 0.
        applicationId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.common_loading_progressbar);
        // Id 1 switches the inline indicator to LineScaleIndicator; other ids keep whatever the
        // layout declares.
        if (applicationId == 1) {
            progressBar.setIndicator("LineScaleIndicator");
        }
        imageView = (ImageView) view.findViewById(R.id.activity_referral_image);
        noResultLayout = (LinearLayout) view.findViewById(R.id.activity_referral_progress_no_result_layout);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.activity_referral_progress_no_network_layout);
        connectionIssueLayout = (LinearLayout) view.findViewById(R.id.activity_referral_progress_connection_issue_layout);
        mainLayout = (RelativeLayout) view.findViewById(R.id.activity_referral_main_layout);
        referralButton = (Button) view.findViewById(R.id.activity_referral_button);
        messageText = (TextView) view.findViewById(R.id.activity_referral_text);
        emailInput = (EditText) view.findViewById(R.id.activity_referral_referral_code);
        headerText = (TextView) view.findViewById(R.id.referral_text_header);
        retryButton = (Button) view.findViewById(R.id.common_no_network_layout_retry_button);
        // The inline progress layout starts hidden; only showProgress with a key other than
        // REFERRAL shows it again.
        progressLayout.setVisibility(View.GONE);
        referralButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        notAvailableText = (TextView) view.findViewById(R.id.activity_referral_not_available_text_view);
        // The referral artwork depends on the application id
        switch (applicationId) {
            // Ids other than 1, 2 and 3 leave the image empty here and also in onReferralSuccess.
            case 1:
                Picasso.get().load(R.drawable.refer_image_device_pitstop).into(imageView);
                break;
            case 2:
            case 3:
                Picasso.get().load(R.drawable.refer_main).into(imageView);
                break;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request goes out here so that the views the callbacks touch are already inflated.
        if (networkUtil.isNetworkAvailable()) {
            referralPresenter.onRequest(new ReferralRequest(userInfo.getContact_id(), userInfo.getAuth_key()));
        } else {
            // When offline, no request is sent, and the retry button in this layout becomes the
            // only way to fetch details.
            progressLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReferralSuccess(ReferralDetails referralDetails) {
        progressLayout.setVisibility(View.GONE);
        // The flag arrives as a string, and Boolean.parseBoolean is true only for "true" in any
        // case, so null, "1" or "yes" all show the not-available text.
        if (Boolean.parseBoolean(referralDetails.getAllow_customer_referral())) {
            try {
                mainLayout.setVisibility(View.VISIBLE);
                messageText.setText(referralDetails.getReferee_share_message());
                headerText.setText(referralDetails.getReferral_title());
                switch (applicationId) {
                    case 2:
                    case 1:
                    case 3:
                        // The server's image path is appended to a fixed media base address.
                        Picasso.get().load("https://media.example/Merchant/uploads" + referralDetails.getReferral_image()).into(imageView);
                        break;
                }
                this.referralDetails = referralDetails;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            notAvailableText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // The dialog must exist before showLoadingIndicator runs, because that method sets the
        // dialog's content view.
        if (progressKey.equals(ProgressKey.REFERRAL)) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            showLoadingIndicator();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        if(progressKey.equals(ProgressKey.REFERRAL)){
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo error) {
        // This handles network failures and server failures from both presenters, so a failed
        // email send also shows the retry layout, and retry then re-requests details.
        progressLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo error) {
        // Reached when the details reply has status FAIL.
        progressLayout.setVisibility(View.GONE);
        notAvailableText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_referral_button:
                sendReferralEmail();
                break;
            case R.id.common_no_network_layout_retry_button:
                // The no-network layout is hidden only once connectivity is confirmed; otherwise
                // it stays and a toast explains.
                if (networkUtil.isNetworkAvailable()) {
                    noNetworkLayout.setVisibility(View.GONE);
                    referralPresenter.onRequest(new ReferralRequest(userInfo.getContact_id(), userInfo.getAuth_key()));
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Checks connectivity first, then validates the trimmed address with RegisterValidator. An
     * invalid address sends nothing from here, and a valid one is sent trimmed together with the
     * user's id and key.
     */
    private void sendReferralEmail() {
        if (networkUtil.isNetworkAvailable()) {
            RegisterValidator loginValidator = new RegisterValidator(getActivity());
            boolean isValidEmail = loginValidator.validateEmail(emailInput.getText().toString().trim());
            if (isValidEmail) {
                emailPresenter.onRequest(new ReferralEmailRequest(userInfo.getContact_id(), userInfo.getAuth_key(), emailInput.getText().toString().trim()));
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReferralSuccess(String message) {
        emailInput.setText("");
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a large indicator for the dialog. Id 3 gives a blue ball spinner, id 1 a green line
     * scale, and any other id a green ball spinner.
     */
    private void showLoadingIndicator() {
        AVLoadingIndicatorView progressBar = new AVLoadingIndicatorView(getActivity(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (applicationId) {
            case 3:
                progressBar.setIndicator("BallSpinFadeLoaderIndicator");
                progressBar.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.nty_clothing_blue));
                break;
            case 1:
                progressBar.setIndicator("LineScaleIndicator");
                progressBar.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break;
            default:
                progressBar.setIndicator("BallSpinFadeLoaderIndicator");
                progressBar.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
        }
        loadingDialog.setContentView(progressBar);
    }
}
