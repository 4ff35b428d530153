/*
 * Shows the signed-in user's photo, name and email, along with three card counts fetched through
 * CardsSummaryPresenterImpl. onCreate parses UserInfo from the JSON held by GlobalState and
 * configures the image loader. onCreateView binds the views, loads the picture and, if the network
 * is up, asks the presenter for the summary; otherwise it shows the no-network layout. The
 * presenter answers through the CardsSummaryView callbacks, which toggle the progress, main and
 * connection-issue layouts. onPause cancels the pending request, the retry controls send it again,
 * and the hosting activity must implement EditProfileListener to receive edit-profile clicks.
 */
package com.zaldalor.punchorello.staging.Profile.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.listener.EditProfileListener;
import com.zaldalor.model.CardSummary;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Profile.view.presenter.CardsSummaryPresenter;
import com.zaldalor.punchorello.staging.Profile.view.presenter.CardsSummaryPresenterImpl;
import com.zaldalor.punchorello.staging.Profile.view.view.CardsSummaryView;
import com.zaldalor.util.ApplicationIdProvider;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.ThemeProvider;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment implements View.OnClickListener, CardsSummaryView {
    /**
     * The field starts as the ImageLoader singleton and onCreate assigns the same singleton again
     * before initialising it.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions;
    NetworkChecker networkChecker;
    LinearLayout progressLayout,noNetworkLayout,connectionIssueLayout;
    Button retryButton;
    private Context themedContext;
    private EditProfileListener profileListener;
    private CardsSummaryPresenter presenter;
    private TextView nameText, emailText, totalCardsText, redeemedCardsText, redeemableCardsText;
    private Button editProfileButton, noNetworkRetryButton;
    private ImageView profileImage, noNetworkRetryImage;
    private FrameLayout totalRewardCircle, redeemableCircle, redeemedCircle;
    /**
     * Holds the last summary delivered by onCardsSummarySuccess.
     */
    private CardSummary cardsSummary;
    private LinearLayout mainLayout;

    /**
     * Parsed from GlobalState in onCreate and again in onResume and in the non-Facebook branch of
     * onCreateView; it is the object passed to the presenter.
     */
    UserInfo userInfo;
    private int appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parsed user info is needed before onCreateView, which reads its image path, name and
        // email.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        networkChecker = new NetworkChecker(getActivity());
        appId = new ApplicationIdProvider(getActivity()).getApplicationId();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // Images are cached in memory and on disk, and profile_large is shown while a download is
        // in progress.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.profile_large)
                .cacheOnDisk(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wrapping the activity with the ThemeProvider theme and cloning the inflater makes the
        // inflated views resolve that theme's attributes.
        themedContext = new ContextThemeWrapper(getActivity(), new ThemeProvider()
                .getTheme());
        // Clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(themedContext);
        View v = localInflater.inflate(R.layout.fragment_user_profile, container, false);

        mainLayout = (LinearLayout) v.findViewById(R.id.fragment_user_profile_main_layout);
        profileImage = (ImageView) v.findViewById(R.id.fragment_user_profile_pic);
        // For Facebook logins, a Facebook Graph URL is loaded as is and any other path is appended
        // to the upload base URL. Other logins re-parse the user info and load the upload URL with
        // Picasso. Every branch clears the image background.
        if (GlobalState.instance.getValidFacebookLogin()) {
            if (userInfo.getProfile_image().startsWith("https://graph.facebook.com/")) {
                imageLoader.displayImage(userInfo.getProfile_image(), profileImage, imageOptions);
                profileImage.setBackgroundResource(android.R.color.transparent);
            } else {
                imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + userInfo.getProfile_image(), profileImage, imageOptions);
                profileImage.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
            Picasso.get().load("https://loyalty.example/Merchant/uploads" + userInfo.getProfile_image()).into(profileImage);
            profileImage.setBackgroundResource(android.R.color.transparent);
        }

        nameText = (TextView) v.findViewById(R.id.fragment_user_profile_firstname_lastname);
        // The name is shown as first name, a space, then last name.
        nameText.setText(userInfo.getFirst_name() + " " + userInfo.getLast_name());
        emailText = (TextView) v.findViewById(R.id.fragment_user_profile_email);
        emailText.setText(userInfo.getEmail());

        redeemedCardsText = (TextView) v.findViewById(R.id.fragment_user_profile_redeemed_cards_no);

        redeemableCardsText = (TextView) v.findViewById(R.id.fragment_user_profile_redeemable_cards_no);
        redeemableCircle = (FrameLayout) v.findViewById(R.id.fragment_user_profile_redeemable_circle_layout);
        redeemableCircle.setOnClickListener(this);

        totalCardsText = (TextView) v.findViewById(R.id.fragment_user_profile_total_cards_no);
        totalRewardCircle = (FrameLayout) v.findViewById(R.id.fragment_user_profile_total_reward_card_circle_layout);
        totalRewardCircle.setOnClickListener(this);

        redeemableCircle = (FrameLayout) v.findViewById(R.id.fragment_user_profile_redeemable_circle_layout);
        redeemableCircle.setOnClickListener(this);

        redeemedCircle = (FrameLayout) v.findViewById(R.id.fragment_user_profile_redeemed_circle_layout);
        redeemedCircle.setOnClickListener(this);

        editProfileButton = (Button) v.findViewById(R.id.fragment_user_profile_edit_profile_button);
        editProfileButton.setOnClickListener(this);

        progressLayout = (LinearLayout) v.findViewById(R.id.fragment_user_profile_progressLayout);
        noNetworkLayout = (LinearLayout) v.findViewById(R.id.fragment_user_profile_no_network_layout);
        noNetworkRetryImage = (ImageView) v.findViewById(R.id.common_no_network_layout_retry_image);
        noNetworkRetryImage.setOnClickListener(this);
        noNetworkRetryButton = (Button) v.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);
        connectionIssueLayout = (LinearLayout) v.findViewById(R.id.fragment_user_profile_connection_issue_layout);
        retryButton = (Button) v.findViewById(R.id.common_connection_issue_layout_retry_button);
        retryButton.setOnClickListener(this);

        // The presenter is created on each view creation, and the fetch starts right away only
        // when the network is available. Without a network, progress is hidden and the no-network
        // layout appears; its retry controls restart the fetch.
        presenter = new CardsSummaryPresenterImpl(this);
        if (networkChecker.isNetworkAvailable()) {
            presenter.postDataForCardSummary(userInfo);
        } else {

            progressLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            profileListener = (EditProfileListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter hides progress and cancels any in-flight call. presenter is set in
        // onCreateView, so this relies on the view having been created.
        presenter.onScreenPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the user info means later retries send the current GlobalState credentials.
        // The name, email and photo already shown are not refreshed here.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_profile_edit_profile_button:
                profileListener.editProfileButtonClicked();
                break;

            // All three retry controls share this branch. It hides the no-network and
            // connection-issue layouts and shows progress before the request is sent again.
            case R.id.common_no_network_layout_retry_image:
            case R.id.common_no_network_layout_retry_button:
            case R.id.common_connection_issue_layout_retry_button:
                // Without a network only a toast is shown and the layouts stay as they are.
                if (networkChecker.isNetworkAvailable()) {
                    noNetworkLayout.setVisibility(View.GONE);
                    connectionIssueLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    presenter.postDataForCardSummary(userInfo);
                } else {
                    Toast.makeText(getActivity(), "No Active Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void showProgress(ProgressKey key) {
        // The key is ignored because the fragment has a single progress layout.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCardsSummarySuccess(CardSummary cardsSummary) {
        // The main layout becomes visible only here, after a successful summary.
        this.cardsSummary = cardsSummary;
        mainLayout.setVisibility(View.VISIBLE);
        totalCardsText.setText(cardsSummary.getTotal_cards());
        redeemableCardsText.setText(cardsSummary.getRedeemable_cards());
        redeemedCardsText.setText(cardsSummary.getRedeemed_cards());

    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        // The presenter has already dismissed progress before this call, and errorInfo is not
        // displayed; the layout's retry button sends the request again.
        connectionIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        // Only the server message is toasted; no layout visibility changes.
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
