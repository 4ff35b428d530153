/*
 * Screen for signing up a new user. onCreate reads a serialized CompanyData extra named "ticket"
 * and builds the views and presenter. It takes the country from that ticket, or from a picker
 * dialog that loads countries and reports back through selectedCountryCode or defaultCountryCode.
 * The sign-up button, or the send action on the last-name field, runs submitRegistration. That
 * method checks the phone number, then the whole form, and passes a RegisterRequest to the
 * presenter. The RegisterContactView methods show and dismiss a loading dialog and toast errors.
 * navigateToHome stores the user and settings in GlobalState, fetches and registers an FCM token,
 * and then opens the reward card screen.
 */
package com.zaldalor.punchorello.staging.Register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.CountryPickerDialog;
import com.zaldalor.dialog.MonthPickerDialog;
import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.listener.MonthSelectionListener;
import com.zaldalor.model.CompanyData;
import com.zaldalor.model.Country;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.presenter.RetrofitTokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.presenter.TokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.Register.rule.RegisterFormFactory;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;
import com.zaldalor.punchorello.staging.Register.presenter.RegisterContactPresenter;
import com.zaldalor.punchorello.staging.Register.presenter.RegisterContactPresenterImpl;
import com.zaldalor.punchorello.staging.Register.validator.RegisterValidator;
import com.zaldalor.punchorello.staging.Register.view.RegisterContactView;
import com.zaldalor.punchorello.staging.common.validator.PhoneLoginValidator;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.PhoneNumberFormatter;
import com.zaldalor.util.PushSettingJsonConverter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/**
 * The activity is its own listener for clicks, touches, checkbox changes, editor actions, country
 * selection, FCM registration and view callbacks. Handlers shared by several views therefore
 * switch on the view id to tell them apart.
 */
public class RegisterUserActivityV3 extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
        CountrySelectionListener, RegistrationListener, RegisterContactView {

    private EditText emailEditText, passwordEditText, retypePasswordEditText,
            phoneCodeEditText, mobileNoEditText, birthdayEditText, firstNameEditText,
            lastNameEditText;
    EditText referralCodeEditText;
    private TextView agreementTextView,transactionEmailText;
    /**
     * Starts true, and initViews sets the second checkbox from it. Its current value goes straight
     * into the RegisterRequest as a request field.
     */
    public boolean agreement2Checked = true;
    /**
     * agreementChecked starts false and follows only the first checkbox. The validator receives it
     * and does not find it inside the request.
     */
    private boolean isInputFocused = false, agreementChecked = false;
    GlobalState globalState;
    /**
     * Supplies the country, the referral code and email prefill, and the registration type passed
     * to RegisterValidator. It is dereferenced in onCreate without a null check, so the "ticket"
     * extra must be present.
     */
    private CompanyData ticket;
    /**
     * Stays null until the first showProgress, which is why dismissProgress checks for null.
     */
    private LoadingDialog progressDialog;
    /**
     * Stays null when the ticket already carries a phone code, because the picker is only built in
     * the else branch of onCreate.
     */
    private CountryPickerDialog countryPicker;
    private RegisterContactPresenter registerPresenter;
    /**
     * Ids 1, 2 and 3 turn on the second agreement layout, form submission and reward card
     * navigation. Id 1, id 3 and every other id each get their own loading indicator style.
     */
    private int applicationId;
    private TokenRegistrar fcmTokenRegistrar;
    /**
     * Stays null until the ticket or the picker supplies a country. submitRegistration refuses to
     * proceed while it is null.
     */
    private Country selectedCountry;
    private String birthMonth, birthDay, birthYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        super.showBackArrow();
        AppContextWrapper contextWrapper =  new AppContextWrapper(this);
        // Must be read before initViews, because initViews uses applicationId to decide whether
        // the second agreement layout is shown.
        applicationId = contextWrapper.getApplicationId();
        ticket = (CompanyData) getIntent().getSerializableExtra("ticket");
        // Must be assigned before initViews, because initViews reads the merchant setting from
        // globalState.
        globalState = GlobalState.instance;
        initViews();
        new RegisterFormFactory().createInitialRule(this, null);


        // The country picker is only created in the else branch, and only then does the phone code
        // field get its click listener. onClick relies on that pairing before calling
        // countryPicker.show(). A ticket with a phone code brings its country along instead.
        if (ticket.getPhone_code() != null) {
            // The last three Country arguments are empty strings, so only the code, name and phone
            // code come from the ticket.
            selectedCountry = new Country(ticket.getCountry_code(), ticket.getCountry_name(), ticket.getPhone_code(), "", "", "");
            // The field shows the country name, a space, then "+" and the phone code. For example,
            // name "X" with code "44" shows "X +44", which matches what the picker callbacks
            // display.
            phoneCodeEditText.setText(ticket.getCountry_name() + " +" + ticket.getPhone_code());
        } else {
            countryPicker = new CountryPickerDialog(this);
            countryPicker.setUp(this);
            countryPicker.getCountries(this);
            phoneCodeEditText.setOnClickListener(this);
        }

        // Prefilled only when non-empty, so a blank referral code on the ticket leaves the field
        // as the layout defines it.
        if (!TextUtils.isEmpty(ticket.getReferral_code())) {
            referralCodeEditText.setText(ticket.getReferral_code());
        }

        if (!TextUtils.isEmpty(ticket.getEmail())) {
            emailEditText.setText(ticket.getEmail());
        }

        // Used only inside the token callback in navigateToHome, to send the FCM token to the
        // server.
        fcmTokenRegistrar = new RetrofitTokenRegistrar(this);
        
    }

    /**
     * Looks up every field, attaches the listeners and creates the presenter. The root layout gets
     * the touch listener so that tapping outside a field hides the keyboard.
     */
    private void initViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.activity_register_user_parent_layout);
        rootView.setOnTouchListener(this);

        agreementTextView = (TextView) findViewById(R.id.activity_register_user_agreement2);
        emailEditText = (EditText) findViewById(R.id.activity_register_user_email_edittext);
        passwordEditText = (EditText) findViewById(R.id.activity_register_user_type_password);
        retypePasswordEditText = (EditText) findViewById(R.id.activity_register_user_retype_password);
        phoneCodeEditText = (EditText) findViewById(R.id.activity_register_user_phone_code_edittext);
        mobileNoEditText = (EditText) findViewById(R.id.activity_register_user_mobile_no);
        birthdayEditText = (EditText) findViewById(R.id.activity_register_user_birthday_edittext);
        birthdayEditText.setOnClickListener(this);
        firstNameEditText = (EditText) findViewById(R.id.activity_register_user_first_name);
        lastNameEditText = (EditText) findViewById(R.id.activity_register_user_last_name);
        lastNameEditText.setOnEditorActionListener(this);
        referralCodeEditText = (EditText) findViewById(R.id.activity_register_user_pre_login_code_edittext);
        transactionEmailText = (TextView) findViewById(R.id.activity_register_transaction_email_text);

        // getTransaction_email_text() must not return null, because length() is called on it. An
        // empty value keeps the layout's own text.
        if(globalState.getMerchantSetting().getTransaction_email_text().length()>0){
            transactionEmailText.setText(globalState.getMerchantSetting().getTransaction_email_text());
        }
        // agreement 1
        ((CheckBox) findViewById(R.id.activity_register_user_agreement_checkbox)).setOnCheckedChangeListener(this);
        // agreement 2
        CheckBox agreement2 = (CheckBox) findViewById(R.id.activity_register_user_agreement_checkbox2);
        // The checkbox is set from the field before its listener is attached, and the anonymous
        // listener keeps the field in sync afterwards. The first checkbox uses the activity's
        // onCheckedChanged instead.
        agreement2.setChecked(agreement2Checked);
        agreement2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreement2Checked = isChecked;
            }
        });


        // The second agreement row is visible only for application ids 1, 2 and 3, and hidden
        // (GONE) otherwise.
        if(applicationId==1 || applicationId==2|| applicationId==3){
            findViewById(R.id.activity_register_user_agreement_layout2).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.activity_register_user_agreement_layout2).setVisibility(View.GONE);
        }

         /* sign up button */
        Button signUpButton = (Button) findViewById(R.id.activity_register_user_sign_up_button);
        signUpButton.setOnClickListener(this);

        // The presenter gets this activity as its view. onPause forwards to it, so it has to exist
        // before the first pause.
        registerPresenter = new RegisterContactPresenterImpl(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_user_sign_up_button:
                submitRegistration();
                break;

            // The month picker is created fresh on each tap of the birthday field.
            case R.id.activity_register_user_birthday_edittext:
                MonthPickerDialog monthPickerDialog = new MonthPickerDialog(this, new MonthSelectionListener() {
                    @Override
                    public void getMonth(int month, String monthString) {
                        birthdayEditText.setText(monthString);
                        // The picker's month index is stored plus one as a string, so index 0
                        // becomes "1" while the field shows the picker's month name.
                        birthMonth = String.valueOf(month + 1) ;
                    }
                });
                monthPickerDialog.showMonths();
                break;

            case R.id.activity_register_user_phone_code_edittext:
                countryPicker.show();
                break;
        }

    }

    /**
     * Only IME_ACTION_SEND on the last-name field submits. The method returns true in every case,
     * so every editor action delivered here is reported as handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.activity_register_user_last_name:
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitRegistration();
                    return true;
                }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the presenter, so the presenter can react to the screen going
        // away.
        registerPresenter.onScreenPause();
    }

    /**
     * Checks input in two stages. First the phone number is checked alone. Then the full request
     * is checked, and only that second check can pass the request to the presenter.
     */
    private void submitRegistration() {

        if (selectedCountry != null) {
            // The phone check builds a PhoneLoginRequest with only the mobile number set and both
            // other arguments null.
            PhoneLoginValidator validator = new PhoneLoginValidator(this);
            PhoneLoginRequest loginRequest = new PhoneLoginRequest(null, null, mobileNoEditText.getText().toString());
            if (validator.requestValidate(loginRequest)) {

                // The email and both name fields are trimmed but the password is not, so
                // whitespace in the password counts. The mobile number goes through
                // PhoneNumberFormatter before it is stored in the request.
                RegisterRequest request = new RegisterRequest(selectedCountry.getCountry_code(), birthDay, birthMonth, birthYear, emailEditText.getText().toString().trim(), firstNameEditText.getText().toString().trim(), "", lastNameEditText.getText().toString().trim(), passwordEditText.getText().toString()
                        , new PhoneNumberFormatter().formatToNumberOnly(mobileNoEditText.getText().toString()), agreement2Checked, birthMonth, referralCodeEditText.getText().toString());

                // For any other application id, nothing happens after the phone check passes.
                if(applicationId==1 || applicationId==2|| applicationId==3){
                    RegisterValidator registerValidator = new RegisterValidator(this);
                    // The retyped password and the first agreement are not part of the request.
                    // They reach the validator only as extra arguments, together with the ticket's
                    // registration type.
                    if (registerValidator.requestValidation(ticket.getRegistration_type(), request,
                            retypePasswordEditText.getText().toString(), agreementChecked)){
                        registerPresenter.request(request);
                    }
                }

            }
            
        } else {
            // No country yet: the phone codes are still loading.
            Toast.makeText(this, "Loading phone codes", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attached to the root layout in initViews. Any touch hides the soft keyboard of whichever
     * view has focus, and returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        isInputFocused = false;
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both guards are needed because the service lookup can return null and no view may have
        // focus.
        if (imm != null) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        switch (v.getId()) {
            case R.id.activity_register_user_email_edittext:
                isInputFocused = true;
                break;

            case R.id.activity_register_user_type_password:
                isInputFocused = true;
                break;
        }

        return true;
    }

    @Override
    public void selectedCountryCode(Country country) {
        this.selectedCountry = country;
        phoneCodeEditText.setText(country.getCountry_name() + " +" + country.getPhone_code());
        countryPicker.dismiss();
    }

    @Override
    public void defaultCountryCode(Country country) {
        this.selectedCountry = country;
        phoneCodeEditText.setText(country.getCountry_name() + " +" + country.getPhone_code());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked =  isChecked;
    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo) {

    }

    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo) {

    }

    @Override
    public void navigateToHome(final UserInfo userInfo, final List<PushSetting> pushSettings, final List<ModuleInfo> moduleSettings) {
        String userInfoJson = new Gson().toJson(userInfo);
        final GlobalState globalState = GlobalState.instance;
        globalState.setValidUserInfo(userInfoJson, 1);

        final Intent rewardCardIntent;
        // Only application ids 1, 2 and 3 get a reward card intent with "ServiceCase" set to
        // "CurrentTransaction". All other ids get null.
        if(applicationId==1 || applicationId==2|| applicationId==3){
            rewardCardIntent = new Intent(this, RewardCardActivity.class);
            rewardCardIntent.putExtra("ServiceCase", "CurrentTransaction");
        } else {
            rewardCardIntent = null;
        }
        globalState.setValidUserInfo(userInfoJson, 1);
        // Push is switched on and the user's push settings are stored as a converted string before
        // the token is fetched.
        globalState.setPushSettingEnabled(true);
        globalState.setUserPushNotificationSettings(new PushSettingJsonConverter().getPushSettingString(pushSettings),1);
        // The token fetch is asynchronous, and navigation happens only in its callback. If the
        // fetch fails, it is logged and the user is still taken to the next screen.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("errorFCM", "getInstanceId failed", task.getException());
                        } else {
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            // The token is stored locally first. It is then sent with the user's
                            // auth key, contact id and platform "Android".
                            globalState.setDeviceToken(token,1);
                            // register the token with the server
                            fcmTokenRegistrar.registerToken( new TokenRequest(userInfo.getAuth_key(),userInfo.getContact_id(),token,"Android"));
                        }
                        // Module settings are stored after the token attempt, whether or not that
                        // attempt succeeded.
                        globalState.setModuleSetting(moduleSettings,true);

                        if(rewardCardIntent!=null){
                            // NEW_TASK together with CLEAR_TASK clears the back stack, so Back
                            // from the reward card screen does not return to registration.
                            rewardCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        startActivity(rewardCardIntent);
                        finish();
                    }
                });

    }

    /**
     * Chooses the indicator style by application id. Id 1 gets line-scale in green, id 3 gets a
     * spinner in blue, and every other id gets a spinner in green. It relies on progressDialog
     * already existing, which showProgress ensures.
     */
    private void showLoadingIndicator() {
        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(this, null, 0
                , com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (applicationId) {
            case 1:
                avLoadingIndicatorView.setIndicator("LineScaleIndicator");
                avLoadingIndicatorView.setIndicatorColor(getResources().getColor(R.color.freshslice_green));
                break;
            case 3:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(getResources().getColor(R.color.nty_clothing_blue));
                break;
            default:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(getResources().getColor(R.color.freshslice_green));
                break;
        }
        progressDialog.setContentView(avLoadingIndicatorView);
    }

    @Override
    public void showProgress(ProgressKey key) {
        // Each call builds a new dialog, and dismissProgress acts on whichever dialog this field
        // last held.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        showLoadingIndicator();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        // Network and server errors show the ErrorInfo message as a short toast, using the
        // application context.
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        // Invalid responses are shown the same way as network errors, as a short toast with the
        // error's message.
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
