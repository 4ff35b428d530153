/*
 * Lets the signed-in user view and edit their contact profile, change their password and replace
 * their profile picture. When the view is created, the fragment fetches the profile through
 * UserContactPresenter if a network is available. onUserContactSuccess then fills the form and
 * seeds selectedCountry and selectedState, which the state, city and save handlers read later.
 * onClick routes the taps it is registered for: the country, state, city and month pickers, a save
 * that goes to EditProfilePresenterImpl, and a password change that goes to
 * ChangePasswordPresenterImpl. Each presenter reports back through showProgress, dismissProgress,
 * the error callbacks and a success method, and each of these switches on a ProgressKey. Picking
 * an image runs through ImageUploadDialog, runtime permissions, onActivityResult and
 * ProfileImageUploader, and ends in onUploadImageFinish, which stores the new image path in
 * GlobalState and notifies the host through ProfileImageListener.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zaldalor.callback.CityListener;
import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.callback.ImageUploaderListener;
import com.zaldalor.callback.SelectedStateListener;
import com.zaldalor.callback.UploadImageListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.requester.UserContactRequester;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.CityListDialog;
import com.zaldalor.dialog.CountryPickerDialog;
import com.zaldalor.dialog.CountryWarningDialog;
import com.zaldalor.dialog.ImageUploadDialog;
import com.zaldalor.dialog.MonthPickerDialog;
import com.zaldalor.dialog.StateListDialog;
import com.zaldalor.dialog.StateWarningDialog;
import com.zaldalor.listener.MonthSelectionListener;
import com.zaldalor.model.City;
import com.zaldalor.model.Country;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.State;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditContactRequest;
import com.zaldalor.punchorello.staging.Profile.EditProfile.presenter.EditProfilePresenter;
import com.zaldalor.punchorello.staging.Profile.EditProfile.presenter.EditProfilePresenterImpl;
import com.zaldalor.punchorello.staging.Profile.EditProfile.validator.EditProfileValidator;
import com.zaldalor.punchorello.staging.Profile.EditProfile.view.EditProfileView;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordRequest;
import com.zaldalor.punchorello.staging.Profile.password.presenter.ChangePasswordPresenter;
import com.zaldalor.punchorello.staging.Profile.password.presenter.ChangePasswordPresenterImpl;
import com.zaldalor.punchorello.staging.Profile.password.PasswordChangeValidator;
import com.zaldalor.punchorello.staging.Profile.password.view.ChangePasswordView;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.common.validator.PhoneLoginValidator;
import com.zaldalor.remote.UserContactPresenter;
import com.zaldalor.request.UserContactRequest;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PhoneNumberFormatter;
import com.zaldalor.util.ProfileImageUploader;
import com.zaldalor.view.UserContactView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * Implements the view interfaces of all three presenters and the listener interfaces of the
 * pickers and the image uploader. Every callback therefore lands on this one instance and reads or
 * writes the same fields. The host activity must implement ProfileImageListener, which onAttach
 * enforces.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener,View.OnTouchListener, CityListener,
        CountrySelectionListener,ImageUploaderListener,SelectedStateListener,UploadImageListener,
        EditProfileView,ChangePasswordView,UserContactView
{
    private LinearLayout mainLayout;
    private ImageView profileImage;
    private LinearLayout scrollChildLayout;
    private ScrollView scrollView;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText phoneField;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    private EditText dobField;
    private EditText address1Field;
    private EditText address2Field;
    private EditText countryField;
    private EditText stateField;
    private EditText cityField;
    private EditText zipCodeField;
    private Button updateInfoButton;
    private LinearLayout passwordLayout;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button changePasswordButton;
    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout connectionIssueLayout;
    /**
     * Created anew on each tap on the profile image. getSelectedImageUploader dismisses it, so
     * that callback relies on a tap having opened it first.
     */
    private ImageUploadDialog imageUploadDialog;
    /**
     * The host activity, cast in onAttach. It is told to refresh after a profile save and after an
     * image upload.
     */
    private ProfileImageListener imageChangeListener;
    /**
     * Built lazily, either on the first country tap or in onUserContactSuccess when the profile
     * has a country, and reused after that. Both country callbacks dismiss it.
     */
    private CountryPickerDialog countryPicker;
    private StateListDialog statePicker;
    private CityListDialog cityPicker;
    /**
     * Loads the contact record. It is also told onScreenPause from both onPause and onDestroy.
     */
    private UserContactRequester profilePresenter;
    private EditProfilePresenter editPresenter;
    private ChangePasswordPresenter changePasswordPresenter;
    /**
     * Replaced on every showProgress for a save or a password change, so dismissProgress only
     * closes the most recently created dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Generated on each image tap and read again in onActivityResult for a camera capture, so it
     * has to keep its value between the tap and the result.
     */
    private String imageFileName;
    private UserInfo updatedUserInfo;
    private String stateCode;
    private Button noNetworkRetryButton;
    private Button connectionIssueRetryButton;
    /**
     * Parsed from the JSON in GlobalState in onCreate. Its auth key and contact id go into every
     * request, and the refreshed fields are written back to GlobalState as JSON.
     */
    private UserInfo currentUser;
    private NetworkChecker networkHelper;
    private DisplayImageOptions displayOptions;
    /**
     * The profile returned by the last successful load, passed to the state picker. It stays null
     * until a load succeeds.
     */
    private UserInfo loadedProfile;
    /**
     * Maps 1 to 12 onto English month names. It is used to show the stored month, and getMonth
     * reverses the lookup.
     */
    public HashMap<Integer,String> monthNames=new HashMap<>();
    /**
     * Holds the month picker's value plus one. For example, a picker month of 2 stores 3.
     */
    private int selectedMonth;
    /**
     * selectedState and selectedCountry are seeded by onUserContactSuccess and replaced by the
     * pickers. The state, city and save handlers read their codes, so those taps expect a profile
     * to have loaded.
     */
    private State selectedState;
    private Country selectedCountry;
    /**
     * Read once in onCreate. It chooses the radio tints, whether the phone field is locked, the
     * country label format, the loading indicator, and whether a save is validated and sent.
     */
    private int applicationId;
    /**
     * The library's process-wide singleton, so re-initialising it in onCreate affects every user
     * of ImageLoader.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private DatePickerDialog datePickerDialog=null;

    public EditProfileFragment() {}

    /**
     * Passes an empty argument bundle; all state comes from GlobalState instead.
     */
    public static EditProfileFragment newInstance(){
        Bundle args=new Bundle();
        EditProfileFragment fragment=new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Gson gson=new Gson();
        // The stored user must include an auth key and a contact id, because onCreateView sends a
        // request with them straight away.
        UserInfo info= gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        currentUser=info;
        applicationId=new AppContextWrapper(getActivity()).getApplicationId();
        networkHelper=new NetworkChecker(getActivity());
        // Destroys the shared loader first so that init applies a fresh default configuration
        // built on this activity, instead of being skipped because the loader is already
        // initialised.
        if(imageLoader.isInited())
            imageLoader.destroy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Profile images are cached both in memory and on disk.
        displayOptions=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // Keys 1 to 12 match the numeric month that the profile stores in mob; for example, "3" is
        // shown as March.
        monthNames.put(1,"January");
        monthNames.put(2,"February");
        monthNames.put(3,"March");
        monthNames.put(4,"April");
        monthNames.put(5,"May");
        monthNames.put(6,"June");
        monthNames.put(7,"July");
        monthNames.put(8,"August");
        monthNames.put(9,"September");
        monthNames.put(10,"October");
        monthNames.put(11,"November");
        monthNames.put(12,"December");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView=inflater.inflate(R.layout.activity_edit_user_profile,container,false);
        mainLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_main_layout);
        scrollView=(ScrollView)rootView.findViewById(R.id.activity_edit_user_profile_scrollview);
        scrollChildLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_scroll_child_view);
        // Touching blank space in the scroll content hides the soft keyboard through onTouch.
        scrollChildLayout.setOnTouchListener(this);
        profileImage=(ImageView)rootView.findViewById(R.id.activity_edit_user_profile_image);
        profileImage.setOnClickListener(this);
        firstNameField=(EditText)rootView.findViewById(R.id.activity_edit_user_profile_firstname);
        // Gives focus to the container rather than to an input field when the view opens.
        scrollChildLayout.requestFocus();
        lastNameField=(EditText)rootView.findViewById(R.id.activity_edit_user_profile_lastname);
        emailField=(EditText)rootView.findViewById(R.id.activity_edit_user_profile_email);
        phoneField=(EditText)rootView.findViewById(R.id.activity_edit_user_profile_phone);
        maleRadioButton=(RadioButton)rootView.findViewById(R.id.activity_edit_user_profile_male_radiobutton);
        femaleRadioButton=(RadioButton)rootView.findViewById(R.id.activity_edit_user_profile_female_radiobutton);

        // Tints the gender radio buttons by app id. Apps 2 and 3 also make the phone field
        // unfocusable and dim it to 0.4 so it cannot be edited. Any other id keeps the default
        // tint.
        switch (applicationId)
        {
            case 1:
                maleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.device_pitstop_green)));
                femaleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.device_pitstop_green)));
                break;
            case 2:
                maleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.freshslice_green)));
                femaleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.freshslice_green)));
                phoneField.setFocusable(false);
                phoneField.setAlpha(0.4f);
                break;
            case 3:
                maleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.nty_clothing_blue)));
                femaleRadioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),R.color.nty_clothing_blue)));
                phoneField.setFocusable(false);
                phoneField.setAlpha(0.4f);
                break;
        }

        dobField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_dob);
        dobField.setOnClickListener(this);
        address1Field =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_address1);
        address2Field =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_address2);
        countryField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_country);
        countryField.setOnClickListener(this);
        stateField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_states);
        stateField.setOnClickListener(this);
        cityField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_city);
        cityField.setOnClickListener(this);
        zipCodeField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_zip_code);
        updateInfoButton =(Button)rootView.findViewById(R.id.activity_edit_user_profile_update_info_button);
        updateInfoButton.setOnClickListener(this);
        passwordLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_password_layout);

        // For accounts with the Facebook-login flag set, the whole password section is hidden and
        // the email field can no longer take focus.
        if(GlobalState.instance.getValidFacebookLogin())
        {
            passwordLayout.setVisibility(View.GONE);
            emailField.setFocusable(false);
        }

        oldPasswordField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_old_password);
        newPasswordField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_new_password);
        confirmPasswordField =(EditText)rootView.findViewById(R.id.activity_edit_user_profile_confirm_password);
        changePasswordButton =(Button)rootView.findViewById(R.id.activity_edit_user_profile_change_password_button);
        changePasswordButton.setOnClickListener(this);
        progressLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_progress_layout);


        // Reads the app id again, this time through RewardCardActivity.getInstance(). Only id 1
        // switches the inline progress indicator to the line style.
        int appId=new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView)rootView.findViewById(R.id.common_loading_progressbar);
        if(appId==1)
            progressBar.setIndicator("LineScaleIndicator");

        noNetworkLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_no_network_layout);
        ImageView retryImage=(ImageView)rootView.findViewById(R.id.common_no_network_layout_retry_image);
        retryImage.setOnClickListener(this);
        noNetworkRetryButton=(Button)rootView.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);
        connectionIssueLayout=(LinearLayout)rootView.findViewById(R.id.activity_edit_user_profile_connection_issue_layout);
        connectionIssueRetryButton=(Button)rootView.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionIssueRetryButton.setOnClickListener(this);
        // The presenters and the state and city pickers are created here with this fragment as
        // their callback, so they exist before any tap that uses them.
        profilePresenter=new UserContactPresenter(this);
        statePicker=new StateListDialog(getActivity(),this);
        cityPicker=new CityListDialog(getActivity(),this);
        editPresenter=new EditProfilePresenterImpl(this);

        // For apps 1 to 3, the phone field is limited to 10 characters and the location heading is
        // relabelled.
        if(appId==1 || appId==2 || appId==3)
        {
            phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            TextView infoTextView=(TextView)rootView.findViewById(R.id.activity_edit_user_profile_edit_location_info_text);
            infoTextView.setText("Mailing Address");
        }

        changePasswordPresenter=new ChangePasswordPresenterImpl(this);

        // Starts the profile load when a network is present. Otherwise it hides the progress
        // layout and shows the no-network layout, whose retry controls repeat this same request.
        if(networkHelper.isNetworkAvailable())
            profilePresenter.request(new UserContactRequest(currentUser.getAuth_key(),currentUser.getContact_id()));
        else
        {
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        // Fails as soon as the fragment is attached, with a ClassCastException, if the host does
        // not implement ProfileImageListener, rather than failing later when a save completes.
        super.onAttach(context);
        try
        {
            imageChangeListener=(ProfileImageListener)context;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString()+ " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onPause()
    {
        // Tells the profile presenter that the screen is paused, so it can handle results that
        // arrive while the screen is paused.
        super.onPause();
        profilePresenter.onScreenPause();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.activity_edit_user_profile_image:
                // Names the file "P_IMG" plus the current millisecond count plus ".jpg", so each
                // tap gets a fresh name. The same name is later handed to the camera conversion.
                imageFileName="P_IMG"+String.valueOf(System.currentTimeMillis())+".jpg";
                imageUploadDialog=new ImageUploadDialog(getActivity(),imageFileName);
                imageUploadDialog.createImageUploadDialog(this).show();
                break;
            case R.id.activity_edit_user_profile_states:

                // The state list needs a country, so an empty country field shows a warning
                // dialog. Otherwise it loads states for selectedCountry's code, which only works
                // when online.
                if(!countryField.getText().toString().isEmpty())
                {
                    if(networkHelper.isNetworkAvailable())
                    {
                        statePicker.showStateList(loadedProfile,selectedCountry.getCountry_code()).show();
                    }
                    else
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();

                }
                else
                {
                    CountryWarningDialog warningDialog=new CountryWarningDialog(getActivity());
                    warningDialog.setupWarning().show();
                }
                break;
            case R.id.activity_edit_user_profile_city:
                // The city list needs a state, so an empty state field shows a warning. Otherwise
                // it asks for the cities of the selected country and state codes.
                if(!stateField.getText().toString().isEmpty())
                {
                    if(networkHelper.isNetworkAvailable())
                    {
                        cityPicker.showCityList(selectedCountry.getCountry_code(), selectedState.getState_code()).show();
                    }
                    else
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    StateWarningDialog dialog=new StateWarningDialog(getActivity());
                    dialog.createWarning().show();
                }
                break;
            case R.id.activity_edit_user_profile_country:
                // The first tap builds the picker and starts loading its country list. Later taps
                // just show the same picker again.
                if(countryPicker==null)
                {
                    countryPicker=new CountryPickerDialog(getActivity());
                    countryPicker.setUp(this);
                    countryPicker.getCountries(this);
                }
                countryPicker.show();
                break;
            case R.id.activity_edit_user_profile_update_info_button:
                // Saving runs in this order: check the network, validate the phone text on its own
                // through PhoneLoginValidator, hide the keyboard, build a UserInfo, and then, for
                // apps 1 to 3 only, validate the whole profile and send it.
                if(networkHelper.isNetworkAvailable())
                {
                    PhoneLoginValidator phoneValidator=new PhoneLoginValidator(getActivity());
                    if(phoneValidator.requestValidate(new PhoneLoginRequest(null,null,phoneField.getText().toString())))
                    {
                        InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(getActivity().getCurrentFocus()!=null)
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
                        // Both month and mobileNumber come from the month field. month gets the
                        // shown name, and mobileNumber gets its number from getMonth. For example,
                        // "March" gives "March" and "3". Both stay null when the field is empty,
                        // and gender stays null when neither radio button is checked.
                        String month=null,gender=null;
                        String mobileNumber=null;
                        if(maleRadioButton.isChecked())
                        {
                            gender="male";
                        }
                        else if(femaleRadioButton.isChecked())
                        {
                            gender="female";
                        }
                        if(dobField.getText().length()>0)
                        {
                            month=""+dobField.getText().toString();
                            mobileNumber=""+getMonth(dobField.getText().toString());
                        }


                        // Combines form text with fields copied from currentUser: the auth key,
                        // contact id, fax, profile image, title, vendor id and QR prefix. Country
                        // and state come from selectedCountry and selectedState, not from the
                        // field text. The phone number passes through formatToNumberOnly.
                        updatedUserInfo=new UserInfo(address1Field.getText().toString(),address2Field.getText().toString(),
                                currentUser.getAuth_key(),cityField.getText().toString(),currentUser.getContact_id(),
                                selectedCountry.getCountry_code(),selectedCountry.getCountry_name(),month,
                                emailField.getText().toString().trim(),currentUser.getFax(),firstNameField.getText().toString().trim(),gender,
                                lastNameField.getText().toString().trim(),new PhoneNumberFormatter().formatToNumberOnly(phoneField.getText().toString()),
                                currentUser.getProfile_image(),selectedState.getState_code(),
                                selectedState.getState_name(),currentUser.getTitle(),
                                currentUser.getVendor_id(),zipCodeField.getText().toString(),
                                currentUser.getQrcode_prefix_text(),mobileNumber);

                        // Only ids 1 to 3 reach validation and the request. For other ids the tap
                        // builds updatedUserInfo and stops there.
                        if(applicationId==1 || applicationId==2 || applicationId==3)
                        {
                            EditProfileValidator editProfileValidator=new EditProfileValidator(getActivity());
                            if(editProfileValidator.requestValidation(updatedUserInfo))
                            {
                                // Takes mobileNumber from the validated object's getMob, so the
                                // value that is sent is whatever the validator left in it.
                                if(updatedUserInfo.getMob()!=null)
                                    mobileNumber=updatedUserInfo.getMob();
                                else
                                    mobileNumber=null;
                                // Three positional nulls are passed between gender and address1.
                                // The country and state codes are read from the selections again
                                // rather than from updatedUserInfo.
                                EditContactRequest request=new EditContactRequest(updatedUserInfo.getAuth_key(),
                                        updatedUserInfo.getContact_id(),updatedUserInfo.getEmail(),
                                        updatedUserInfo.getFirst_name(),updatedUserInfo.getLast_name(),
                                        updatedUserInfo.getPhone(),updatedUserInfo.getGender(),null,
                                        null,null,updatedUserInfo.getAddress1(),
                                        updatedUserInfo.getAddress2(),selectedCountry.getCountry_code(),
                                        selectedState.getState_code(),updatedUserInfo.getCity(),
                                        updatedUserInfo.getZipcode(),mobileNumber
                                );
                                // The presenter receives both the wire request and the UserInfo.
                                // Its outcome arrives through onEditContactInformationSuccess or
                                // the error callbacks under EDIT_CONTACT_INFORMATION.
                                editPresenter.request(request,updatedUserInfo);
                            }
                        }
                    }

                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                break;
            case R.id.activity_edit_user_profile_dob:

                // The picker's callback writes the name into the field. The save path recovers the
                // number later through getMonth.
                new MonthPickerDialog(getActivity(), new MonthSelectionListener() {
                    @Override
                    public void getMonth(int month, String monthName)
                    {
                        dobField.setText(monthName);
                        selectedMonth=month+1;
                    }
                }).showMonths();
                break;
            case R.id.activity_edit_user_profile_change_password_button:

                // PasswordChangeValidator checks the three fields together. The request passes the
                // new password before the old one, in the order the constructor expects.
                if(networkHelper.isNetworkAvailable())
                {
                    PasswordChangeValidator validator=new PasswordChangeValidator(getActivity());
                    if(validator.setUpData(oldPasswordField.getText().toString(),newPasswordField.getText().toString(),confirmPasswordField.getText().toString()))
                        changePasswordPresenter.postDataForChangePassword(new ChangePasswordRequest(currentUser.getAuth_key(),currentUser.getContact_id(),newPasswordField.getText().toString(),oldPasswordField.getText().toString()));
                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();

                break;
            // All three retry controls do the same thing: show the progress layout and request the
            // profile again. A successful load then hides every overlay layout.
            case R.id.common_no_network_layout_retry_button:
                if(networkHelper.isNetworkAvailable())
                {
                    progressLayout.setVisibility(View.VISIBLE);
                    profilePresenter.request(new UserContactRequest(currentUser.getAuth_key(),currentUser.getContact_id()));
                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();

                break;
            case R.id.common_no_network_layout_retry_image:
                if(networkHelper.isNetworkAvailable())
                {
                    progressLayout.setVisibility(View.VISIBLE);
                    profilePresenter.request(new UserContactRequest(currentUser.getAuth_key(),currentUser.getContact_id()));
                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                break;
            case R.id.common_connection_issue_layout_retry_button:
                if(networkHelper.isNetworkAvailable())
                {
                    progressLayout.setVisibility(View.VISIBLE);
                    profilePresenter.request(new UserContactRequest(currentUser.getAuth_key(),currentUser.getContact_id()));
                }
                else
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_active_network_text), Toast.LENGTH_SHORT).show();
                break;
            case R.id.common_toolbar_app_title:

                // Returns to MainActivity with the extra fragment set to "profile".
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
                // MainActivity.
                Intent intent=new Intent(getActivity(),MainActivity.class);
                intent.putExtra("fragment","profile");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both successful results hand the data to a new ProfileImageUploader that has this fragment
     * as its listener. The camera branch also needs the imageFileName saved by the tap that opened
     * the dialog, and cancelled or unknown results fall through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // request 1 comes from the gallery picker, request 2 from the camera
        if(requestCode==1 && resultCode==Activity.RESULT_OK)
            new ProfileImageUploader(getActivity(), this).convertGalleryImageToBase64(currentUser,data,profileImage);
        else if(requestCode==2 && resultCode==Activity.RESULT_OK)
            new ProfileImageUploader(getActivity(), this).convertCameraImageToBase64(currentUser,data,imageFileName,profileImage);
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Hides the keyboard only when some view has focus. Returning true consumes the touch on
        // the scroll content.
        InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getActivity().getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
        return true;
    }

    /**
     * Must run after loadingDialog has been created and shown, because it replaces that dialog's
     * content with a large indicator. The style and colour depend on applicationId; ids 1, 2 and
     * the default case use the same colour.
     */
    private void buildLoadingView()
    {
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getActivity(), null, 0,com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch (applicationId)
        {
            case 2:
                progressView.setIndicator("BallSpinFadeLoaderIndicator");
                progressView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(),R.color.freshslice_green));
                break;
            case 1:
                progressView.setIndicator("LineScaleIndicator");
                progressView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(),R.color.freshslice_green));
                break;
            case 3:
                progressView.setIndicator("BallSpinFadeLoaderIndicator");
                progressView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(),R.color.nty_clothing_blue));
                break;
            default:
                progressView.setIndicator("BallSpinFadeLoaderIndicator");
                progressView.setIndicatorColor(ContextCompat.getColor(RewardCardActivity.getInstance(),R.color.freshslice_green));
        }
        loadingDialog.setContentView(progressView);
    }

    @Override
    public void showProgress(ProgressKey key)
    {
        // The profile load uses the inline progress layout. A save or a password change each
        // create a new LoadingDialog, show it, and then fill in its content.
        switch (key)
        {
            case USER_CONTACT:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case EDIT_CONTACT_INFORMATION:
                loadingDialog=new LoadingDialog(getActivity());
                loadingDialog.show();
                buildLoadingView();
                break;
            case CHANGE_PASSWORD:
                loadingDialog=new LoadingDialog(getActivity());
                loadingDialog.show();
                buildLoadingView();
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey key)
    {
        switch (key)
        {
            case USER_CONTACT:
                progressLayout.setVisibility(View.GONE);
                break;
            case EDIT_CONTACT_INFORMATION:
                // The null check covers a dismiss that arrives before any dialog was created. Only
                // the latest dialog is dismissed.
                if(loadingDialog!=null)
                    loadingDialog.dismiss();
                break;
            case CHANGE_PASSWORD:
                if(loadingDialog!=null)
                    loadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo errorInfo)
    {
        // A failed profile load shows the connection-issue layout with its retry button. A failed
        // save shows a generic toast. A failed password change shows the server's message and
        // clears all three password fields so the user retypes them.
        switch (key)
        {
            case USER_CONTACT:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
            case EDIT_CONTACT_INFORMATION:
                Toast.makeText(getActivity(),"Server/Network Issue",Toast.LENGTH_LONG).show();
                break;
            case CHANGE_PASSWORD:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                oldPasswordField.setText("");
                newPasswordField.setText("");
                confirmPasswordField.setText("");
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo errorInfo)
    {
        // Every key shows the server's error message in a long toast; no field or layout is
        // changed.
        switch (key)
        {
            case USER_CONTACT:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case CHANGE_PASSWORD:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case EDIT_CONTACT_INFORMATION:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onUserContactSuccess(UserInfo userInfo)
    {
        // Only the image, email and names are copied into currentUser. The full response is kept
        // in loadedProfile for the state picker.
        currentUser.setProfile_image(userInfo.getProfile_image());
        currentUser.setEmail(userInfo.getEmail());
        currentUser.setFirst_name(userInfo.getFirst_name());
        currentUser.setLast_name(userInfo.getLast_name());
        loadedProfile=userInfo;
        // Builds a Country from the code and name with four empty strings. Because the country
        // callbacks compare against this code, a picker that reports the same code keeps the
        // loaded state and city.
        selectedCountry=new Country(userInfo.getCountry(),userInfo.getCountry_name(),"","","","");
        // The state is seeded from the profile so the city picker and the save can use its code
        // before the user picks a state.
        selectedState=new State(userInfo.getCountry(),userInfo.getState(),userInfo.getState_name());
        // Social-login images that are already absolute URLs from that provider are shown as they
        // are. Any other value is treated as a path and appended to the upload base URL.
        if(GlobalState.instance.getValidFacebookLogin())
        {
            if(currentUser.getProfile_image().startsWith("https://graph.facebook.com/"))
                imageLoader.displayImage(currentUser.getProfile_image(),profileImage,displayOptions);
            else
                imageLoader.displayImage("https://images.example/Merchant/uploads"+currentUser.getProfile_image(),profileImage,displayOptions);
        }
        else
            imageLoader.displayImage("https://images.example/Merchant/uploads"+currentUser.getProfile_image(),profileImage,displayOptions);

        firstNameField.setText(userInfo.getFirst_name());
        lastNameField.setText(userInfo.getLast_name());
        emailField.setText(userInfo.getEmail());
        phoneField.setText(userInfo.getPhone());
        // When the profile has a country and no picker exists yet, this builds one preset to that
        // code so it can report the default. If a picker already exists, nothing is done.
        if(userInfo.getCountry().length()>0)
        {
            if(countryPicker==null)
            {
                countryPicker=new CountryPickerDialog(getActivity());
                countryPicker.setCountryCode(userInfo.getCountry());
                countryPicker.setUp(this);
                countryPicker.getCountries(this);
            }


        }

        // Gender is compared without regard to case. Any other value leaves both radio buttons
        // unchecked.
        if(userInfo.getGender().equalsIgnoreCase("male"))
            maleRadioButton.setChecked(true);
        else if(userInfo.getGender().equalsIgnoreCase("female"))
            femaleRadioButton.setChecked(true);
        // A stored month locks the field: its click listener is removed, it cannot take focus, and
        // it is dimmed to 0.4. For example, "7" shows July and can no longer be changed.
        if(userInfo.getMob()!=null)
        {
            dobField.setText(monthNames.get(Integer.parseInt(userInfo.getMob())));
            dobField.setOnClickListener(null);
            dobField.setFocusable(false);
            dobField.setFocusableInTouchMode(false);
            dobField.setAlpha(0.4f);
        }

        address1Field.setText(userInfo.getAddress1());
        address2Field.setText(userInfo.getAddress2());
        // Shows the raw country code until a country callback writes the display name.
        countryField.setText(userInfo.getCountry());
        stateField.setText(userInfo.getState_name());
        cityField.setText(userInfo.getCity());
        zipCodeField.setText(userInfo.getZipcode());
        progressLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        connectionIssueLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);


        // Saves the refreshed currentUser to GlobalState as JSON, first clearing the stored value
        // and then setting the new one.
        Gson gson=new Gson();
        String infoValue=gson.toJson(currentUser);
        GlobalState.instance.setValidUserInfo("",0);
        GlobalState.instance.setValidUserInfo(infoValue,1);
    }

    @Override
    public void onEditContactInformationSuccess(UserInfo userInfo)
    {
        // Copies the email and names into currentUser so the next image upload saves them too.
        currentUser.setEmail(userInfo.getEmail());
        currentUser.setFirst_name(userInfo.getFirst_name());
        currentUser.setLast_name(userInfo.getLast_name());

        // An empty month field keeps the picker available. Once a month has been saved, the field
        // stops opening the picker, in the same way a loaded month is locked.
        if(dobField.getText().toString().length()==0)
            dobField.setOnClickListener(this);
        else
            dobField.setOnClickListener(null);

        // Stores the server's UserInfo rather than currentUser. It then sets RESULT_OK on the
        // activity with that object under "userInfo" and tells the host to refresh.
        Gson gson=new Gson();
        String infoValue=gson.toJson(userInfo);
        GlobalState.instance.setValidUserInfo("",0);
        GlobalState.instance.setValidUserInfo(infoValue,1);
        Intent intent=new Intent();
        intent.putExtra("userInfo",userInfo);
        getActivity().setResult(Activity.RESULT_OK,intent);
        Toast.makeText(getActivity(),"Profile Saved",Toast.LENGTH_SHORT).show();
        imageChangeListener.profileImageChange();
    }

    @Override
    public void onChangePasswordSuccess()
    {
        // Clears all three password fields after a successful change so they are never left filled
        // in.
        Toast.makeText(getActivity(),"Password changed successfully",Toast.LENGTH_SHORT).show();
        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmPasswordField.setText("");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Sends the same pause signal as onPause, so the presenter also handles results that
        // arrive after the fragment is destroyed.
        profilePresenter.onScreenPause();
    }

    @Override
    public void onUploadImageFinish(String url, ErrorInfo error)
    {
        // Records the new path before anything else, so the JSON saved below and the activity
        // result both carry it.
        currentUser.setProfile_image(url);
        // Preloads the full image URL through the shared loader with a loading dialog. The loaded
        // bitmap is not assigned to profileImage here.
        imageLoader.loadImage("https://images.example/Merchant/uploads"+url,displayOptions, new ImageLoadingListener() {
            // One dialog per load. It is created in onLoadingStarted, and each of the three
            // finishing callbacks dismisses it.
            LoadingDialog progressDialog;
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                progressDialog=new LoadingDialog(getActivity());
                progressDialog.show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                progressDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressDialog.dismiss();
            }
        });
        // Saves currentUser to GlobalState, sets it as the activity result under "userInfo", and
        // notifies the host, in the same way a profile save does.
        Toast.makeText(getActivity(),"Image Uploaded successfully.",Toast.LENGTH_SHORT).show();
        Gson gson=new Gson();
        String infoValue=gson.toJson(currentUser);
        GlobalState.instance.setValidUserInfo("",0);
        GlobalState.instance.setValidUserInfo(infoValue,1);
        Intent intent=new Intent();
        intent.putExtra("userInfo",currentUser);
        getActivity().setResult(Activity.RESULT_OK,intent);
        imageChangeListener.profileImageChange();
    }

    @Override
    public void getSelectedState(State state)
    {
        // Replaces the selection and clears the city, since a city chosen under the previous state
        // no longer applies.
        selectedState=state;
        stateCode=selectedState.getState_code();
        stateField.setText(state.getState_name());
        cityField.setText("");
        statePicker.dismiss();
    }

    @Override
    public void getSelectedCity(City selected)
    {
        // Only the name is kept. The save reads the city from the field text, not from a City
        // object.
        cityField.setText(selected.getCity_name());
        cityPicker.dismiss();
    }

    /**
     * Picking a different country resets the state and city fields and the selected state. Picking
     * the same code, compared without regard to case, keeps them. Apps 1 to 3 show only the name,
     * and other apps append the dialing code, as in "Canada +1".
     */
    @Override
    public void selectedCountryCode(Country country)
    {
        // A null country, or one with the same code, keeps the current state and city. A different
        // code starts a State with empty code and name under the new country. selectedCountry must
        // already be set for this comparison.
        if(country!=null && !selectedCountry.getCountry_code().equalsIgnoreCase(country.getCountry_code()))
        {
            selectedCountry=country;
            selectedState=new State(country.getCountry_code(),"","");
            stateField.setText("");
            cityField.setText("");
        }
        if(applicationId==2 || applicationId==3 || applicationId==1)
        {
            // Both branches make the phone field unfocusable in touch mode; they differ only in
            // the country label.
            phoneField.setFocusableInTouchMode(false);
            if(country!=null)
                countryField.setText(country.getCountry_name());
        }
        else
        {
            phoneField.setFocusableInTouchMode(false);
            if(country!=null)
                countryField.setText(country.getCountry_name()+" +"+country.getPhone_code());
        }
        countryPicker.dismiss();
    }

    /**
     * Runs the same steps as selectedCountryCode for the country the picker reports as its
     * default.
     */
    @Override
    public void defaultCountryCode(Country country)
    {
        if(country!=null && !selectedCountry.getCountry_code().equalsIgnoreCase(country.getCountry_code()))
        {
            selectedCountry=country;
            selectedState=new State(country.getCountry_code(),"","");
            stateField.setText("");
            cityField.setText("");
        }

        if(applicationId==2 || applicationId==3 || applicationId==1)
        {
            phoneField.setFocusableInTouchMode(false);
            if(country!=null)
                countryField.setText(country.getCountry_name());
        }
        else
        {
            phoneField.setFocusableInTouchMode(false);
            if(country!=null)
                countryField.setText(country.getCountry_name()+" +"+country.getPhone_code());
        }
        countryPicker.dismiss();
    }

    @Override
    public void getSelectedImageUploader(int cameraCode)
    {
        // Choice 0 opens the gallery and choice 1 opens the camera. If the permission is missing,
        // only the permission request is made, and onRequestPermissionsResult launches the intent
        // once access is granted. The chooser dialog is dismissed either way.
        switch (cameraCode)
        {
            case 0:
                Intent photoPickerIntent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if(requestStoragePermission())
                {
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent,1);
                }

                break;
            case 1:
                if(requestCameraPermission())
                {
                    Intent takePictureIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Starts the camera only when some activity can handle the capture intent;
                    // otherwise the tap does nothing.
                    if(takePictureIntent.resolveActivity(getActivity().getPackageManager())!=null)
                        startActivityForResult(takePictureIntent , 2);
                }
                break;
        }
        imageUploadDialog.dismiss();
    }

    /**
     * Must be implemented by the hosting activity. It is called after a profile save and after an
     * image upload so the host can refresh.
     */
    public interface ProfileImageListener
    {
        public void profileImageChange();
    }

    /**
     * Reverse lookup over monthNames using a case-sensitive equals. For example, "April" returns
     * 4, and a name that is not in the map returns -1, which the save path turns into the string
     * "-1".
     */
    public int getMonth(String month)
    {
        for(int i=1;i<=monthNames.size();i++)
        {
            if(monthNames.get(i).equals(month))
                return i;
        }
        return -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission request codes are 1 for the camera and 2 for storage, the opposite of the
        // activity request codes. A grant goes straight on to the matching intent, and a denial
        // only shows a toast.
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent takePictureIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if(takePictureIntent.resolveActivity(getActivity().getPackageManager())!=null)
                        startActivityForResult(takePictureIntent , 2);
                }
                else
                    Toast.makeText(getActivity(),"Camera permission denied",Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent photoPickerIntent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent,1);
                }
                else
                    Toast.makeText(getActivity()," Gallery permission denied",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Returns true when read access is already granted. Otherwise it requests access with code 2
     * and returns false, so the caller skips the launch and waits for the permission result.
     */
    private Boolean requestStoragePermission()
    {
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
            return false;
        }
        return true;
    }

    /**
     * Returns true when camera access is already granted. Otherwise it requests access with code 1
     * and returns false, so the capture starts from onRequestPermissionsResult instead.
     */
    private Boolean requestCameraPermission()
    {
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.CAMERA},1);
            return false;
        }
        return true;
    }

}
