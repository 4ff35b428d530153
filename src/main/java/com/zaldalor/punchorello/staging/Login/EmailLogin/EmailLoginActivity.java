/*
 * Password sign-in screen for an account already found by e-mail. onCreate reads the CompanyData
 * ticket and wires the login button and the forgot-password link to onClick. A login tap checks
 * the network, validates the password and sends it through EmailLoginRequesterImpl, which calls
 * back into the CompanySelectListener methods here. On success, loginSuccess stores the user in
 * GlobalState, fetches the Firebase token, registers it, stores the push and module settings, and
 * then replaces the whole task with RewardCardActivity. Progress is a single LoadingDialog held in
 * a field.
 */
package com.zaldalor.punchorello.staging.Login.EmailLogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zaldalor.helper.ActivityNavigator;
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
import com.zaldalor.punchorello.staging.Login.EmailLogin.presenter.EmailLoginRequester;
import com.zaldalor.punchorello.staging.Login.EmailLogin.presenter.EmailLoginRequesterImpl;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;
import com.zaldalor.punchorello.staging.Login.EmailLogin.view.CompanySelectListener;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.validation.PasswordValidator;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PushSettingJsonConverter;

import java.util.List;

/**
 * Password login for an account found by e-mail (the "ticket" carries the e-mail and user_id).
 */
public class EmailLoginActivity extends BaseActivity implements View.OnClickListener, CompanySelectListener, RegistrationListener {

    /**
     * The caller must put a CompanyData under "ticket"; both the e-mail shown and the user_id sent
     * come from it.
     */
    private CompanyData ticket;
    private EditText passwordEditText;
    /**
     * Holds only the newest dialog; showProgress replaces it on each call.
     */
    private LoadingDialog progressDialog;
    private EmailLoginRequester emailLoginRequester;
    private TokenRegistrar tokenRegistrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        super.showBackArrow();

        ticket = (CompanyData) getIntent().getSerializableExtra("ticket");

        ((TextView) findViewById(R.id.activity_email_login_email_text)).setText(ticket.getEmail());
        passwordEditText = (EditText) findViewById(R.id.activity_email_login_password_edittext);
        ((Button) findViewById(R.id.activity_email_login_login_button)).setOnClickListener(this);
        findViewById(R.id.activity_email_login_forgot_password_text).setOnClickListener(this);

        // This activity serves as the presenter's CompanySelectListener and as the registrar's
        // RegistrationListener.
        emailLoginRequester = new EmailLoginRequesterImpl(this);
        tokenRegistrar = new RetrofitTokenRegistrar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a login still in flight and hides its dialog when the screen leaves the
        // foreground.
        emailLoginRequester.onScreenPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_email_login_login_button:
                // When offline, nothing is sent and no progress is shown, only the toast.
                if (new NetworkChecker(getApplicationContext()).isNetworkAvailable()) {
                    EmailLoginRequest request = new EmailLoginRequest(passwordEditText.getText().toString(), ticket.getUser_id());
                    // If the validator rejects the request, nothing is sent.
                    if (new PasswordValidator(this).requestValidation(request)) {
                        emailLoginRequester.request(request);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_email_login_forgot_password_text:
                // The ticket is passed along so the next screen knows the same account.
                new ActivityNavigator(this, ticket).openForgotPassword();
                break;
        }
    }

    @Override
    public void loginSuccess(final UserInfo userInfo, final List<PushSetting> pushSettingList, final List<ModuleInfo> moduleInfoList) {
        final GlobalState globalState = GlobalState.instance;
        // The record is stored as JSON, the form the presenters later read back with Gson when
        // they extend a login.
        globalState.setValidUserInfo(new Gson().toJson(userInfo), 1);
        globalState.setPushSettingEnabled(true);
        // Built here so the Firebase callback below can start it; the extra is for
        // RewardCardActivity to read.
        final Intent rewardCardIntent = new Intent(this, RewardCardActivity.class);
        rewardCardIntent.putExtra("ServiceCase", "CurrentTransaction");
        // The token lookup is asynchronous, and the rest of the setup and the navigation run in
        // its completion callback.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the token step is only logged, and login still finishes below
                        // without a token.
                        if (!task.isSuccessful()) {
                            Log.w("errorFCM", "getInstanceId failed", task.getException());
                        } else {
                            String token = task.getResult().getToken();
                            globalState.setDeviceToken(token, 1);
                            // Registers the new token with the server for this contact; its result
                            // comes back through onFirebaseSuccess or onFirebaseFailure.
                            tokenRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(), userInfo.getContact_id(), token, "Android"));
                        }
                        // Runs whether or not a token was obtained.
                        globalState.setUserPushNotificationSettings(new PushSettingJsonConverter().getPushSettingString(pushSettingList), 1);
                        globalState.setModuleSetting(moduleInfoList, true);
                        // NEW_TASK with CLEAR_TASK clears the back stack, including this screen,
                        // so Back from the card screen does not return to login.
                        rewardCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(rewardCardIntent);
                    }
                });
    }

    @Override
    public void userNotFound(ErrorInfo errorInfo) {
        // Shows the server's own message for a refused login.
        Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(ProgressKey key) {
        // The key is ignored here because login is the only progress this screen shows.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        // Null when dismiss comes first, for example when onPause cancels before any login tap.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        // Shows the generic or re-login text the presenter built.
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo) {

    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo) {

    }
}
