/*
 * Lets the signed-in user view and edit their profile, change their password and replace their
 * profile picture. onCreate binds the form, reads the stored user from the global state and, when
 * online, asks the contact requester for fresh data. onUserContactSuccess then fills the form and
 * sets the country and state that the pickers and the update request depend on. onClick routes
 * each control to a picker, validator or presenter, and every presenter reports back through the
 * ProgressKey callbacks, which choose between the inline progress layout and a loading dialog.
 * Successful profile or image updates write the user back to the global state as JSON and set
 * RESULT_OK with the new user as the result.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;
import com.zaldalor.dialog.CityListDialog;
import com.zaldalor.dialog.CountryPickerDialog;
import com.zaldalor.dialog.CountryWarningDialog;
import com.zaldalor.dialog.ImageUploadDialog;
import com.zaldalor.dialog.StateListDialog;
import com.zaldalor.dialog.StateWarningDialog;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.callback.CityListener;
import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.callback.SelectedStateListener;
import com.zaldalor.callback.UploadImageListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.State;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Country;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.remote.UserContactPresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.request.UserContactRequest;
import com.zaldalor.requester.UserContactRequester;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordRequest;
import com.zaldalor.punchorello.staging.Profile.password.presenter.ChangePasswordPresenter;
import com.zaldalor.punchorello.staging.Profile.password.presenter.ChangePasswordPresenterImpl;
import com.zaldalor.punchorello.staging.Profile.password.PasswordChangeValidator;
import com.zaldalor.punchorello.staging.Profile.password.view.ChangePasswordView;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditContactRequest;
import com.zaldalor.punchorello.staging.Profile.EditProfile.presenter.EditProfilePresenter;
import com.zaldalor.punchorello.staging.Profile.EditProfile.presenter.EditProfilePresenterImpl;
import com.zaldalor.punchorello.staging.Profile.EditProfile.validator.EditProfileValidator;
import com.zaldalor.punchorello.staging.Profile.EditProfile.view.EditProfileView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.DateUtils;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PhoneNumberFormatter;
import com.zaldalor.util.ProfileImageUploader;
import com.zaldalor.view.UserContactView;

import java.util.Calendar;

/**
 * Acts as the callback target for three presenters, the country, state and city pickers and the
 * image uploader, so every result handler below works on the same form fields and the shared
 * country and state selection.
 */
public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CityListener, CountrySelectionListener, SelectedStateListener, UploadImageListener, EditProfileView, ChangePasswordView, UserContactView {

    private ScrollView scrollView;
    private LinearLayout scrollChild;

    private ImageView profileImage;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phone;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private EditText dob;
    private EditText address1;
    private EditText address2;
    private EditText countryField;
    private EditText statesField;
    private EditText cityField;
    private EditText zipCode;

    //Password Change Fields
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;

    /**
     * User returned by the last contact fetch; it is passed to the state dialog whenever the state
     * list is opened.
     */
    private UserInfo selectedUserInfo;


    private Button changePasswordButton;
    private Button updateInfoButton;
    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private ImageView retryImage;
    private Button retryButton;
    private LinearLayout connectionIssueLayout;
    private Button connectionRetryButton;
    /**
     * Shared loader instance; onCreate re-initialises it each time this screen is created.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private UserContactRequester profileRequester;
    private EditProfilePresenter editContactPresenter;
    private ChangePasswordPresenter changePasswordPresenter;
    /**
     * Built lazily, either on the first country click or in onUserContactSuccess when the fetched
     * user has a country code; both country callbacks dismiss it, so they rely on it already
     * existing.
     */
    private CountryPickerDialog countryDialog;
    private StateListDialog stateDialog;
    private CityListDialog cityDialog;
    private LoadingDialog progressDialog;
    /**
     * Generated on each image click and read again in onActivityResult for a camera result, so it
     * has to survive from the dialog to that result.
     */
    private String imageFileName;

    /**
     * Current country and state selection. onUserContactSuccess sets them first and the pickers
     * replace them; the city list, the state list and the update request all read their codes, so
     * they must be set before those actions run.
     */
    private Country country;
    private State state;
    private String stateCode;

    private UserInfo userInfo;
    /**
     * Snapshot of the form built on each update click; the validator checks it and the presenter
     * receives it together with the request.
     */
    private UserInfo updatedUserInfo;

    private LinearLayout passwordLayout;

    private int appId;
    private NetworkChecker networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
       super.showBackArrow();
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        appId = new AppContextWrapper(this).getApplicationId();

        networkChecker = new NetworkChecker(this);


        // Destroying an initialised loader before init makes the default configuration for this
        // context take effect instead of any earlier one.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Images are cached on disk only, never in memory.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

        //ScrollView
        scrollView = (ScrollView) findViewById(R.id.activity_edit_user_profile_scrollview);

        scrollChild = (LinearLayout) findViewById(R.id.activity_edit_user_profile_scroll_child_view);
        // Touches on the form background go to onTouch, which hides the soft keyboard.
        scrollChild.setOnTouchListener(this);

        profileImage = (ImageView) findViewById(R.id.activity_edit_user_profile_image);
        profileImage.setOnClickListener(this);

        firstName = (EditText) findViewById(R.id.activity_edit_user_profile_firstname);

        lastName = (EditText) findViewById(R.id.activity_edit_user_profile_lastname);

        email = (EditText) findViewById(R.id.activity_edit_user_profile_email);
        // The email is shown but cannot be edited, yet the update still reads its text from this
        // field.
        email.setEnabled(false);
        phone = (EditText) findViewById(R.id.activity_edit_user_profile_phone);
        maleRadio = (RadioButton) findViewById(R.id.activity_edit_user_profile_male_radiobutton);
        femaleRadio = (RadioButton) findViewById(R.id.activity_edit_user_profile_female_radiobutton);
        dob = (EditText) findViewById(R.id.activity_edit_user_profile_dob);
        dob.setOnClickListener(this);
        LinearLayout address1Layout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_address1_layout);
        address1 = (EditText) findViewById(R.id.activity_edit_user_profile_address1);
        LinearLayout address2Layout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_address2_layout);
        address2 = (EditText) findViewById(R.id.activity_edit_user_profile_address2);
        countryField = (EditText) findViewById(R.id.activity_edit_user_profile_country);
        countryField.setOnClickListener(this);
        statesField = (EditText) findViewById(R.id.activity_edit_user_profile_states);
        statesField.setOnClickListener(this);

        cityField = (EditText) findViewById(R.id.activity_edit_user_profile_city);
        cityField.setOnClickListener(this);
        LinearLayout zipCodeLayout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_zip_code_layout);
        zipCode = (EditText) findViewById(R.id.activity_edit_user_profile_zip_code);
        updateInfoButton = (Button) findViewById(R.id.activity_edit_user_profile_update_info_button);
        updateInfoButton.setOnClickListener(this);

        passwordLayout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_password_layout);
        GlobalState globalState = GlobalState.instance;
        Gson gson = new Gson();
        // The stored user JSON from the global state replaces the user read from the intent; its
        // auth key and contact id are used by every request on this screen.
        String userInfoJson = globalState.getValidUserInfo();
        userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        // For an account flagged as a social login the password section is hidden, so the
        // change-password button cannot be reached.
        if (globalState.getValidFacebookLogin()) {
            passwordLayout.setVisibility(View.GONE);
            email.setFocusable(false);

        }

        oldPassword = (EditText) findViewById(R.id.activity_edit_user_profile_old_password);
        newPassword = (EditText) findViewById(R.id.activity_edit_user_profile_new_password);
        confirmPassword = (EditText) findViewById(R.id.activity_edit_user_profile_confirm_password);
        changePasswordButton = (Button) findViewById(R.id.activity_edit_user_profile_change_password_button);
        changePasswordButton.setOnClickListener(this);


        //Progress Layout
        progressLayout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_progress_layout);

        //No Network Layout
        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_no_network_layout);
        retryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);
        retryImage.setOnClickListener(this);
        retryButton = (Button) findViewById(R.id.common_no_network_layout_retry_button);
        retryButton.setOnClickListener(this);

        //Connection Issue Layout
        connectionIssueLayout = (LinearLayout) findViewById(R.id.activity_edit_user_profile_connection_issue_layout);
        connectionRetryButton = (Button) findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionRetryButton.setOnClickListener(this);


        // All three presenters receive this activity as their view, so their progress and result
        // callbacks arrive in the methods below.
        profileRequester = new UserContactPresenter(this);
        changePasswordPresenter = new ChangePasswordPresenterImpl(this);
        editContactPresenter = new EditProfilePresenterImpl(this);

        stateDialog = new StateListDialog(this, this);
        cityDialog = new CityListDialog(this, this);

        // With a network the contact fetch starts and its progress callback shows the progress
        // layout; without one, the no-network layout with its retry controls is shown instead.
        if (networkChecker.isNetworkAvailable()) {
            UserContactRequest userContactRequest = new UserContactRequest(userInfo.getAuth_key(), userInfo.getContact_id());
            profileRequester.request(userContactRequest);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_user_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar back arrow arrives as the home item and behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each presenter is told the screen is no longer in the foreground.
        profileRequester.onScreenPause();
        changePasswordPresenter.onScreenPause();
        editContactPresenter.onScreenPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction reuses the same pause hook on all three presenters.
        changePasswordPresenter.onScreenPause();
        editContactPresenter.onScreenPause();
        profileRequester.onScreenPause();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        // One listener serves every clickable control; the view id selects the action.
        switch (view.getId()) {
            case R.id.activity_edit_user_profile_change_password_button:
                if (networkChecker.isNetworkAvailable()) {
                    PasswordChangeValidator passwordChangeValidator = new PasswordChangeValidator(this);

                    // Only a true result from the validator sends the change request; false shows
                    // the mismatch toast and nothing is sent.
                    boolean isPasswordMatch = passwordChangeValidator.setUpData(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());

                    if (isPasswordMatch) {
                        // The new password is passed before the old one, following this
                        // constructor's parameter order.
                        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(userInfo.getAuth_key(), userInfo.getContact_id(), newPassword.getText().toString(), oldPassword.getText().toString());
                        changePasswordPresenter.postDataForChangePassword(changePasswordRequest);
                    } else {
                        Toast.makeText(this, "Password mismatch.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_edit_user_profile_country:
                // The dialog is built and its country list fetched only once; later clicks reuse
                // the same dialog.
                if (countryDialog == null) {
                    countryDialog = new CountryPickerDialog(this);
                    countryDialog.setUp(this);
                    countryDialog.getCountries(this);
                }
                countryDialog.show();
                break;

            case R.id.activity_edit_user_profile_image:
                // The current time in milliseconds makes each name unique, so a click at 1234 ms
                // yields P_IMG1234.jpg.
                imageFileName = "P_IMG" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                ImageUploadDialog imageDialog = new ImageUploadDialog(this, imageFileName);
                imageDialog.createImageUploadDialog().show();
                break;

            case R.id.activity_edit_user_profile_city:
                // The city list is keyed by the current country and state codes, so an empty state
                // field shows a warning instead of the list.
                if (!statesField.getText().toString().isEmpty()) {
                    if (networkChecker.isNetworkAvailable()) {

                        cityDialog.showCityList(country.getCountry_code(), state.getState_code()).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new StateWarningDialog(this).createWarning().show();
                }
                break;

            case R.id.activity_edit_user_profile_update_info_button:
                if (networkChecker.isNetworkAvailable()) {
                    // The keyboard is hidden first so the result toasts and dialogs are not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    // Gender stays an empty string when neither radio button is checked.
                    String gender = "";

                    if (maleRadio.isChecked()) {
                        gender = "male";
                    } else if (femaleRadio.isChecked()) {
                        gender = "female";
                    }

                    // An empty birth-date field is sent as null rather than as an empty string.
                    String dateOfBirth = null;
                    if (dob.getText().length() > 0) {
                        dateOfBirth = dob.getText().toString();
                    }
                    // Form text fills the editable parts, while the auth key, contact id, country
                    // name, fax, image, title and vendor come from the stored user and the country
                    // and state codes come from the current selection. The phone text is passed
                    // through the formatter before validation.
                    updatedUserInfo = new UserInfo(address1.getText().toString(),
                            address2.getText().toString(),
                            userInfo.getAuth_key(),
                            cityField.getText().toString(),
                            userInfo.getContact_id(),
                            country.getCountry_code(),
                            userInfo.getCountry_name(),
                            dateOfBirth,
                            email.getText().toString(),
                            userInfo.getFax(),
                            firstName.getText().toString().trim(),
                            gender,
                            lastName.getText().toString().trim(),
                            new PhoneNumberFormatter().formatToNumberOnly(phone.getText().toString()),
                            userInfo.getProfile_image(),
                            state.getState_code(),
                            state.getState_name(),
                            userInfo.getTitle(),
                            userInfo.getVendor_id(),
                            zipCode.getText().toString(),
                            null, "");

                    // The validator receives the whole snapshot; only a true result builds and
                    // sends the request.
                    EditProfileValidator profileValidator = new EditProfileValidator(this);
                    boolean isValidate = profileValidator.requestValidation(updatedUserInfo);
                    if (isValidate) {

                        String month = null;
                        String dobday = null;
                        String year = null;

                        if (dateOfBirth != null) {
                            // The entered birth date is read as month/day/year separated by "/", so
                            // "3/5/1990" sends month "3", day "5", year "1990". When it is empty or
                            // not in that form, all three stay null.
                            String[] userInfo_date = dateOfBirth.trim().split("/");
                            if (userInfo_date.length == 3) {
                                month = userInfo_date[0];
                                dobday = userInfo_date[1];
                                year = userInfo_date[2];
                            }
                        }
                        // Country and state codes come from the current selection again, not from
                        // the snapshot.
                        EditContactRequest updateProfileRequest = new EditContactRequest(updatedUserInfo.getAuth_key(), updatedUserInfo.getContact_id(), updatedUserInfo.getEmail(), updatedUserInfo.getFirst_name(), updatedUserInfo.getLast_name(), updatedUserInfo.getPhone(), updatedUserInfo.getGender(), month, dobday, year, updatedUserInfo.getAddress1(), updatedUserInfo.getAddress2(), country.getCountry_code(), state.getState_code(), updatedUserInfo.getCity(), updatedUserInfo.getZipcode(), "");

                        // The presenter gets both the wire request and the snapshot.
                        editContactPresenter.request(updateProfileRequest, updatedUserInfo);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            // Each of the three retry controls shows the progress layout and refetches the
            // contact; the overlay layouts are hidden only when onUserContactSuccess runs.
            case R.id.common_no_network_layout_retry_image:
                if (networkChecker.isNetworkAvailable()) {
                    progressLayout.setVisibility(View.VISIBLE);

                    profileRequester.request(new UserContactRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.common_no_network_layout_retry_button:
                if (networkChecker.isNetworkAvailable()) {
                    progressLayout.setVisibility(View.VISIBLE);

                    profileRequester.request(new UserContactRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            // Retry from the connection-issue layout, shown after a failed contact fetch, repeats
            // the same fetch.
            case R.id.common_connection_issue_layout_retry_button:
                if (networkChecker.isNetworkAvailable()) {
                    progressLayout.setVisibility(View.VISIBLE);

                    profileRequester.request(new UserContactRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.activity_edit_user_profile_dob:
                // The picker is built once, starting on today's date, and then reused.
                if (datePickerDialog == null) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);

                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months start at 0, so monthOfYear 2, dayOfMonth 5, year
                            // 2000 is written as 3/5/2000, the form the update step splits on "/".
                            dob.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                        }
                    }, year, month, day);
                    // Latest selectable birth date lies about ten years before today
                    datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis() - 315569259747L);
                }
                datePickerDialog.show();
                break;

            // Opens the main screen on its profile fragment; the clear-top flag closes activities
            // above an existing main screen in the task.
            case R.id.common_toolbar_app_title:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment", "profile");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.activity_edit_user_profile_states:
                // States are listed per country code, so an empty country field shows a warning
                // instead of the list.
                if (!countryField.getText().toString().isEmpty()) {
                    if (networkChecker.isNetworkAvailable()) {
                        stateDialog.showStateList(selectedUserInfo, country.getCountry_code()).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new CountryWarningDialog(this).setupWarning().show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Code 1 is handled as a gallery pick and code 2 as a camera capture, which also needs the
        // file name chosen on the image click; other codes and cancelled results go to the
        // superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ProfileImageUploader profileImageUploader = new ProfileImageUploader(this, this);
            profileImageUploader.convertGalleryImageToBase64(userInfo, data, profileImage);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ProfileImageUploader profileImageUploader = new ProfileImageUploader(this, this);
            profileImageUploader.convertCameraImageToBase64(userInfo, data, imageFileName, profileImage);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Built on the first birth-date click and reused afterwards.
     */
    private DatePickerDialog datePickerDialog = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return true;
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case USER_CONTACT:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case EDIT_CONTACT_INFORMATION:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case CHANGE_PASSWORD:
                progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case USER_CONTACT:
                progressLayout.setVisibility(View.GONE);
                break;
            case EDIT_CONTACT_INFORMATION:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
            case CHANGE_PASSWORD:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        switch (progressKey) {
            case USER_CONTACT:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
            case CHANGE_PASSWORD:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                oldPassword.setText("");
                newPassword.setText("");
                confirmPassword.setText("");
                break;
            case EDIT_CONTACT_INFORMATION:
                Toast.makeText(getApplicationContext(), "Server/Network Issue", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        switch (progressKey) {
            case USER_CONTACT:
                Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case EDIT_CONTACT_INFORMATION:
                Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case CHANGE_PASSWORD:
                Toast.makeText(getApplicationContext(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onUserContactSuccess(UserInfo userInfo) {
        selectedUserInfo = userInfo;
        country = new Country(userInfo.getCountry(), userInfo.getCountry_name(), "", "", "", "");
        state = new State(userInfo.getCountry(), userInfo.getState(), userInfo.getState_name());
        // For social-login users an image path that starts with the graph prefix is already a full
        // address; any other path is appended to the upload base.
        if (GlobalState.instance.getValidFacebookLogin()) {
            if (this.userInfo.getProfile_image().startsWith("https://graph.facebook.com/")) {
                imageLoader.displayImage(this.userInfo.getProfile_image(), profileImage, imageOptions);
            } else {
                imageLoader.displayImage("https://images.example/Merchant/uploads" + this.userInfo.getProfile_image(), profileImage, imageOptions);
            }
        } else {
            imageLoader.displayImage("https://images.example/Merchant/uploads" + this.userInfo.getProfile_image(), profileImage, imageOptions);
        }
        firstName.setText(userInfo.getFirst_name());
        lastName.setText(userInfo.getLast_name());
        email.setText(userInfo.getEmail());
        phone.setText(userInfo.getPhone());
        // The picker is built here only for a non-empty country code, with that code preset
        // through setCountryCode before the list is fetched.
        if (userInfo.getCountry().length() > 0) {
            if (countryDialog == null) {
                countryDialog = new CountryPickerDialog(this);
                countryDialog.setCountryCode(userInfo.getCountry());
                countryDialog.setUp(this);
                countryDialog.getCountries(this);
            }
        }

        // Gender is matched ignoring case; any other value leaves both radio buttons unchecked.
        if (userInfo.getGender().equalsIgnoreCase("male")) {
            maleRadio.setChecked(true);
        } else if (userInfo.getGender().equalsIgnoreCase("female")) {
            femaleRadio.setChecked(true);
        } else {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(false);
        }

        // A fetched birth date is displayed and its click listener removed, so an existing date
        // cannot be changed on this screen.
        if (userInfo.getDob() != null) {
            String dobDate = new DateUtils().convertTODateFORDOB(userInfo.getDob());
            dob.setText(dobDate);
            dob.setOnClickListener(null);
        }
        address1.setText(userInfo.getAddress1());
        address2.setText(userInfo.getAddress2());
        // The field first shows the raw code; a country callback later replaces it with the name
        // and dialling code.
        countryField.setText(userInfo.getCountry());
        statesField.setText(userInfo.getState_name());
        cityField.setText(userInfo.getCity());
        zipCode.setText(userInfo.getZipcode());

        // The form appears only now, with every overlay layout hidden.
        progressLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        connectionIssueLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditContactInformationSuccess(UserInfo updateUserInfo) {
        // The birth-date field becomes clickable again only when it is still empty after the save.
        if (dob.getText().toString().length() == 0) {
            dob.setOnClickListener(this);
        } else {
            dob.setOnClickListener(null);
        }
        Gson gson = new Gson();
        // The user returned by the presenter, not the local snapshot, is what gets stored and
        // returned.
        String updatedUserInfo = gson.toJson(updateUserInfo);

        GlobalState globalState = GlobalState.instance;

        // The stored user is cleared with flag 0 and then rewritten with flag 1 and the new JSON;
        // the image upload uses the same pair.
        globalState.setValidUserInfo("", 0);
        globalState.setValidUserInfo(updatedUserInfo, 1);

        // The caller receives RESULT_OK and the updated user under "userInfo" when this screen
        // finishes; the screen itself stays open.
        Intent intent = new Intent();
        intent.putExtra("userInfo", updateUserInfo);
        setResult(Activity.RESULT_OK, intent);

        Toast.makeText(getApplicationContext(), "Profile Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangePasswordSuccess() {
        Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
        oldPassword.setText("");
        newPassword.setText("");
        confirmPassword.setText("");
    }

    @Override
    public void onUploadImageFinish(String imageName, ErrorInfo errorInfo) {
        // The new image name is written into the stored user before that user is serialised below.
        userInfo.setProfile_image(imageName);
        // The uploaded image is loaded without being bound to a view; the listener only shows a
        // loading dialog while the load runs.
        imageLoader.loadImage("https://images.example/Merchant/uploads" + imageName, imageOptions, new ImageLoadingListener() {

            // Created in onLoadingStarted and dismissed by whichever of the other three callbacks
            // ends the load.
            private LoadingDialog loadingDialog;

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingDialog = new LoadingDialog(EditUserProfileActivity.this);
                loadingDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingDialog.dismiss();
            }
        });

        Toast.makeText(this, "Image Uploaded successfully.", Toast.LENGTH_SHORT).show();


        Gson gson = new Gson();
        String updatedUserInfo = gson.toJson(userInfo);
        GlobalState globalState = GlobalState.instance;
        globalState.setValidUserInfo("", 0);
        globalState.setValidUserInfo(updatedUserInfo, 1);
        Intent intent = new Intent();
        intent.putExtra("userInfo", userInfo);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void getSelectedState(State selectedState) {
        state = selectedState;
        stateCode = state.getState_code();
        statesField.setText(selectedState.getState_name());
        // A new state invalidates the chosen city, so the city text is cleared.
        cityField.setText("");
        stateDialog.dismiss();
    }

    @Override
    public void getSelectedCity(com.zaldalor.model.City selectedCity) {
        cityField.setText(selectedCity.getCity_name());
        cityDialog.dismiss();
    }

    @Override
    public void selectedCountryCode(Country selectedCountry) {

        // Codes are compared ignoring case: picking the same country keeps the current state and
        // city, while a different one resets the state to the new country with empty code and name
        // and clears both fields.
        if (selectedCountry != null) {

            if (!country.getCountry_code().equalsIgnoreCase(selectedCountry.getCountry_code())) {
                country = selectedCountry;
                state = new State(selectedCountry.getCountry_code(), "", "");
                statesField.setText("");
                cityField.setText("");
            }
        }

        if (selectedCountry != null) {
            // The label is the name, a space and the dialling code, so name X with phone code 44
            // shows "X +44".
            countryField.setText(selectedCountry.getCountry_name() + " " + "+" + selectedCountry.getPhone_code());
        }

        countryDialog.dismiss();
        // The phone field becomes touch-focusable once a country has been handled, selected or
        // not.
        phone.setFocusableInTouchMode(true);
    }

    @Override
    public void defaultCountryCode(Country defaultCountry) {
        if (defaultCountry != null) {

            // Same rule as a manual selection: only a different code replaces the country, resets
            // the state and clears the dependent state and city text.
            if (!country.getCountry_code().equalsIgnoreCase(defaultCountry.getCountry_code())) {
                country = defaultCountry;
                state = new State(defaultCountry.getCountry_code(), "", "");
                statesField.setText("");
                cityField.setText("");
            }
        }

        // As with a manual pick, the phone field becomes touch-focusable whatever the outcome.
        phone.setFocusableInTouchMode(true);

        // The label uses the same name-plus-dialling-code form as a manual selection.
        if (defaultCountry != null) {
            countryField.setText(defaultCountry.getCountry_name() + " " + "+" + defaultCountry.getPhone_code());
        }

        countryDialog.dismiss();
    }
}
