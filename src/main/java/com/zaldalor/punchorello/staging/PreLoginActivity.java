/*
 * Runs the sign-in entry screen. On first launch it shows an intro image pager, and after that a
 * form where the user enters a phone number or starts Facebook login. onCreate registers the
 * Facebook callback, fetches merchant settings, picks slides, welcome text and colours by app
 * type, and creates the login presenters. Those presenters call back into the view and navigator
 * methods here, which fill a CompanyData and pass it to ActivityNavigator for registration,
 * password setup or phone login. A successful social login ends in navigateToHome, which stores
 * the user and settings in GlobalState, registers the push token and replaces the task with
 * MainActivity.
 */
package com.zaldalor.punchorello.staging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.zaldalor.adapter.ImageSliderAdapter;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.helper.ActivityNavigator;
import com.zaldalor.helper.ClickableViewPager;
import com.zaldalor.model.CompanyData;
import com.zaldalor.model.Company;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.remote.MerchantPresenterImpl;
import com.zaldalor.requester.MerchantPresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.presenter.RetrofitTokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.presenter.TokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter.CheckPhoneNoContract;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter.CheckPhoneNoPresenter;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.view.PhoneLoginView;
import com.zaldalor.punchorello.staging.auth.rules.InitialRuleBuilder;
import com.zaldalor.punchorello.staging.auth.email.presenter.EmailLoginService;
import com.zaldalor.punchorello.staging.auth.email.presenter.EmailLoginServiceImpl;
import com.zaldalor.punchorello.staging.auth.email.view.LoginNavigator;
import com.zaldalor.punchorello.staging.auth.social.model.SocialLoginRequest;
import com.zaldalor.punchorello.staging.auth.social.presenter.SocialLoginService;
import com.zaldalor.punchorello.staging.auth.social.presenter.SocialLoginServiceImpl;
import com.zaldalor.punchorello.staging.auth.social.view.FirebaseLoginListener;
import com.zaldalor.punchorello.staging.auth.validator.PhoneValidator;
import com.zaldalor.listener.AuthNavigator;
import com.zaldalor.response.GetMerchantSettingResponse;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PhoneNumberFormatter;
import com.zaldalor.util.PushSettingJsonConverter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreLoginActivity extends BaseThemeActivity implements View.OnClickListener, View.OnTouchListener, FacebookCallback<LoginResult>, RegistrationListener, PhoneLoginView, LoginNavigator, FirebaseLoginListener, AuthNavigator
{

    /**
     * Receives Facebook login results from onActivityResult and routes them to this activity's
     * onSuccess, onCancel and onError.
     */
    private CallbackManager callbackManager;
    /**
     * Set inside the Graph callback in onSuccess and read later by navigateToHome to build a
     * fallback profile picture URL, so it is null until a Facebook login has completed.
     */
    private String facebookUserId;

    private EmailLoginService loginPresenter;

    private CheckPhoneNoContract phoneLoginPresenter;
    private SocialLoginService socialLoginPresenter;

    private TokenRegistrar fcmRegistrar;
    /**
     * Filled from the stored user JSON in onCreate; if it is non-null, someone is already signed
     * in.
     */
    UserInfo userInfo;

    GlobalState globalState;


    /**
     * Replaced by every showProgress call, so dismissProgress closes only the most recently shown
     * dialog.
     */
    private LoadingDialog progressDialog;

    /**
     * Read from AppContextWrapper; the values 1, 2 and 3 choose the slide set, welcome text,
     * preferences field, status bar colour and loading indicator style.
     */
    private int appType;

    private MerchantPresenter merchantPresenter;

    LinearLayout loginMainView;
    private AutoCompleteTextView phoneEditText;


    //SliderImages
    ClickableViewPager sliderPager;
    ImageSliderAdapter sliderAdapter;
    Integer[] sliderImages;
    /**
     * Index of the selected slide, kept in step by onPageSelected; a tap on the pager closes the
     * intro only when it equals 3.
     */
    int currentPage;
    LinearLayout sliderView;
    LinearLayout sliderDots;
    TextView welcomeTextView;
    LinearLayout parentLayout;

    //Defining Variables For slides
    private int dotCount;
    private ImageView[] dotViews;

    /**
     * Only one of these three is assigned in onCreate, chosen by appType, and all three open the
     * same preferences file; the click handlers use the field that matches appType.
     */
    SharedPreferences appTwoPrefs = null;
    SharedPreferences appThreePrefs = null;
    SharedPreferences appOnePrefs = null;

    /**
     * Optional referral_code extra from the launching intent; it may be null and is passed on
     * unchanged to the registration screens.
     */
    String referralCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the setStatusBarColor call further
        // down to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // Portrait is forced only below API 26; on newer versions the orientation is left to the
        // manifest and the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The SDK is initialised and the callback is registered before super.onCreate, so that a
        // login started from this screen already has somewhere to deliver its result.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        super.onCreate(savedInstanceState);

        AppContextWrapper appContextWrapper = new AppContextWrapper(this);
        appType = appContextWrapper.getApplicationId();

        globalState = GlobalState.instance;

        setContentView(R.layout.activity_pre_login);

        // Merchant settings are requested only when a network is available; the answer comes back
        // through onSuccess(GetMerchantSettingResponse) at the end of this class.
        if (appType == 1 || appType == 2 || appType == 3) {
            if (new NetworkChecker(this).isNetworkAvailable()) {
                merchantPresenter = new MerchantPresenterImpl(this);
                merchantPresenter.onGetMerchant();
            } else {
                Toast.makeText(this, getResources().getString(R.string.activity_splash_network_not_available), Toast.LENGTH_LONG).show();
            }

        }

        if (appType == 3) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nty_clothing_blue));
        }

        new InitialRuleBuilder().createInitialRule(this, null);

        fcmRegistrar = new RetrofitTokenRegistrar(this);

        // A stored user means the session is still valid, so the activity finishes. finish() does
        // not return from onCreate, so the view setup below still runs before the screen closes.
        userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        referralCode = getIntent().getStringExtra("referral_code");

        if (userInfo != null) {
            finish();
        }

        sliderView = (LinearLayout) findViewById(R.id.activity_pre_login_slider_view);

        parentLayout = (LinearLayout) findViewById(R.id.activity_pre_login_parent_layout);

        loginMainView = (LinearLayout) findViewById(R.id.layout_login_main_view);
        welcomeTextView = (TextView) findViewById(R.id.activity_pre_login_welcome_textview);

        parentLayout.setOnTouchListener(this);
        //SliderImages

        sliderPager = (ClickableViewPager) findViewById(R.id.viewPagerslider);
        sliderDots = (LinearLayout) findViewById(R.id.SliderDots);
        // Each known app type has four slides, so the pager indexes run from 0 to 3 and index 3 is
        // the last slide.
        switch (appType) {

            case 1:

                sliderImages = new Integer[]{R.drawable.slider_dp_one, R.drawable.slider_dp_two, R.drawable.slider_dp_three, R.drawable.slider_dp_four};

                break;
            case 2:

                sliderImages = new Integer[]{R.drawable.slider_co_one, R.drawable.slider_co_two, R.drawable.slider_co_three, R.drawable.slider_co_four};

                break;
            case 3:

                sliderImages = new Integer[]{R.drawable.slider_ce_one, R.drawable.slider_ce_two, R.drawable.slider_ce_three, R.drawable.slider_ce_four};

            break;
        }

        sliderAdapter = new ImageSliderAdapter(this, sliderImages);

        sliderPager.setAdapter(sliderAdapter);

        sliderPager.setCurrentItem(0);

        switch (appType) {
            case 1:

                welcomeTextView.setText(Html.fromHtml("<p>Welcome to <a href='https://www.gadget-garage.example'>Gadget Garage</a> Reward Program</p>"), TextView.BufferType.SPANNABLE);
                welcomeTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // A missing "firstrun" key defaults to true, so a fresh install shows the
                // fullscreen slider; once it is stored as false, the login form is shown directly
                // with fullscreen cleared.
                appOnePrefs = getSharedPreferences("com.zaldalor.punchorello.staging", MODE_PRIVATE);
                if (appOnePrefs.getBoolean("firstrun", true)) {

                    showSlider();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    showLoginForm();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                break;
            case 2:

                welcomeTextView.setText(Html.fromHtml("<p>Welcome to <a href='https://www.little-sprouts.example'>Little Sprouts</a> Reward Program</p>"), TextView.BufferType.SPANNABLE);
                welcomeTextView.setMovementMethod(LinkMovementMethod.getInstance());

                appTwoPrefs = getSharedPreferences("com.zaldalor.punchorello.staging", MODE_PRIVATE);
                if (appTwoPrefs.getBoolean("firstrun", true)) {

                    showSlider();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    showLoginForm();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                break;

            case 3:

                welcomeTextView.setText(Html.fromHtml("<p>Welcome to <a href='https://www.wardrobe-swap.example'>Wardrobe Swap</a> Reward Program</p>"), TextView.BufferType.SPANNABLE);
                welcomeTextView.setMovementMethod(LinkMovementMethod.getInstance());

                appThreePrefs = getSharedPreferences("com.zaldalor.punchorello.staging", MODE_PRIVATE);
                if (appThreePrefs.getBoolean("firstrun", true)) {

                    showSlider();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    showLoginForm();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                break;
        }

        // Tapping the pager does something only on the last slide. It then swaps the slider for
        // the login form, writes firstrun=false so the intro is skipped next time, and leaves
        // fullscreen. commit() writes synchronously, so the flag is on disk before the handler
        // returns.
        sliderPager.setOnViewPagerClickListener(new ClickableViewPager.ViewPagerClickListener() {
            @Override
            public void onViewPagerClick(ViewPager viewPager) {

                Log.v("click", "" + currentPage);

                if (String.valueOf(currentPage).equals("3")) {

                    sliderView.setVisibility(View.GONE);
                    loginMainView.setVisibility(View.VISIBLE);

                    switch (appType) {
                        case 1:

                            appOnePrefs.edit().putBoolean("firstrun", false).commit();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            break;
                        case 2:

                            appTwoPrefs.edit().putBoolean("firstrun", false).commit();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            break;

                        case 3:

                            appThreePrefs.edit().putBoolean("firstrun", false).commit();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            break;
                    }

                }


            }
        });

        // One dot per slide, so four slides give four dots. Each dot gets 8 px of margin on its
        // left and right, and the first is marked active to match the starting page 0.
        dotCount = sliderAdapter.getCount();
        dotViews = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

            sliderDots.addView(dotViews[i], params);
        }

        dotViews[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));


        // onPageSelected first resets every dot to inactive and then marks the one at the new
        // position. For example, swiping from page 1 to page 2 clears dot 1 and lights dot 2. The
        // same callback also updates currentPage for the tap handler.
        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.v("check position", "" + position);

                currentPage = position;

                for (int i = 0; i < dotCount; i++)

                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

                dotViews[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        phoneEditText = (AutoCompleteTextView) findViewById(R.id.activity_pre_login_email_edittext);
        phoneEditText.setHint(R.string.enter_phone_hint);
        // The listener returns true for every editor action, so the keyboard never takes its own
        // default action; only IME_ACTION_SEND submits the number.
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_SEND) {
                    submitPhoneNumber();
                }
                return true;
            }
        });

        ImageButton goButton = (ImageButton) findViewById(R.id.activity_pre_login_go_button);
        goButton.setOnClickListener(this);

        Button facebookButton = (Button) findViewById(R.id.activity_pre_login_facebook_button);
        facebookButton.setOnClickListener(this);


        loginPresenter = new EmailLoginServiceImpl(this);

        phoneLoginPresenter = new CheckPhoneNoPresenter(this);

        socialLoginPresenter = new SocialLoginServiceImpl(this);

        // For app types 1–3, the form is pushed down by a 150 px top margin, and the brand name
        // and tag are made INVISIBLE rather than GONE, so they still take up layout space.
        if (appType == 1 || appType == 2 || appType == 3) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 150, 0,0);
            loginMainView.setLayoutParams(param);

            findViewById(R.id.brand_name).setVisibility(View.INVISIBLE);
            findViewById(R.id.brand_tag).setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Requests only the public_profile and email read permissions; onActivityResult later delivers
     * the outcome to the callback registered in onCreate.
     */
    private void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "email"}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result would never reach onSuccess, onCancel
        // or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both presenters are told about the pause, so they can react to the screen going to the
        // background.
        loginPresenter.onScreenPause();
        socialLoginPresenter.onScreenPause();

    }

    // Hides the soft keyboard when the layout is touched
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Returning true consumes the touch on the parent layout after the keyboard has been
        // hidden.
        return true;
    }


    /**
     * Hides the keyboard and, for app types 1–3, validates the typed text. An empty field is
     * ignored without any message, and a number rejected by PhoneValidator stops here without
     * starting a request.
     */
    private void submitPhoneNumber() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }


        if (appType == 1 || appType == 2 || appType == 3) {

            if (phoneEditText.getText().toString().length() != 0) {
                boolean validPhoneNo = new PhoneValidator(this)
                        .requestValidate(
                                new PhoneLoginRequest(null, null, String.valueOf(phoneEditText.getText().toString()))
                        );

                if (validPhoneNo) requestPhoneLogin();
            }

        }

    }

    private void requestPhoneLogin() {

        if (new NetworkChecker(getApplicationContext()).isNetworkAvailable()) {

            // The validator checks the raw text, but the request sends only digits:
            // formatToNumberOnly strips the formatting before the number is checked on the server.
            phoneLoginPresenter.request(new PhoneLoginRequest(null,
                    null, new PhoneNumberFormatter().formatToNumberOnly(phoneEditText.getText().toString())));

        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(ProgressKey key) {

        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        AVLoadingIndicatorView progressParent = new AVLoadingIndicatorView(this,null, com.wang.avi.R.style.AVLoadingIndicatorView_Large);

        switch (appType) {
            case 1:

                progressParent.setIndicator("LineScaleIndicator");
                progressParent.setIndicatorColor(getResources().getColor(R.color.freshslice_green));

                break;

            case 2:

                progressParent.setIndicator("BallSpinFadeLoaderIndicator");
                progressParent.setIndicatorColor(getResources().getColor(R.color.freshslice_green));

                break;

            case 3:

                progressParent.setIndicator("BallSpinFadeLoaderIndicator");
                progressParent.setIndicatorColor(getResources().getColor(R.color.nty_clothing_blue));

                break;

            default:
                progressParent.setIndicator("BallSpinFadeLoaderIndicator");
                progressParent.setIndicatorColor(getResources().getColor(R.color.freshslice_green));
        }

        progressDialog.setContentView( progressParent);

    }

    @Override
    public void dismissProgress(ProgressKey key) {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo) {
        // Shows the server message no matter which request failed.
        Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo) {
        // CHECK_USER responses are ignored. For CHECK_PHONE_NO, a status of "FAIL" (compared
        // without regard to case) shows the message. Any other status sends the number to
        // registration with registration type 2, the phone path, along with the referral code.
        switch (key) {
            case CHECK_USER:
                break;
            case CHECK_PHONE_NO:

                if (errorInfo.getStatus().equalsIgnoreCase("FAIL")) {
                    Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    CompanyData companyData = new CompanyData();

                    companyData.setPhone_no(phoneEditText.getText().toString()).setRegistration_type(2);

                    companyData.setReferral_code(referralCode);

                    new ActivityNavigator(this, companyData).openRegistration();
                }

                break;
        }
    }

    /**
     * Continues the email path. The typed text is passed as the email together with the user id
     * the presenter found, and the email login screen opens.
     */
    @Override
    public void navigateToLogin(Company company) {
        CompanyData companyData = new CompanyData();

        companyData.setEmail(phoneEditText.getText().toString()).setUser_id(company.getUser_id());

        new ActivityNavigator(this, companyData).openEmailLogin();
    }

    @Override
    public void navigateToRegister() {
        CompanyData companyData = new CompanyData();

        companyData.setEmail(phoneEditText.getText().toString()).setRegistration_type(1);

        companyData.setReferral_code(referralCode);

        new ActivityNavigator(this, companyData).openRegistration();
    }

    @Override
    public void navigateToSetupPassword(ProgressKey key, Company company) {
        // The key tells which check found a user without a password. CHECK_USER sends email data
        // with type 1. CHECK_PHONE_NO sends the phone, country code, first name and user id with
        // type 2, and marks the number as already validated.
        switch (key) {
            case CHECK_USER:
                CompanyData companyData = new CompanyData();

                companyData.setEmail(phoneEditText.getText().toString()).setRegistration_type(1).setUser_id(company.getUser_id());

                new ActivityNavigator(this, companyData).openSetupPassword();
                break;
            case CHECK_PHONE_NO:

                CompanyData companyPhoneData = new CompanyData();

                companyPhoneData.setCountry_code(company.getCountry_code()).setFirst_name(company.getFirst_name())
                        .setPhone_no(phoneEditText.getText().toString())
                        .setRegistration_type(2)
                        .setUser_id(company.getUser_id())
                        .setValid_phone_no(true);

                new ActivityNavigator(this, companyPhoneData).openSetupPassword();
                break;

        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // Asks the Graph API for the profile fields, then builds an "LTFB" social login request
        // from them. getString throws when id, names or email are missing, so in that case the
        // exception is only printed and no request is made.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            facebookUserId = object.getString("id");
                            String firstName = object.getString("first_name");
                            String lastName = object.getString("last_name");
                            String emailAddress = object.getString("email");
                            // Gender is not among the granted permissions, so it may be absent.
                            String gender = object.optString("gender", "");

                            SocialLoginRequest socialLoginRequest = new SocialLoginRequest("LTFB", facebookUserId, emailAddress, gender, firstName, lastName);
                            socialLoginPresenter.request(socialLoginRequest);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Requests birthday and gender in addition to the fields that are read; only the fields
        // read above are used.
        parameters.putString("fields", "id,first_name,last_name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        // The cancellation message is made by joining the first two entries of the string array,
        // so that resource must contain at least two items.
        List<String> fbPermisionList = Arrays.asList(getResources().getStringArray(R.array.activity_pre_login_facebook_permission_string_array));
        Toast.makeText(this, fbPermisionList.get(0) + fbPermisionList.get(1), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        // Only authorization errors that happen while an access token still exists are reported.
        // The user is also logged out, so the next attempt starts a fresh Facebook session. All
        // other errors are dropped without any message.
        if (error instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                Toast.makeText(this, "Please retry Login.", Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click handled here needs a network; with none, only a toast is shown and the click
        // does nothing else.
        if (new NetworkChecker(this).isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.activity_pre_login_go_button:
                    submitPhoneNumber();
                    break;
                case R.id.activity_pre_login_facebook_button:
                    loginWithFacebook();
                    break;
                // Mirrors the pager tap handler in onCreate: on page 3, the last slide, it swaps
                // to the form and stores firstrun=false for the current app type.
                case R.id.viewPagerslider:

                    Log.v("click", "" + currentPage);

                    if (String.valueOf(currentPage).equals("3")) {

                        sliderView.setVisibility(View.GONE);
                        loginMainView.setVisibility(View.VISIBLE);

                        switch (appType) {
                            case 1:

                                appOnePrefs.edit().putBoolean("firstrun", false).commit();

                                break;
                            case 2:

                                appTwoPrefs.edit().putBoolean("firstrun", false).commit();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                break;

                            case 3:

                                appThreePrefs.edit().putBoolean("firstrun", false).commit();

                                break;
                        }

                    }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showSlider and showLoginForm always toggle the two containers together, so exactly one of
     * them is visible.
     */
    private void showSlider() {
        sliderView.setVisibility(View.VISIBLE);
        loginMainView.setVisibility(View.GONE);
    }

    private void showLoginForm() {
        sliderView.setVisibility(View.GONE);
        loginMainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToHome(UserInfo userInfo, List<PushSetting> data, List<ModuleInfo> modules) {
        Gson gson = new Gson();
        GlobalState.instance.setValidFacebookLogin(true, 1);

        if (userInfo.getProfile_image().equalsIgnoreCase("")) {
            userInfo.setProfile_image("https://graph.facebook.com/" + facebookUserId + "/picture?type=large");
        }

        String userInfoJson = gson.toJson(userInfo);
        GlobalState.instance.setValidUserInfo(userInfoJson, 1);

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("userInfo", userInfo);
        GlobalState.instance.setValidUserInfo(userInfoJson, 1);
        GlobalState.instance.setPushSettingEnabled(true);


        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // If the fetch fails, the token is not registered, but the settings below
                        // are still stored and the user still goes on to MainActivity.
                        if (!task.isSuccessful()) {
                            Log.w("errorFCM", "getInstanceId failed", task.getException());
                        } else {
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            GlobalState.instance.setDeviceToken(token, 1);

                            fcmRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(),
                                    userInfo.getContact_id(),
                                    token,
                                    "Android"));
                        }

                        // These settings are saved, and MainActivity is started, after the token
                        // step whether or not the token was fetched.
                        String pushSettingString = new PushSettingJsonConverter().getPushSettingString(data);
                        GlobalState.instance.setUserPushNotificationSettings(pushSettingString, 1);

                        GlobalState.instance.setModuleSetting(modules, true);

                        // CLEAR_TASK together with NEW_TASK removes this screen and anything below
                        // it, so pressing Back in MainActivity does not return to login.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainIntent);
                        finish();

                    }
                });


    }




    @Override
    public void onCheckPhoneNoSuccess(List<Company> dataList) {


        CompanyData companyData = new CompanyData();

        // Exactly one matching account fills in its details directly. Two or more pass the whole
        // list with hasMultiple set, and an empty list also takes this second branch. In every
        // case the phone login screen opens next.
        if (dataList.size() == 1) {
            companyData.setCountry_code(dataList.get(0).getCountry_code()).setEmail(dataList.get(0).getEmail())
                    .setFirst_name(dataList.get(0).getFirst_name()).setPhone_no(dataList.get(0).getPhone_no())
                    .setRegistration_type(2).setUser_id(dataList.get(0).getUser_id()).setValid_phone_no(true);
            companyData.setContact_id(dataList.get(0).getContact_id());

            companyData.setHasMultiple(false);
        } else {
            companyData.setHasMultiple(true);
            companyData.setCheckPhoneNoDataList(dataList);
            companyData.setRegistration_type(2).setValid_phone_no(true);
        }

        new ActivityNavigator(this, companyData).openPhoneLogin();

    }

    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo) {

    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo) {

    }

    //For Get Merchant Setting
    @Override
    public void onSuccess(GetMerchantSettingResponse response) {
        // Handles the merchant request started in onCreate by storing the module codes and
        // merchant settings in GlobalState for other screens to read.
        globalState.setModuleSetting(response.getData().getClient_modules_codes(), true);
        globalState.setMerchantSetting(response.getData().getMerchant_settings(), true);
    }
}
