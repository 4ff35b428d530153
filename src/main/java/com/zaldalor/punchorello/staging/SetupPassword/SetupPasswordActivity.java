/*
 * Sets the first password of an account and signs the member in. onCreate reads the CompanyData
 * ticket, fills the account label, binds the two agreement check boxes to fields, and builds the
 * presenter and the token registrar. onClick checks the network and builds a SetupRequest from the
 * password, the ticket's e-mail and user id, and the promotion choice. It validates that request
 * against the retyped password and the terms box, then hands it to the presenter. On success the
 * member JSON goes into GlobalState; once the push token request completes, the push and module
 * settings are stored and the reward card screen replaces this one.
 */
package com.zaldalor.punchorello.staging.SetupPassword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.CompanyData;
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
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SetupPassword.agreement.AgreementFactory;
import com.zaldalor.punchorello.staging.SetupPassword.presenter.SetupPasswordPresenter;
import com.zaldalor.punchorello.staging.SetupPassword.presenter.SetupPasswordPresenterImpl;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupRequest;
import com.zaldalor.punchorello.staging.SetupPassword.validation.PasswordValidator;
import com.zaldalor.punchorello.staging.SetupPassword.view.SetupPasswordView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PushSettingJsonConverter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/**
 * First password of an account found by phone number that has none yet. The "ticket" extra names
 * the account (user_id) and the number it was found by; on success the member is signed in and
 * the reward card screen opens.
 */
public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener, SetupPasswordView, RegistrationListener {

    /**
     * Must be present in the intent; the account label and the request's e-mail and user id are
     * read from it without a null check.
     */
    private CompanyData ticket;
    private EditText passwordEditText, retypePasswordEditText;
    private LoadingDialog progressDialog;
    private SetupPasswordPresenter setupPasswordPresenter;
    private TokenRegistrar tokenRegistrar;
    /**
     * Read once in onCreate; id 3 selects its own header logo and its own loading indicator color.
     */
    private int applicationId;
    /**
     * Mirrors the terms box, which starts unchecked; on submit it is passed to PasswordValidator
     * and is not sent to the server.
     */
    private boolean agreementChecked = false;
    /**
     * The promotion e-mail agreement starts checked, as on the other sign-in screens.
     */
    private boolean secondAgreementChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_password);
        super.showBackArrow();

        // The screen must be started with a Serializable CompanyData under "ticket", because the
        // lines below read it directly.
        ticket = (CompanyData) getIntent().getSerializableExtra("ticket");
        applicationId = new AppContextWrapper(this).getApplicationId();

        ImageView headerImage = (ImageView) findViewById(R.id.activity_setup_password_header_image);
        if (applicationId == 3) {
            headerImage.setImageResource(R.drawable.nty_clothing_small_logo);
        }

        // The account is shown by the e-mail for an e-mail sign-in (type 1), else by the number.
        TextView accountText = (TextView) findViewById(R.id.activity_setup_password_account_text);
        accountText.setText(ticket.getRegistration_type() == 1 ? ticket.getEmail() : ticket.getPhone_no());

        passwordEditText = (EditText) findViewById(R.id.activity_setup_password_password_edittext);
        retypePasswordEditText = (EditText) findViewById(R.id.activity_setup_password_retype_password_edittext);

        CheckBox agreementCheckBox = (CheckBox) findViewById(R.id.activity_setup_password_agreement_checkbox);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
        CheckBox secondAgreementCheckBox = (CheckBox) findViewById(R.id.activity_setup_password_agreement_checkbox2);
        // The box is set from the field before its listener is attached, so the field and the box
        // start with the same value.
        secondAgreementCheckBox.setChecked(secondAgreementChecked);
        secondAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                secondAgreementChecked = isChecked;
            }
        });

        // Agreement texts with their terms and privacy links, and the promotion e-mail label.
        new AgreementFactory().createInitialRule(this, savedInstanceState);

        Button submitButton = (Button) findViewById(R.id.activity_setup_password_submit_button);
        submitButton.setOnClickListener(this);

        setupPasswordPresenter = new SetupPasswordPresenterImpl(this);
        // Both report back to this activity, the presenter through SetupPasswordView and the
        // registrar through RegistrationListener.
        tokenRegistrar = new RetrofitTokenRegistrar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setupPasswordPresenter.onScreenPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_setup_password_submit_button) {
            // The network is checked before validation, so with no network the member sees only
            // the no-network toast, however the form is filled.
            if (new NetworkChecker(getApplicationContext()).isNetworkAvailable()) {
                // The password is taken as typed; the retyped text and the terms box go only to
                // the validator, not into the request.
                SetupRequest request = new SetupRequest(passwordEditText.getText().toString(), ticket.getEmail(),
                        ticket.getUser_id(), secondAgreementChecked);
                // The request is sent only when validate returns true.
                if (new PasswordValidator(this).validate(request, retypePasswordEditText.getText().toString(), agreementChecked)) {
                    setupPasswordPresenter.request(request);
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSetupPasswordSuccess(final UserInfo userInfo, final List<PushSetting> pushSettingList, final List<ModuleInfo> moduleInfoList, ErrorInfo errorInfo) {
        final GlobalState globalState = GlobalState.instance;
        // This stored member JSON is what the store presenters read back on AUTH_FAIL to renew the
        // session.
        globalState.setValidUserInfo(new Gson().toJson(userInfo), 1);
        // Push is switched on for the newly signed-in member before the token is fetched.
        globalState.setPushSettingEnabled(true);

        final Intent rewardCardIntent = new Intent(this, RewardCardActivity.class);
        rewardCardIntent.putExtra("ServiceCase", "CurrentTransaction");

        // As on the other sign-in screens, the next screen opens once the push token request
        // completes; a failed request only skips storing and registering the token.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("errorFCM", "getInstanceId failed", task.getException());
                        } else {
                            String token = task.getResult().getToken();
                            globalState.setDeviceToken(token, 1);
                            // The registration reports back through onFirebaseSuccess and
                            // onFirebaseFailure, which do nothing here, so its outcome does not
                            // hold up the screen change.
                            tokenRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(), userInfo.getContact_id(), token, "Android"));
                        }
                        // The push settings list is turned into a string before it is stored; this
                        // and the module settings run whether or not the token was obtained.
                        globalState.setUserPushNotificationSettings(new PushSettingJsonConverter().getPushSettingString(pushSettingList), 1);
                        globalState.setModuleSetting(moduleInfoList, true);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the reward card screen does not return to the sign-in screens.
                        rewardCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(rewardCardIntent);
                        finish();
                    }
                });
    }

    @Override
    public void showProgress(ProgressKey key) {
        // Each call makes a new dialog and overwrites the field, so dismissProgress closes the
        // most recently shown one.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        // A large spinning-ball indicator becomes the dialog's content after the dialog is shown.
        AVLoadingIndicatorView indicator = new AVLoadingIndicatorView(this, null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        indicator.setIndicator("BallSpinFadeLoaderIndicator");
        indicator.setIndicatorColor(getResources().getColor(applicationId == 3 ? R.color.nty_clothing_blue : R.color.freshslice_green));
        progressDialog.setContentView(indicator);
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        // The field is null until showProgress first runs, so a dismiss from a pause before any
        // submit does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        // Both error callbacks show the ErrorInfo message as a short toast; the progress key is
        // not used.
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is done with the token registration outcome on this screen.
     */
    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo) {

    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo) {

    }
}
