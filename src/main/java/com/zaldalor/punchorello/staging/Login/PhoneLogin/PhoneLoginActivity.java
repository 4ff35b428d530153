/*
 * Runs the phone-number sign-in screen, driven by a CompanyData ticket read from the launching
 * intent. When the ticket reports several accounts, the user picks one in a company dialog and
 * then either logs in with a password or sets one up with agreement checkboxes. Otherwise the
 * entered phone number is checked first, and the password step is revealed if one exists. The
 * presenters report back through the view and listener methods implemented here. On success the
 * user info is stored in GlobalState, a Firebase instance token is fetched and registered, the
 * push and module settings are saved, and the next screen starts in a cleared task.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.CompanyNameDialog;
import com.zaldalor.dialog.CountryPickerDialog;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.helper.ActivityNavigator;
import com.zaldalor.listener.CompanySelectionListener;
import com.zaldalor.model.Company;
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
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;
import com.zaldalor.punchorello.staging.Login.EmailLogin.presenter.EmailLoginRequester;
import com.zaldalor.punchorello.staging.Login.EmailLogin.presenter.EmailLoginRequesterImpl;
import com.zaldalor.punchorello.staging.Login.EmailLogin.view.CompanySelectListener;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter.CheckPhoneNoPresenter;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter.CheckPhoneNoPresenterImpl;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.terms.TermsRuleCreator;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.validation.FirstNameValidator;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.validation.PasswordValidator;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.view.PhoneLoginView;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.SetupPassword.presenter.SetupPasswordPresenter;
import com.zaldalor.punchorello.staging.SetupPassword.presenter.SetupPasswordPresenterImpl;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupPasswordData;
import com.zaldalor.punchorello.staging.SetupPassword.validation.SetupPasswordValidator;
import com.zaldalor.punchorello.staging.SetupPassword.view.SetupPasswordView;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PhoneNumberFormatter;
import com.zaldalor.util.PushSettingJsonConverter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for every presenter and dialog it creates, passing itself as the
 * listener. Each interface method here is therefore invoked by those collaborators, not by the
 * activity itself.
 */
public class PhoneLoginActivity
        extends BaseActivity
        implements View.OnClickListener,
                   TextView.OnEditorActionListener,
                   CountrySelectionListener,
                   CompanySelectionListener,
                   RegistrationListener,
                   CompanySelectListener,
                   PhoneLoginView,
                   SetupPasswordView
{

    /**
     * Works as a button that opens the country picker, and displays the chosen country as "name
     * +code".
     */
    private EditText countryCodeEditText;
    private EditText phoneNoEditText;
    /**
     * Serves two roles. With multiple accounts it shows the chosen company and opens the company
     * picker when tapped. With a single account it holds the first name sent with the phone check.
     */
    private EditText firstNameEditText;
    /**
     * The visibility of these two fields, not a separate state flag, decides what the next button
     * does. The password field decides it for single-account tickets, and the retype field decides
     * it for multi-account tickets.
     */
    private EditText passwordEditText, retypePasswordEditText;
    private TextView forgotPasswordText;
    /**
     * Its label is switched to "Login" or "Setup Password" in onCompanySelected to match the flow
     * the next click will run.
     */
    Button nextButton;

    /**
     * Replaced by a new dialog on every showProgress call. dismissProgress only dismisses the one
     * most recently referenced.
     */
    private LoadingDialog progressDialog;

    /*
     * Request Classes
     * */
    private CountryPickerDialog countryPicker;
    /**
     * Stays null until the picker reports a default or chosen country. requestPhoneValidation
     * guards against null, but the response callbacks read it directly.
     */
    private Country selectedCountry;
    private CheckPhoneNoPresenter phoneValidationRequester;

    private EmailLoginRequester emailLoginRequester;
    /**
     * Set only in onCompanySelected. The multi-account forgot-password path copies its email,
     * phone, user id and contact id.
     */
    private Company selectedCompany;
    /**
     * Selects logo, indicator style and validation branch; the values 1, 2 and 3 are the only ones
     * handled explicitly.
     */
    private int applicationId3;
    /**
     * Sent with both login and setup password. It is filled from the ticket for a single account,
     * from a one-company phone check result, or from the selected company.
     */
    private String userId;

    /**
     * Extra "ticket" from the intent; every mode check reads it, so the screen needs this extra to
     * be present. onInvalidResponse writes the entered details into it before passing it to
     * registration.
     */
    private CompanyData ticket;
    private ImageView headerImage;

    /**
     * Kept so onCompanySelected can close the picker after the user chooses an entry.
     */
    private android.support.v7.app.AlertDialog companyPickerDialog;
    GlobalState globalState;

    /**
     * Registration outcomes come back through onFirebaseSuccess and onFirebaseFailure, because the
     * registrar receives this activity as its listener.
     */
    TokenRegistrar tokenRegistrar;

    private SetupPasswordPresenter setupPasswordRequester;
    private LinearLayout agreementLayout;
    private LinearLayout agreementLayout2;
    private CheckBox agreementCheckBox;
    private CheckBox secondAgreementCheckBox;
    /**
     * Wrapped into SetupPasswordData itself, while agreementChecked is handed to the validator
     * separately.
     */
    public boolean secondAgreementChecked = true; // Checked by default to match the UI
    /**
     * Updated only by the first checkbox listener, which exists only for multi-account tickets. It
     * is checked during setup-password validation.
     */
    private boolean agreementChecked = false;
    TextView emailText;
    TextView setupPasswordText;
    View separator;
    /**
     * Null unless a company was picked. It is copied into the user info before that info is
     * serialized and stored.
     */
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        super.showBackArrow();

        // Unchecked cast of the "ticket" extra; the later branches dereference it without a null
        // check.
        ticket = (CompanyData) getIntent().getSerializableExtra("ticket");

        applicationId3 = new AppContextWrapper(PhoneLoginActivity.this).getApplicationId();

        // Shared singleton that supplies the merchant setting here and later receives the stored
        // login state.
        globalState = GlobalState.instance;

        countryCodeEditText = (EditText) findViewById(R.id.activity_phone_login_country_code_edittext);
        countryCodeEditText.setOnClickListener(this);

        phoneNoEditText = (EditText) findViewById(R.id.activity_phone_login_phone_no_edittext);

        firstNameEditText = (EditText) findViewById(R.id.activity_phone_login_first_name_edittext);
        firstNameEditText.setOnClickListener(this);
        firstNameEditText.setOnEditorActionListener(this);

        passwordEditText = (EditText) findViewById(R.id.activity_phone_login_password_edittext);
        passwordEditText.setOnEditorActionListener(this);

        retypePasswordEditText = (EditText) findViewById(R.id.activity_phone_login_retype_password_edittext);

        retypePasswordEditText.setOnEditorActionListener(this);

        forgotPasswordText = (TextView) findViewById(R.id.activity_phone_login_forgot_password_text);
        forgotPasswordText.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.activity_phone_login_next_button);
        nextButton.setOnClickListener(this);

        headerImage = (ImageView) findViewById(R.id.activity_phone_login_header_image);

        setupPasswordRequester = new SetupPasswordPresenterImpl(this);
        agreementLayout = findViewById(R.id.activity_setup_password_agreement_layout);
        agreementLayout2 = findViewById(R.id.activity_setup_password_agreement_layout2);
        emailText = findViewById(R.id.activity_phone_login_email_text);
        setupPasswordText = findViewById(R.id.activity_phone_login_setup_password_text);
        separator = findViewById(R.id.separator);

        // The layout's own email text stays in place when the merchant text is empty.
        String emailTextMessage = globalState.getMerchantSetting().getTransaction_email_text();
        if (emailTextMessage.length() > 0)
        {
            emailText.setText(globalState.getMerchantSetting().getTransaction_email_text());
        }

        // Multi-account mode takes the phone number from the first entry of the check list, so
        // that list must hold at least one element.
        if (ticket.isHasMultiple())
        {
            // Phone number from Ticket
            phoneNoEditText.setText(ticket.getCheckPhoneNoDataList().get(0).getPhone_no());

            // The agreement checkboxes are wired only in multi-account mode, the only mode that
            // can reach setup password from this screen.
            agreementCheckBox = findViewById(R.id.activity_setup_password_agreement_checkbox);

            agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton checkbox, boolean isCheck)
                {
                    agreementChecked = isCheck;
                }
            });

            secondAgreementCheckBox = findViewById(R.id.activity_setup_password_agreement_checkbox2);

            // Synced to the field's default before the listener is attached, so the box and the
            // flag start out equal.
            secondAgreementCheckBox.setChecked(secondAgreementChecked);

            secondAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton checkbox, boolean isCheck)
                {
                    secondAgreementChecked = isCheck;
                }
            });
        }
        else
        {
            phoneNoEditText.setText(ticket.getPhone_no());
        }

        // Populate Header Logo Here
        switch (applicationId3)
        {
            case 1:
                headerImage.setImageDrawable(getResources().getDrawable(R.drawable.small_logo_device_pitstop));
                break;

            case 2:
                headerImage.setImageDrawable(getResources().getDrawable(R.drawable.small_logo));
                break;

            case 3:
                headerImage.setImageDrawable(getResources().getDrawable(R.drawable.nty_clothing_small_logo));
                break;
        }


        // The same ticket is wrapped in a bundle for the terms rule creator, which receives this
        // activity as well.
        Bundle termsTicketBundle = new Bundle();
        termsTicketBundle.putSerializable("ticket", ticket);

        new TermsRuleCreator().createInitialRule(PhoneLoginActivity.this,
                                                 termsTicketBundle);

        phoneValidationRequester = new CheckPhoneNoPresenterImpl(PhoneLoginActivity.this);

        countryPicker = new CountryPickerDialog(PhoneLoginActivity.this);

        // In multi-account mode the user id is left unset until a company is chosen.
        if (!ticket.isHasMultiple())
        {
            userId = ticket.getUser_id();
        }

        // Secondary brand name is hidden for these applications
        switch (applicationId3)
        {
            case 1:
                findViewById(R.id.activity_phone_login_brand_name_secondary).setVisibility(View.GONE);
                break;

            case 2:
                findViewById(R.id.activity_phone_login_brand_name_secondary).setVisibility(View.GONE);
                break;

            case 3:
                findViewById(R.id.activity_phone_login_brand_name_secondary).setVisibility(View.GONE);
                break;
        }


        // For a ticket with a valid phone, ids 1–3 show the name field only when it acts as the
        // company picker. Any other id instead prefills the first name from the ticket. The
        // ticket's country code is preset before setUp and getCountries run.
        if (ticket.isValid_phone_no())
        {
            switch (applicationId3)
            {
                case 1:
                case 2:
                case 3:
                    if (ticket.isHasMultiple())
                    {
                        // Display CompanyName text view
                        firstNameEditText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        firstNameEditText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    firstNameEditText.setText(ticket.getFirst_name());
            }

            if (ticket.isHasMultiple())
            {
                countryPicker.setCountryCode(ticket.getCheckPhoneNoDataList()
                                                   .get(0)
                                                   .getCountry_code());
            }
            else
            {
                countryPicker.setCountryCode(ticket.getCountry_code());
            }

            countryPicker.setUp(PhoneLoginActivity.this);
            countryPicker.getCountries(PhoneLoginActivity.this);
        }
        else
        {
            // Without a valid phone no country code is preset; the picker is set up and asked for
            // countries directly.
            countryPicker.setUp(PhoneLoginActivity.this);
            countryPicker.getCountries(PhoneLoginActivity.this);
        }

        // Created last because they are used only after user interaction.
        emailLoginRequester = new EmailLoginRequesterImpl(PhoneLoginActivity.this);
        tokenRegistrar = new RetrofitTokenRegistrar(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.already_registered_user,
                                  menu);
        // The menu is inflated from its resource; item handling is in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The home arrow leaves at once when the intent's "phone no status" equals "phone no
        // valid", compared ignoring case. Otherwise a visible password field means the password
        // step is open, so the arrow steps back to phone entry instead of leaving.
        if (id == android.R.id.home)
        {
            if (getIntent().getStringExtra("phone no status") != null && getIntent().getStringExtra("phone no status")
                                                                                          .equalsIgnoreCase(
                                                                                                  "phone no valid"))
            {
                super.onBackPressed();
            }
            else if (passwordEditText.getVisibility() == View.VISIBLE)
            {
                // Reverses the locking done in onCheckPhoneNoSuccess. It makes the fields editable
                // again, hides and clears the password, and re-attaches the listeners, including
                // the country-code click that was set to null.
                firstNameEditText.setFocusableInTouchMode(true);
                phoneNoEditText.setFocusableInTouchMode(true);
                passwordEditText.setVisibility(View.GONE);
                passwordEditText.setText("");
                firstNameEditText.setOnEditorActionListener(this);
                countryCodeEditText.setOnClickListener(this);
            }
            else
            {
                super.onBackPressed();
            }
        }
        // Runs for every item after the branch above, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id; ids not listed are ignored.
        switch (view.getId())
        {
            case R.id.activity_phone_login_country_code_edittext:
                countryPicker.show();
                break;
            case R.id.activity_phone_login_first_name_edittext:
                showCompanyPicker();
                break;
            case R.id.activity_phone_login_next_button:

                // Multi-account: a visible retype field means the chosen company has no password
                // yet, so the click submits setup. Otherwise it logs in. Single-account: a hidden
                // password means the phone has not been checked yet, so the check runs first.
                if (ticket.isHasMultiple()) // If account has multiple cust or comp
                {
                    if (retypePasswordEditText.getVisibility() == View.VISIBLE)
                    {
                        submitSetupPassword();
                    }
                    else
                    {
                        login();
                    }
                }
                else
                {
                    if (passwordEditText.getVisibility() != View.VISIBLE)
                    {
                        requestPhoneValidation();
                    }
                    else
                    {
                        login();
                    }
                }
                break;
            case R.id.activity_phone_login_forgot_password_text:

                // For multiple accounts the forgot-password target is rebuilt from the chosen
                // company, with only the registration type taken from the ticket. This needs
                // onCompanySelected to have run first.
                if (ticket.isHasMultiple())
                {
                    CompanyData forgotPasswordCompanyData = new CompanyData();
                    forgotPasswordCompanyData.setEmail(selectedCompany.getEmail());
                    forgotPasswordCompanyData.setRegistration_type(ticket.getRegistration_type());
                    forgotPasswordCompanyData.setPhone_no(selectedCompany.getPhone_no());
                    forgotPasswordCompanyData.setUser_id(selectedCompany.getUser_id());
                    forgotPasswordCompanyData.setContact_id(selectedCompany.getContact_id());

                    new ActivityNavigator(PhoneLoginActivity.this,
                                          forgotPasswordCompanyData).openForgotPassword();
                }
                else
                {
                    // For a single account the ticket itself is passed on.
                    new ActivityNavigator(PhoneLoginActivity.this,
                                          ticket).openForgotPassword();
                }


                break;
        }
    }

    /**
     * The activity serves as both context and selection listener. The returned dialog is kept so
     * onCompanySelected can dismiss it.
     */
    private void showCompanyPicker()
    {
        CompanyNameDialog companyPicker = new CompanyNameDialog(PhoneLoginActivity.this,
                                                                PhoneLoginActivity.this,
                                                                ticket);
        companyPickerDialog = companyPicker.showCompanyName();
        companyPickerDialog.show();
    }


    /**
     * A country chosen by the user clears the name field, though selectedCompany and userId keep
     * their values. For name "Canada" with phone code "1" the field shows "Canada +1". The picker
     * is then closed.
     */
    @Override
    public void selectedCountryCode(Country countryCode)
    {
        firstNameEditText.setText("");
        selectedCountry = countryCode;
        countryCodeEditText.setText(countryCode.getCountry_name() + " +" + countryCode.getPhone_code());
        countryPicker.dismiss();
    }

    /**
     * Same label as a manual choice, but the name field is left alone and no dialog is dismissed.
     */
    @Override
    public void defaultCountryCode(Country country)
    {
        selectedCountry = country;
        countryCodeEditText.setText(country.getCountry_name() + " +" + country.getPhone_code());
    }

    /**
     * Only a result with exactly one company is acted on; an empty list or several companies
     * change nothing.
     */
    @Override
    public void onCheckPhoneNoSuccess(List<Company> companies)
    {
        if (companies.size() == 1)
        {
            if (companies.get(0)
                         .isHas_password())
            {
                // The password step uses this user id. Locking the country picker and the phone
                // and name fields keeps the checked number from changing.
                userId = companies.get(0)
                                  .getUser_id();

                // Disable forms
                countryCodeEditText.setOnClickListener(null);
                phoneNoEditText.setFocusable(false);
                firstNameEditText.setFocusable(false);

                // Showing the password field also flips the next button to call login on its next
                // click.
                passwordEditText.setVisibility(View.VISIBLE);
                forgotPasswordText.setVisibility(View.VISIBLE);
            }
            else
            {
                // Without a password the user goes to setup password with registration type 2. The
                // phone number is sent exactly as typed, not reduced to digits.
                CompanyData companyData = new CompanyData();
                companyData.setFirst_name(firstNameEditText.getText()
                                                           .toString())
                           .setPhone_code(selectedCountry.getPhone_code())
                           .setPhone_no(phoneNoEditText.getText()
                                                       .toString())
                           .setRegistration_type(2)
                           .setUser_id(companies.get(0)
                                                .getUser_id());


                new ActivityNavigator(PhoneLoginActivity.this,
                                      companyData).openSetupPassword();
            }
        }
    }

    /**
     * Combines the country chosen on this screen with the company's name and user id, and marks
     * the phone as valid. selectedCountry must already be set.
     */
    @Override
    public void navigateToSetupPassword(ProgressKey progressKey, Company company)
    {
        CompanyData companyData = new CompanyData();


        String phoneNo = phoneNoEditText.getText()
                                        .toString();
        companyData.setCountry_code(selectedCountry.getCountry_code())
                   .setFirst_name(company.getFirst_name())
                   .setPhone_code(selectedCountry.getPhone_code())
                   .setPhone_no(phoneNo)
                   .setRegistration_type(2)
                   .setUser_id(company.getUser_id())
                   .setValid_phone_no(true);


        new ActivityNavigator(PhoneLoginActivity.this,
                              companyData).openSetupPassword();
    }

    @Override
    public void showProgress(ProgressKey progressKey)
    {
        // A fresh dialog is created on every call and its content is swapped for a large
        // indicator.
        progressDialog = new LoadingDialog(PhoneLoginActivity.this);
        progressDialog.show();
        AVLoadingIndicatorView progress = new AVLoadingIndicatorView(PhoneLoginActivity.this,
                                                                     null,
                                                                     com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        // Case 2 falls into default, so unknown ids get the spinning-ball indicator in the green
        // color. Only id 3 uses the blue color.
        switch (applicationId3)
        {
            case 1:
                progress.setIndicator("LineScaleIndicator");
                progress.setIndicatorColor(getResources().getColor(R.color.freshslice_green));
                break;

            case 2:
            default:
                progress.setIndicator("BallSpinFadeLoaderIndicator");
                progress.setIndicatorColor(getResources().getColor(R.color.freshslice_green));
                break;

            case 3:
                progress.setIndicator("BallSpinFadeLoaderIndicator");
                progress.setIndicatorColor(getResources().getColor(R.color.nty_clothing_blue));
                break;
        }
        progressDialog.setContentView(progress);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo)
    {
        // The error message is shown as a short toast whatever the progress key.
        Toast.makeText(getApplicationContext(),
                       errorInfo.getMessage(),
                       Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo)
    {
        // Only a rejected phone check has handling. The typed country, name and phone are copied
        // into the ticket with registration type 2, and registration opens. Other keys are
        // ignored.
        switch (progressKey)
        {
            case CHECK_PHONE_NO:
                ticket.setCountry_name(selectedCountry.getCountry_name())
                      .setCountry_code(selectedCountry.getCountry_code())
                      .setFirst_name(firstNameEditText.getText()
                                                      .toString())
                      .setPhone_code(selectedCountry.getPhone_code())
                      .setPhone_no(phoneNoEditText.getText()
                                                  .toString())
                      .setRegistration_type(2);

                ActivityNavigator navigator = new ActivityNavigator(PhoneLoginActivity.this,
                                                                    ticket);
                navigator.openRegistration();
                break;

            default:
                break;
        }
    }

    @Override
    public void loginSuccess(
            UserInfo userInfo,
            List<PushSetting> pushSettingList,
            List<ModuleInfo> moduleInfoList)
    {
        // Two paths exist. A "promotion_id" extra opens the promotion detail, and in that path no
        // token is fetched and no push or module settings are saved. Without it the reward flow
        // with token registration runs.
        Intent promotionIntent;

        if (getIntent().getStringExtra("promotion_id") != null)
        {
            promotionIntent = new Intent(PhoneLoginActivity.this,
                                BusinessPromotionDetailActivity.class);

            Gson gson = new Gson();


            // The company name is set before serializing, so the stored JSON includes it. It stays
            // null when no company was picked.
            userInfo.setCompany_name(companyName);
            String userInfoGsonData = gson.toJson(userInfo);
            GlobalState.instance
                       .setValidUserInfo(userInfoGsonData, 1);


            // The extra holds JSON whose "promotion_id" key supplies the id. If parsing fails, the
            // detail screen still opens, without the request extra.
            try
            {
                JSONObject jsonObj = new JSONObject(getIntent().getStringExtra("promotion_id"));
                // Placed before getString, so a JSON string without the key still marks the intent
                // as from push but carries no request.
                promotionIntent.putExtra("received_from_push", true);
                String promotionId = jsonObj.getString("promotion_id");
                PromotionRequest request = new PromotionRequest(userInfo.getAuth_key(),
                                                                userInfo.getContact_id(),
                                                                null,
                                                                promotionId);
                promotionIntent.putExtra("GetPromotionRequest",
                                         request);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Clearing the task means the back button cannot return to this login screen.
            promotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(promotionIntent);
        }
        else
        {
            // This MainActivity intent carries userInfo, but ids 1–3 replace it with a
            // RewardCardActivity intent that does not. Only other ids open MainActivity.
            promotionIntent = new Intent(PhoneLoginActivity.this,
                                MainActivity.class);
            promotionIntent.putExtra("userInfo",
                                userInfo);
            Gson gson = new Gson();


            userInfo.setCompany_name(companyName);
            final String userInfoGsonData = gson.toJson(userInfo);

            final GlobalState globalState = GlobalState.instance;
            int applicationId = new AppContextWrapper(PhoneLoginActivity.this).getApplicationId();
            switch (applicationId)
            {
                case 1:
                case 2:
                case 3:
                    promotionIntent = new Intent(PhoneLoginActivity.this, RewardCardActivity.class);
                    promotionIntent.putExtra("ServiceCase", "CurrentTransaction");
                    break;
            }

            // Saved before the token request so that user info and the push flag are stored even
            // if the token cannot be obtained.
            globalState.setValidUserInfo(userInfoGsonData, 1);
            globalState.setPushSettingEnabled(true);

            // Get token
            final Intent finalPromotionIntent = promotionIntent;
            FirebaseInstanceId.getInstance()
                              .getInstanceId()
                              .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
                              {
                                  @Override
                                  public void onComplete(Task<InstanceIdResult> task)
                                  {
                                      // Without a token it is neither stored nor registered; the
                                      // settings below are still saved and the next screen opens.
                                      if (!task.isSuccessful())
                                      {
                                          Log.w("errorFCM",
                                                "getInstanceId failed",
                                                task.getException());
                                      }
                                      else
                                      {
                                          // Get new Instance ID token
                                          String token = task.getResult()
                                                             .getToken();
                                          globalState.setDeviceToken(token,
                                                                     1);

                                          // Registration uses the fresh token with the user's auth
                                          // key and contact id. The next screen starts whatever
                                          // onFirebaseSuccess or onFirebaseFailure later reports.
                                          tokenRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(),
                                                                                        userInfo.getContact_id(),
                                                                                        token,
                                                                                        "Android"));
                                      }

                                      globalState.setUserPushNotificationSettings(new PushSettingJsonConverter().getPushSettingString(
                                              pushSettingList),
                                                                                  1);

                                      // Push and module settings are saved just before the next
                                      // screen starts, after the token request completes.
                                      globalState.setModuleSetting(moduleInfoList,
                                                                   true);
                                      // Started from inside the callback, so the next screen waits
                                      // until the token request completes.
                                      finalPromotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                      startActivity(finalPromotionIntent);
                                  }
                              });
        }
    }

    @Override
    public void userNotFound(ErrorInfo errorInfo)
    {
        // A user not found is reported only as a toast; the screen stays as it is.
        Toast.makeText(getApplicationContext(),
                       errorInfo.getMessage(),
                       Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public void onBackPressed()
    {
        // Unlike the home arrow, back is decided by the ticket's valid-phone flag rather than the
        // intent's "phone no status" extra. A valid phone always leaves the screen.
        if (ticket.isValid_phone_no())
        {
            super.onBackPressed();
        }
        else
        {
            // Otherwise an open password step is collapsed back to phone entry, just as the home
            // arrow does, and only a second back press leaves.
            if (passwordEditText.getVisibility() == View.VISIBLE)
            {
                firstNameEditText.setFocusableInTouchMode(true);
                phoneNoEditText.setFocusableInTouchMode(true);
                passwordEditText.setVisibility(View.GONE);
                passwordEditText.setText("");
                firstNameEditText.setOnEditorActionListener(this);
                countryCodeEditText.setOnClickListener(this);
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    private void requestPhoneValidation()
    {
        // The country comes from an asynchronous load. Until a country is set, a toast is shown
        // and no request is sent.
        if (selectedCountry != null)
        {
            // The request holds the name, the country phone code, and the phone number passed
            // through formatToNumberOnly. It is checked by the name validator first.
            PhoneLoginRequest phoneLoginRequest = new PhoneLoginRequest(
                    firstNameEditText.getText()
                                     .toString(),
                    selectedCountry.getPhone_code(),
                    new PhoneNumberFormatter().formatToNumberOnly(phoneNoEditText.getText()
                                                                                 .toString()));

            FirstNameValidator firstNameValidator = new FirstNameValidator(PhoneLoginActivity.this);
            if (firstNameValidator.requestValidation(phoneLoginRequest))
            {
                // An identical new request is built and sent. The presenter answers through
                // onCheckPhoneNoSuccess or onInvalidResponse.
                phoneValidationRequester.request(new PhoneLoginRequest(
                        firstNameEditText.getText()
                                         .toString(),
                        selectedCountry.getPhone_code(),
                        new PhoneNumberFormatter().formatToNumberOnly(phoneNoEditText.getText()
                                                                                     .toString())));
            }
        }
        else
        {
            Toast.makeText(PhoneLoginActivity.this,
                           "Loading content...",
                           Toast.LENGTH_SHORT)
                 .show();
        }
    }

    public void login()
    {
        // The typed password is paired with userId, which may come from the ticket, the phone
        // check or the selected company. Nothing is sent unless the password validator accepts the
        // request.
        EmailLoginRequest request = new EmailLoginRequest(passwordEditText.getText()
                                                                          .toString(),
                                                          userId);
        PasswordValidator passwordValidator = new PasswordValidator(PhoneLoginActivity.this);
        if (passwordValidator.requestValidation(request))
        {
            emailLoginRequester.request(request);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // The Send action on the name field starts the phone check, and on the password field
        // starts login. Other fields and actions do nothing.
        switch (textView.getId())
        {
            case R.id.activity_phone_login_first_name_edittext:
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    requestPhoneValidation();
                }
                break;
            case R.id.activity_phone_login_password_edittext:
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    login();
                }
                break;
        }
        // The method returns true for every field and action, so the keyboard never applies its
        // default handling to these fields.
        return true;
    }

    @Override
    public void onCompanySelected(Company company)
    {
        // Choosing a company replaces the user id and company name used by the later login or
        // setup calls.
        selectedCompany = company;

        userId = company.getUser_id();

        companyName = company.getCompany_name();

        // The label falls back from company name to first name to "Personal". For example, an
        // empty company name with first name "Sam" shows "Sam", and both empty shows "Personal".
        firstNameEditText.setText(TextUtils.isEmpty(company.getCompany_name()) ?
                                  TextUtils.isEmpty(company.getFirst_name()) ?
                                  "Personal" : company.getFirst_name() : company.getCompany_name());
        companyPickerDialog.dismiss();

        // A company with a password gets the login layout. The retype field is hidden, so onClick
        // sends the next button to login.
        if (company.isHas_password())
        {
            passwordEditText.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);

            retypePasswordEditText.setVisibility(View.GONE);
            nextButton.setText("Login");
            agreementLayout.setVisibility(View.GONE);
            agreementLayout2.setVisibility(View.GONE);
            setupPasswordText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        else
        {
            // A company without a password gets the setup layout. The retype field shown here
            // steers the next button into submitSetupPassword.
            passwordEditText.setVisibility(View.VISIBLE);

            retypePasswordEditText.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.GONE);
            nextButton.setText("Setup Password");
            agreementLayout.setVisibility(View.VISIBLE);
            agreementLayout2.setVisibility(View.VISIBLE);
            setupPasswordText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
    }


    private void submitSetupPassword()
    {
        // With no active network only a toast is shown and nothing is validated or sent.
        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
        if (networkChecker.isNetworkAvailable())
        {
            // The data holds the password, a null second value, userId and the second checkbox
            // state. agreementChecked goes to the validator separately.
            SetupPasswordData setupPasswordData = new SetupPasswordData(passwordEditText.getText()
                                                                                        .toString(),
                                                                        null,
                                                                        userId,
                                                                        secondAgreementChecked);
            int applicationId = applicationId3;
            // Only ids 1–3 validate and send; for any other id the click does nothing.
            switch (applicationId)
            {
                case 1:
                case 2:
                case 3:
                    SetupPasswordValidator setupPasswordValidator = new SetupPasswordValidator(PhoneLoginActivity.this);
                    // The validator receives the retyped password and the first agreement state,
                    // and it must pass before the presenter is called.
                    if (setupPasswordValidator.validate(setupPasswordData,
                                                        retypePasswordEditText.getText()
                                                                              .toString(),
                                                        agreementChecked))
                    {
                        setupPasswordRequester.request(setupPasswordData);
                    }
                    break;
            }


        }
        else
        {
            Toast.makeText(getApplicationContext(),
                           getResources().getString(R.string.no_active_network_text),
                           Toast.LENGTH_SHORT)
                 .show();
        }
    }

    @Override
    public void onSetupPasswordSuccess(UserInfo userInfoSetupPassword, List<PushSetting> pushSettingList, List<ModuleInfo> moduleInfoList, ErrorInfo errorInfo)
    {
        // Mirrors loginSuccess without the promotion path. The MainActivity intent is kept only
        // for ids outside 1–3.
        Intent promotionIntent = new Intent(PhoneLoginActivity.this,
                                            MainActivity.class);

        // Setting the company name before serializing puts it into both the intent extra and the
        // stored JSON.
        userInfoSetupPassword.setCompany_name(companyName);
        promotionIntent.putExtra("userInfo", userInfoSetupPassword);

        Gson gson = new Gson();
        String userInfoGsonData = gson.toJson(userInfoSetupPassword);

        final GlobalState globalState = GlobalState.instance;
        int applicationId = new AppContextWrapper(PhoneLoginActivity.this).getApplicationId();
        switch (applicationId)
        {
            case 1:
            case 2:
            case 3:
                promotionIntent = new Intent(PhoneLoginActivity.this,
                                                    RewardCardActivity.class);
                promotionIntent.putExtra("ServiceCase", "CurrentTransaction");
                break;
        }

        // User info and the push flag are saved before the token request, so a token failure
        // cannot lose them.
        globalState.setValidUserInfo(userInfoGsonData, 1);
        globalState.setPushSettingEnabled(true);

        // Get token
        final Intent finalPromotionIntent = promotionIntent;
        FirebaseInstanceId.getInstance().getInstanceId()
                          .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
                          {
                              @Override
                              public void onComplete(Task<InstanceIdResult> task)
                              {
                                  // A failed token request only skips storing and registering the
                                  // token; the settings are still saved and the next screen starts.
                                  if (!task.isSuccessful())
                                  {
                                      Log.w("errorFCM",
                                            "getInstanceId failed",
                                            task.getException());
                                  }
                                  else
                                  {
                                      // Get new Instance ID token
                                      String token = task.getResult()
                                                         .getToken();
                                      globalState.setDeviceToken(token,
                                                                 1);

                                      // The setup-password user's auth key and contact id register
                                      // the token. The result arrives in onFirebaseSuccess or
                                      // onFirebaseFailure.
                                      tokenRegistrar.registerToken(new TokenRequest(userInfoSetupPassword.getAuth_key(),
                                                                                    userInfoSetupPassword.getContact_id(),
                                                                                    token,
                                                                                    "Android"));
                                  }

                                  // The push settings are stored as a string from
                                  // PushSettingJsonConverter, and module settings are stored after
                                  // them.
                                  globalState.setUserPushNotificationSettings(new PushSettingJsonConverter().getPushSettingString(
                                          pushSettingList),
                                                                              1);

                                  globalState.setModuleSetting(moduleInfoList,
                                                               true);

                                  // The next screen starts in a new, cleared task, only after the
                                  // token request has completed.
                                  finalPromotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                  startActivity(finalPromotionIntent);
                              }
                          });
    }

    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo)
    {
        // Token registration success is only logged with the returned message.
        Log.d("register", errorInfo.getMessage());
    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo)
    {
        // A registration failure is only logged; the next screen has already been started by then
        // or is about to be.
        Log.d("registerFail", errorInfo.getMessage());
    }
}
