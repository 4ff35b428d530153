/*
 * Builds the app's settings screen: app name and version, contact and legal rows that open a mail
 * chooser or an in-app web page, and three push-notification switches for reward card, promotion
 * and gift card. If GlobalState already holds push settings as JSON, onCreate wires every row and
 * sets the switches from that cache. Otherwise it starts a GetCustomerSettingsService fetch, and
 * onGetCustomerSettingsSuccess caches the result and does the wiring. A switch toggle sets
 * currentSetting and sends a SetCustomerSettingRequest through the presenter.
 * onSetCustomerSettingSuccess then flips that entry in pushSettings and writes the list back to
 * GlobalState, so it relies on the listener having set currentSetting first.
 */
package com.zaldalor.punchorello.staging.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.request.GetCustomerSettingsRequest;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.settings.callback.SetCustomerSettingCallback;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingRequest;
import com.zaldalor.punchorello.staging.settings.service.CustomerSettingPresenter;
import com.zaldalor.punchorello.staging.settings.service.SetCustomerSettingPresenter;
import com.zaldalor.helper.LoadingWebViewClient;
import com.zaldalor.remote.GetCustomerSettingsService;
import com.zaldalor.view.SettingsView;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.PushSettingJsonConverter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment implements SetCustomerSettingCallback, SettingsView{

    /**
     * Set in onCreate and on each settings fetch. The listeners read these fields, not the
     * preference they were attached to.
     */
    private SwitchPreference rewardCardPreference;
    private SwitchPreference promotionPreference;
    private SwitchPreference giftCardPreference;

    /**
     * Created as a SetCustomerSettingPresenter with this fragment as its callback, so each result
     * comes back through onSetCustomerSettingSuccess or the SettingsView methods.
     */
    private CustomerSettingPresenter presenter;
    private UserInfo userInfo;
    /**
     * Re-parsed from GlobalState's JSON on each toggle; onSetCustomerSettingSuccess edits this
     * list and serializes it back, and onGetCustomerSettingsSuccess replaces it with the fetched
     * list.
     */
    private List<PushSetting> pushSettings= new ArrayList<>();
    /**
     * The entry whose code matched the switch toggled last; it stays null until a toggle finds a
     * match, and onSetCustomerSettingSuccess reads its code to find the entry to flip.
     */
    private PushSetting currentSetting;
    private NetworkChecker networkChecker;
    /**
     * Created on the first showProgress call and reused after that; dismissProgress checks it for
     * null because dismiss can arrive before any show.
     */
    private LoadingDialog progressDialog;
    /**
     * Holds the web dialog opened most recently; its Done button dismisses whatever this field
     * refers to when tapped.
     */
    private AlertDialog dialog;
    /**
     * Read from AppContextWrapper in onCreate; it decides which rows stay on screen, which contact
     * address sendEmail uses and which loading indicator is shown.
     */
    private int applicationId;

    public SettingsFragment() {
    }

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        networkChecker = new NetworkChecker(getActivity());
        presenter = new SetCustomerSettingPresenter(this);
        Gson gson = new Gson();
        // Every set and get request takes the auth key and contact id from this parsed user.
        userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
        AppContextWrapper appContextWrapper = new AppContextWrapper(getActivity());
        applicationId = appContextWrapper.getApplicationId();
        final PreferenceScreen preferenceScreen= getPreferenceScreen();
        // Only ids 1, 2 and 3 keep the rate and update rows; for any other id both rows are
        // removed in the else branch.
        if(applicationId == 1 || applicationId == 2 || applicationId == 3){
            // Boolean.parseBoolean is true only for "true" in any case and false for null or any
            // other text, so a missing flag removes the rate row.
            if(Boolean.parseBoolean(GlobalState.instance.getMerchantSetting().getAllow_customer_app_rating())) {
                Preference rateUs = findPreference(getResources().getString(R.string.fragment_settings_app_rate_us_text));
                rateUs.setTitle(getResources().getString(R.string.fragment_settings_app_rate_us_text));
                // Read into a final local so the anonymous listener can capture it.
                final String uri = GlobalState.instance.getMerchantSetting().getPlay_store_url();
                rateUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // ActivityNotFoundException is thrown when no installed app can VIEW this
                        // URI; the toast is shown instead of letting the click crash.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Toast.makeText(getActivity(), "Update Not Available", Toast.LENGTH_SHORT).show();
                        }
                        // Returning false leaves the click unconsumed, so the framework's default
                        // handling for the row still runs.
                        return false;
                    }
                });
            }else{
                preferenceScreen.removePreference(findPreference(getResources().getString(R.string.fragment_settings_app_rate_us_text)));
            }
            Preference updateApp = findPreference(getResources().getString(R.string.fragment_settings_app_update_app));
            // This version text is a literal kept by hand; the build-version summary below reads
            // the installed package's version name.
            updateApp.setTitle(getResources().getString(R.string.fragment_settings_app_update_app)+" (1.2.7)");
            // Same store URL as the rate row, so both rows open the same page.
            final String uri = GlobalState.instance.getMerchantSetting().getPlay_store_url();
            updateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), "Update Not Available", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });

        }
        else{
            preferenceScreen.removePreference(findPreference(getResources().getString(R.string.fragment_settings_app_rate_us_text)));
            preferenceScreen.removePreference(findPreference(getResources().getString(R.string.fragment_settings_app_update_app)));
        }

        Preference preference=findPreference(getResources().getString(R.string.fragment_settings_app_detail_key));
        Preference preferenceBuildVersion=findPreference(getResources().getString(R.string.fragment_settings_build_version_key));
        Calendar calendar = Calendar.getInstance();
        // The title is the app's label. The summary is "© " plus the current calendar year plus
        // that label, for example "© <year> <label>".
        preference.setTitle(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
        preference.setSummary("© "+calendar.get(Calendar.YEAR)+" "+getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
        // The installed package's version name; this literal is shown only when that name cannot
        // be read.
        String buildVersion = "1.2.7";
        try {
            String installedVersionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // versionName can be null, so the literal is kept in that case as well.
            if (installedVersionName != null) {
                buildVersion = installedVersionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the stack trace; the literal default stays in
            // buildVersion.
            e.printStackTrace();
        }
        preferenceBuildVersion.setSummary(buildVersion);
        // This JSON string is the cache shared with onGetCustomerSettingsSuccess and
        // onSetCustomerSettingSuccess; its length picks the branch below.
        String userPushNotificationSettings = GlobalState.instance.getUserPushNotificationSettings();
        // A non-empty cache wires everything now; an empty one falls to the fetch in the else
        // branch, and the rows stay unwired until that fetch succeeds.
        if(userPushNotificationSettings.length()!=0){

            Preference preferenceContactUs=findPreference(getResources().getString(R.string.fragment_settings_contact_us_key));
            preferenceContactUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    sendEmail();
                    return false;
                }
            });

            // The key comes from a string resource here; onGetCustomerSettingsSuccess looks up the
            // same rows by literal keys.
            findPreference(getResources().getString(R.string.fragment_settings_terms_and_conditions_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showWebDialog("https://wardrobe-trade.example/Home/Terms?forApp=1");
                    return false;
                }
            });

            findPreference(getResources().getString(R.string.fragment_settings_privacy_policy_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showWebDialog("https://wardrobe-trade.example/Home/Privacy?forApp=1");
                    return false;
                }
            });

            Preference contentGuidelines=findPreference(getResources().getString(R.string.fragment_settings_content_guidelines_key));
            contentGuidelines.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showWebDialog("http://stampcard.example/Home/guidelines?forApp=1");
                    return false;
                }
            });

            // This key is a literal here as well as in onGetCustomerSettingsSuccess.
            findPreference("licenses").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showWebDialog("https://wardrobe-trade.example/Home/Licenses?forApp=2");
                        return false;
                }
            });

            // This path uses change listeners, which run before the switch changes, so isChecked()
            // below still returns the old state; the fetch path uses click listeners, which run
            // after the toggle.
            rewardCardPreference=(SwitchPreference)findPreference(getResources().getString(R.string.fragment_settings_reward_card_key));
            rewardCardPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(networkChecker.isNetworkAvailable()) {
                        GlobalState globalState = GlobalState.instance;
                        // Re-parsing picks up any flip that onSetCustomerSettingSuccess has
                        // written back since the last toggle.
                        pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                        // The loop keeps the last entry whose code matches; if none matches,
                        // currentSetting keeps whatever it held before.
                        for (int i = 0; i < pushSettings.size(); i++) {
                            if (pushSettings.get(i).getCode().equalsIgnoreCase("reward_card")) {
                                currentSetting = pushSettings.get(i);
                            }
                        }

                        // isChecked() is the state before the change, so an unchecked switch sends
                        // "true". For example, tapping an off switch sends enable "true".
                        if (!rewardCardPreference.isChecked()) {
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", currentSetting.getCode()));
                        } else {
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", currentSetting.getCode()));
                        }
                        // Returning true lets the framework apply newValue to the switch.
                        return true;
                    }else{
                        // With no network, no request is sent, and the toast says why.
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                        if(rewardCardPreference.isChecked()){
                            rewardCardPreference.setChecked(false);
                        }else{
                            rewardCardPreference.setChecked(true);
                        }
                        // False tells the framework not to apply newValue.
                        return false;
                    }
                }
            });

            promotionPreference=(SwitchPreference)findPreference(getResources().getString(R.string.fragment_settings_promotions_key));
            promotionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(networkChecker.isNetworkAvailable()) {
                        GlobalState globalState = GlobalState.instance;
                        pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                        for (int i = 0; i < pushSettings.size(); i++) {
                            if (pushSettings.get(i).getCode().equalsIgnoreCase("promotion")) {
                                currentSetting = pushSettings.get(i);
                            }
                        }

                        if (!promotionPreference.isChecked()) {
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", currentSetting.getCode()));
                        } else {
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", currentSetting.getCode()));
                        }
                        return true;
                }else{
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                        if(promotionPreference.isChecked()){
                            promotionPreference.setChecked(true);
                        }else{
                            promotionPreference.setChecked(false);
                        }
                        return false;
                    }
                }
            });

            // Looked up by a literal key, unlike the two switches above.
            giftCardPreference=(SwitchPreference)findPreference("gift_card");
            giftCardPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(networkChecker.isNetworkAvailable()) {
                        GlobalState globalState = GlobalState.instance;
                        pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                        for (int i = 0; i < pushSettings.size(); i++) {
                            if (pushSettings.get(i).getCode().equalsIgnoreCase("gift_card")) {
                                currentSetting = pushSettings.get(i);
                            }
                        }

                        if (!giftCardPreference.isChecked()) {
                            // The request carries the literal code "gift_card", not
                            // currentSetting's code, so it does not depend on the loop finding an
                            // entry.
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", "gift_card"));
                        } else {
                            presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", "gift_card"));
                        }
                        return true;
                }else{
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                        if(giftCardPreference.isChecked()){
                            giftCardPreference.setChecked(true);
                        }else{
                            giftCardPreference.setChecked(false);
                        }
                        return false;
                    }
                }
            });



            // Sets each switch's initial state from the cached list.
            String currentPushSetting = GlobalState.instance.getUserPushNotificationSettings();
            List<PushSetting> pushSettings1 = new PushSettingJsonConverter().getPushSettingList(currentPushSetting);
            for (int i=0;i<pushSettings1.size(); i++){
                PushSetting currentPushSetting1 = pushSettings1.get(i);


                // A setting the user has never set shows as on. Once it is set, the switch follows
                // the enable string. For example, is_set false shows on whatever enable holds, and
                // is_set true with "false" shows off.
                if (currentPushSetting1.getCode().equalsIgnoreCase("reward_card")){
                    rewardCardPreference.setChecked(false);
                    if(!currentPushSetting1.is_set()){
                        rewardCardPreference.setChecked(true);
                    }else{
                        if (Boolean.parseBoolean(currentPushSetting1.getEnable())) {
                            rewardCardPreference.setChecked(true);
                        }
                    }
                }

                if (currentPushSetting1.getCode().equalsIgnoreCase("promotion")) {
                    promotionPreference.setChecked(false);
                    if(!currentPushSetting1.is_set()){
                        promotionPreference.setChecked(true);
                    }else{
                        if (Boolean.parseBoolean(currentPushSetting1.getEnable())) {
                            promotionPreference.setChecked(true);
                        }
                    }
                }

                // The row removals below sit inside this match, so they run only when the cache
                // holds a gift_card entry.
                if (currentPushSetting1.getCode().equalsIgnoreCase("gift_card")){
                    giftCardPreference.setChecked(false);
                    if(!currentPushSetting1.is_set()){
                        giftCardPreference.setChecked(true);
                    }else{
                        if (Boolean.parseBoolean(currentPushSetting1.getEnable())) {
                            giftCardPreference.setChecked(true);
                        }
                    }

                    PreferenceCategory preferenceCategorySettings=(PreferenceCategory)findPreference("settingsCategory");
                    // Removes the content guidelines row from the "settingsCategory" group, even
                    // though its listener was attached above.
                    preferenceCategorySettings.removePreference(contentGuidelines);

                    PreferenceCategory preferenceCategory = (PreferenceCategory)findPreference(getActivity().getResources().getString(R.string.fragment_settings_preference_category_push_notifications_key));
                    // Each module whose code matches one of the three codes and is disabled takes
                    // its switch out of the push-notification category; modules with other codes
                    // are ignored.
                    List<ModuleInfo> moduleInfos = GlobalState.instance.getModuleSetting();
                    // Logs the module count at error level.
                    Log.e("module size",""+moduleInfos.size());
                    for(ModuleInfo moduleInfo : moduleInfos){
                        if(moduleInfo.getCode().equalsIgnoreCase("MACMTR")){
                            if(!moduleInfo.isEnable()){
                                preferenceCategory.removePreference(rewardCardPreference);
                            }
                        }

                        if(moduleInfo.getCode().equalsIgnoreCase("MACMTP")){
                            if(!moduleInfo.isEnable()){
                                preferenceCategory.removePreference(promotionPreference);
                            }
                        }

                        if(moduleInfo.getCode().equalsIgnoreCase("MACMTGC")){
                            if(!moduleInfo.isEnable()){
                                preferenceCategory.removePreference(giftCardPreference);
                            }
                        }
                    }
                }
            }
        }
        else{
            // This local checker shadows the field. With no network, nothing is fetched and no row
            // is wired, and this method does not retry.
            NetworkChecker networkChecker = new NetworkChecker(getActivity());
            if(networkChecker.isNetworkAvailable()) {
                // The service reports back to this fragment as a SettingsView, so a success lands
                // in onGetCustomerSettingsSuccess and failures in the toast methods.
                GetCustomerSettingsService getCustomerSettingsService = new GetCustomerSettingsService(this);
                GetCustomerSettingsRequest getCustomerSettingsRequest = new GetCustomerSettingsRequest(userInfo.getContact_id(), userInfo.getAuth_key());
                getCustomerSettingsService.request(getCustomerSettingsRequest);
            }
        }
    }

    /**
     * Opens a cancelable dialog holding the dialog_license layout and loads url into its WebView;
     * LoadingWebViewClient is given the layout's progress bar along with the WebView.
     */
    private void showWebDialog(String url){
        dialog = new AlertDialog.Builder(getActivity()).setCancelable(true).create();
        View view =View.inflate(getActivity(),R.layout.dialog_license,null);
        WebView webView=(WebView)view.findViewById(R.id.dialog_license_webview);
        ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.dialog_license_progress);
        webView.loadUrl(url);
        webView.setWebViewClient(new LoadingWebViewClient(getActivity(),webView,progressBar));
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Dismisses through the field rather than the callback's own dialog parameter, so
                // it closes whichever dialog was created last.
                SettingsFragment.this.dialog.dismiss();}
        });

        dialog.show();
    }

    /**
     * Builds a send intent for the mail MIME type "message/rfc822" and aims it at one mail
     * package's activity when that package is installed. The recipient and chooser title depend on
     * applicationId, and for an id other than 1, 2 or 3 no activity is started.
     */
    public void sendEmail(){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK starts the mail activity in its own task rather than on top of this one.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setType("message/rfc822");

        // So just fetching the gmail app package.
        PackageManager manager = getActivity().getPackageManager();
        // Lists every installed activity that can handle this send intent.
        List<ResolveInfo> infos = manager.queryIntentActivities(sendIntent, 0);
        // If that package offers several matching activities, the last one in the list becomes the
        // target; if it offers none, the intent stays implicit.
        for (ResolveInfo info: infos) {
            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                // so that only Gmail will be used when you select to open mail chooser.
                String className = info.activityInfo.name;
                if (className != null && !className.isEmpty()) {
                    sendIntent.setClassName("com.google.android.gm", className);
                }
            }
        }

        // The subject is a fixed literal; only the recipient changes with applicationId.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");

        // Each known id supplies its own recipient address and chooser title; the chooser wraps
        // the intent whether or not a class was set above.
        switch(applicationId){

            case 1:
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@gadget-garage.example"});
                startActivity(Intent.createChooser(sendIntent, "Contact Gadget Garage using: "));
                break;
            case 2:
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@kids-grove.example"});
                startActivity(Intent.createChooser(sendIntent, "Contact Kids Grove using: "));

                break;
            case 3:
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@wardrobe-trade.example"});
                startActivity(Intent.createChooser(sendIntent, "Contact Wardrobe Trade using: "));

                break;
        }

    }


    @Override
    public void onSetCustomerSettingSuccess(ErrorInfo responseModel) {
        Toast.makeText(getActivity(),responseModel.getMessage(),Toast.LENGTH_SHORT).show();
        // Entries are matched by code, case-insensitively, so duplicate codes would each be
        // flipped and written.
        for(int i=0;i<pushSettings.size();i++){
            if(pushSettings.get(i).getCode().equalsIgnoreCase(currentSetting.getCode())){
                // Update the locally stored state of the setting that was just sent
                if(pushSettings.get(i).is_set() && Boolean.parseBoolean(pushSettings.get(i).getEnable())) {
                    pushSettings.get(i).setEnable("false");
                }else if(!pushSettings.get(i).is_set() && !Boolean.parseBoolean(pushSettings.get(i).getEnable())) {
                    pushSettings.get(i).setIs_set(true);
                    pushSettings.get(i).setEnable("false");
                }else if(!pushSettings.get(i).is_set() && Boolean.parseBoolean(pushSettings.get(i).getEnable())) {
                    pushSettings.get(i).setIs_set(true);
                    pushSettings.get(i).setEnable("false");
                }else{
                    pushSettings.get(i).setEnable("true");
                }
                GlobalState globalState = GlobalState.instance;
                PushSettingJsonConverter pushSettingJsonConverter = new PushSettingJsonConverter();
                // The whole list is serialized back into GlobalState, so the next toggle's
                // re-parse sees the flipped value.
                globalState.setUserPushNotificationSettings(pushSettingJsonConverter.getPushSettingString(pushSettings),1);
            }
        }
    }


    /**
     * Wraps a new loading indicator in the progress dialog, using RewardCardActivity's instance as
     * its context; its style and color depend on applicationId.
     */
    private void buildProgressView() {

        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(RewardCardActivity.getInstance(), null, 0, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        switch(applicationId){
            case 1:
                avLoadingIndicatorView.setIndicator("LineScaleIndicator");
                avLoadingIndicatorView.setIndicatorColor(RewardCardActivity.getInstance().getResources().getColor(R.color.freshslice_green));
                break;

            // Case labels are checked before default wherever default sits, so id 3 still reaches
            // its own case and only ids other than 1 and 3 use this one.
            default:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(RewardCardActivity.getInstance().getResources().getColor(R.color.freshslice_green));
                break;

            case 3:
                avLoadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoadingIndicatorView.setIndicatorColor(RewardCardActivity.getInstance().getResources().getColor(R.color.nty_clothing_blue));
                break;

        }

        // Replaces the dialog's content view, so each showProgress call swaps in a fresh
        // indicator.
        progressDialog.setContentView(avLoadingIndicatorView);

    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        if(progressDialog==null){
            progressDialog = new LoadingDialog(this.getActivity());
        }
        progressDialog.show();
        // The indicator is built after show(), on every call, even when the dialog is being
        // reused.
        buildProgressView();
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey,ErrorInfo error) {
        // Shows the server's error message; switch states are left as they are.
        Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey,ErrorInfo error) {
        Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCustomerSettingsSuccess(List<PushSetting> settings) {
        pushSettings=settings;
        GlobalState globalState = GlobalState.instance;
        PushSettingJsonConverter pushSettingJsonConverter = new PushSettingJsonConverter();
        // Once this cache is filled, a later onCreate takes the cached branch instead of fetching.
        globalState.setUserPushNotificationSettings(pushSettingJsonConverter.getPushSettingString(pushSettings),1);
        Preference preferenceContactUs=findPreference("contact_us");
        preferenceContactUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sendEmail();
                return false;
            }
        });


        findPreference("terms_and_condition").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showWebDialog("https://wardrobe-trade.example/Home/Terms?forApp=1");
                return false;
            }
        });

        findPreference("privacy_policy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showWebDialog("https://wardrobe-trade.example/Home/Privacy?forApp=1");
                return false;
            }
        });

        Preference contentGuidelines=findPreference("content_guidelines");
        contentGuidelines.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showWebDialog("http://stampcard.example/Home/guidelines?forApp=1");
                return false;
            }
        });

        findPreference("licenses").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showWebDialog("https://wardrobe-trade.example/Home/Licenses?forApp=2");
                return false;
            }
        });

        // This path uses click listeners, which run after the switch has toggled, so isChecked()
        // below is already the new state.
        rewardCardPreference=(SwitchPreference)findPreference("reward_card_notification");
        rewardCardPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(networkChecker.isNetworkAvailable()) {
                    GlobalState globalState = GlobalState.instance;
                    pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                    for (int i = 0; i < pushSettings.size(); i++) {
                        if (pushSettings.get(i).getCode().equalsIgnoreCase("reward_card")) {
                            currentSetting = pushSettings.get(i);
                        }
                    }

                    // A switch that is now checked sends "true", the opposite test from the change
                    // listener in onCreate, because this one sees the state after the change.
                    if (rewardCardPreference.isChecked()) {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", currentSetting.getCode()));
                    } else {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", currentSetting.getCode()));
                    }
                    // The click listener's return value cannot undo the toggle, which has already
                    // been applied.
                    return true;
                }else{
                        // The switch has already toggled, so setting it to the opposite state
                        // restores what it showed before the tap.
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                        if(!rewardCardPreference.isChecked()){
                            rewardCardPreference.setChecked(true);
                        }else{
                            rewardCardPreference.setChecked(false);
                        }
                        return false;
                    }
            }
        });

        promotionPreference=(SwitchPreference)findPreference("promotion");
        promotionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(networkChecker.isNetworkAvailable()) {
                    GlobalState globalState = GlobalState.instance;
                    pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                    for (int i = 0; i < pushSettings.size(); i++) {
                        if (pushSettings.get(i).getCode().equalsIgnoreCase("promotion")) {
                            currentSetting = pushSettings.get(i);
                        }
                    }

                    if (promotionPreference.isChecked()) {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", currentSetting.getCode()));
                    } else {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", currentSetting.getCode()));
                    }
                    return true;
            }else{
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                    if(!promotionPreference.isChecked()){
                        promotionPreference.setChecked(true);
                    }else{
                        promotionPreference.setChecked(false);
                    }
                    return false;
                }
            }
        });

        giftCardPreference=(SwitchPreference)findPreference("gift_card");
        // Starts unchecked so that, with no gift_card entry in the cache, the switch stays off;
        // the two switches above keep their XML state in that case.
        giftCardPreference.setChecked(false);
        giftCardPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(networkChecker.isNetworkAvailable()) {
                    GlobalState globalState = GlobalState.instance;
                    pushSettings = new PushSettingJsonConverter().getPushSettingList(globalState.getUserPushNotificationSettings());
                    for (int i = 0; i < pushSettings.size(); i++) {
                        if (pushSettings.get(i).getCode().equalsIgnoreCase("gift_card")) {
                            currentSetting = pushSettings.get(i);
                        }
                    }

                    if (giftCardPreference.isChecked()) {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "true", "gift_card"));
                    } else {
                        presenter.request(new SetCustomerSettingRequest(userInfo.getAuth_key(), userInfo.getContact_id(), "false", "gift_card"));
                    }
                    return true;
            }else{
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_active_network_text),Toast.LENGTH_SHORT).show();
                    if(!giftCardPreference.isChecked()){
                        giftCardPreference.setChecked(true);
                    }else{
                        giftCardPreference.setChecked(false);
                    }
                    return false;
                }
            }
        });

        // This reads the JSON just written above, so it holds the fetched list.
        String currentPushSetting = globalState.getUserPushNotificationSettings();
        List<PushSetting> pushSettings1 = new PushSettingJsonConverter().getPushSettingList(currentPushSetting);
        for (int i=0;i<pushSettings1.size(); i++){
            PushSetting currentPushSetting1 = pushSettings1.get(i);


            if (currentPushSetting1.getCode().equalsIgnoreCase("reward_card")){
                rewardCardPreference.setChecked(false);
                if(!currentPushSetting1.is_set()){
                    rewardCardPreference.setChecked(true);
                }else{
                    if (Boolean.parseBoolean(currentPushSetting1.getEnable())) {
                        rewardCardPreference.setChecked(true);
                    }
                }
            }

            if (currentPushSetting1.getCode().equalsIgnoreCase("promotion")) {
                promotionPreference.setChecked(false);
                if(!currentPushSetting1.is_set()){
                    promotionPreference.setChecked(true);
                }else{
                    if (Boolean.parseBoolean(currentPushSetting1.getEnable())) {
                        promotionPreference.setChecked(true);
                    }
                }
            }

            if (currentPushSetting1.getCode().equalsIgnoreCase("gift_card")) {
                // Uses the same rule as the other switches in one expression: checked when the
                // entry is unset or its enable string parses as true.
                giftCardPreference.setChecked(!currentPushSetting1.is_set() || Boolean.parseBoolean(currentPushSetting1.getEnable()));
            }
        }



    }
}
