/*
 * Lets a user ask for a password reset for the account described by the CompanyData passed in as
 * the "ticket" extra. onCreate prefills the contact field from that ticket and wires up the
 * buttons. The reset button sends the ticket's contact id through ForgotPasswordPresenterImpl,
 * which reports back through the ForgotPasswordView methods here. On success the form layout is
 * hidden and a confirmation layout is shown, and the return button swaps them back. showProgress,
 * showLoadingIndicator and dismissProgress all work on the shared progressDialog field.
 */
package com.zaldalor.punchorello.staging.ForgotPassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldalor.base.InputValidator;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.CompanyData;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.ForgotPassword.model.ForgotPasswordRequest;
import com.zaldalor.punchorello.staging.ForgotPassword.presenter.ForgotPasswordPresenter;
import com.zaldalor.punchorello.staging.ForgotPassword.presenter.ForgotPasswordPresenterImpl;
import com.zaldalor.punchorello.staging.ForgotPassword.view.ForgotPasswordView;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ForgotPasswordView {

    /**
     * Account data from the launching intent, read in onCreate and again when the reset button is
     * pressed, so the extra must be present.
     */
    CompanyData ticket;

    private LinearLayout layout;
    private EditText emailEditText;
    private TextView emailText;
    private LinearLayout successLayout;
    private ScrollView scrollView;
    private Button returnButton, loginButton;

    private ForgotPasswordPresenter presenter;
    private LoadingDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        super.showBackArrow();



        ticket = (CompanyData) getIntent().getSerializableExtra("ticket");

        scrollView = (ScrollView)findViewById(R.id.activity_forgot_password_parent_scrollview);
        scrollView.setOnTouchListener(this);

        layout = (LinearLayout)findViewById(R.id.activity_forgot_password_layout);
        emailEditText = (EditText)findViewById(R.id.activity_forgot_password_email_edittext);
        ImageView brandImageView = (ImageView)findViewById(R.id.brand_logo);

        AppContextWrapper contextWrapper = new AppContextWrapper(this);

        int applicationId = contextWrapper.getApplicationId();

        // Only application id 3 swaps in its own logo; every other id keeps the one the layout
        // supplies.
        if(applicationId == 3){
            Picasso.get().load(R.drawable.nty_clothing_small_logo).into(brandImageView);
        }

        // For application id 1 the field always shows the email. For other ids the registration
        // type decides, and a type other than 1 or 2 leaves the field empty.
        if (applicationId!=1) {

            int registrationType = ticket.getRegistration_type();

            switch (registrationType) {

                case 1:

                    emailEditText.setText(ticket.getEmail());
                    break;

                case 2:
                    // For type 2 the field shows the email when there is one and falls back to the
                    // phone number when the email is null.
                    if (ticket.getEmail() != null) {

                        emailEditText.setText(ticket.getEmail());

                    } else if (ticket.getEmail() == null) {

                        emailEditText.setText(ticket.getPhone_no());


                    } else {

                        emailEditText.setText(ticket.getPhone_no());
                    }
                    break;
            }

        } else {

            emailEditText.setText(ticket.getEmail());

        }


        ((Button)findViewById(R.id.activity_forgot_password_reset_password_button)).setOnClickListener(this);

        successLayout = (LinearLayout)findViewById(R.id.activity_forgot_password_successful_response_layout);
        emailText = (TextView)findViewById(R.id.activity_forgot_password_email_text);
        returnButton = (Button)findViewById(R.id.activity_forgot_password_return_to_reset_password_button);
        returnButton.setOnClickListener(this);

        loginButton = (Button)findViewById(R.id.activity_forgot_password_login_button);
        loginButton.setOnClickListener(this);

        // The presenter is created with this activity as its view, so its progress and result
        // callbacks land in the methods below.
        presenter = new ForgotPasswordPresenterImpl(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.already_registered_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onScreenPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {

            case R.id.activity_forgot_password_reset_password_button:

                // Network availability is checked first; without a network only a toast appears
                // and no request is made.
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());

                if (networkChecker.isNetworkAvailable()) {

                    String email = emailEditText.getText().toString();
                    InputValidator inputValidator = new InputValidator();

                    // The request carries only the ticket's contact id. The text in the field is
                    // not part of it and is only shown again on the success screen.
                    if (inputValidator.hasEmail(email)) {

                        presenter.request(new ForgotPasswordRequest(ticket.getContact_id()));

                    } else {

                        presenter.request(new ForgotPasswordRequest(ticket.getContact_id()));

                    }

                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.activity_forgot_password_login_button:

                // The login button simply returns to the previous screen.
                super.onBackPressed();

                break;

            case R.id.activity_forgot_password_return_to_reset_password_button:

                // Brings the form back after a success without clearing the field, so the user can
                // send the request again.
                layout.setVisibility(View.VISIBLE);

                successLayout.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Any touch on the scroll view hides the soft keyboard. Returning false leaves the event to
     * the scroll view, so scrolling still works.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null) {

            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }

        return false;
    }

    @Override
    public void showProgress(ProgressKey progressKey) {

        // A new dialog is made on each call and replaces the field, so dismissProgress closes only
        // the latest one. The field must be assigned before showLoadingIndicator runs, because
        // that method puts its indicator into this dialog.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        showLoadingIndicator();

    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {

        // Guards against a dismiss that arrives before any showProgress call.
        if (progressDialog != null) {

            progressDialog.dismiss();
        }

    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {

        // The ErrorInfo is not used here; a fixed message is shown instead.
        Toast.makeText(this,"Server/Network Issue",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {

        // Shows the message the server returned in the response body.
        Toast.makeText(this, errorInfo.getMessage(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onForgotPasswordSuccess(ErrorInfo errorInfo) {

        layout.setVisibility(View.GONE);
        // Copies the entered contact text onto the confirmation screen.
        emailText.setText(emailEditText.getText().toString());
        successLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a large indicator styled by application id and makes it the progress dialog's
     * content, so progressDialog must already be set.
     */
    private void showLoadingIndicator() {

        AVLoadingIndicatorView loadingIndicatorView = new AVLoadingIndicatorView(this, null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);

        int applicationId = new AppContextWrapper(getInstance()).getApplicationId();

        // Id 3 gets its own colour with the spinner. Id 1 uses a line-scale animation, and every
        // other id uses the spinner; both share the same green.
        switch (applicationId){

            case 3:

                loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                // Colours are resolved through RewardCardActivity's static instance rather than
                // this activity.
                loadingIndicatorView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.nty_clothing_blue));
                break;

            case 1 :

                loadingIndicatorView.setIndicator("LineScaleIndicator");
                loadingIndicatorView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));
                break ;

            default :

                loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                loadingIndicatorView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(), R.color.freshslice_green));

        }

        progressDialog.setContentView(loadingIndicatorView);

    }
}
