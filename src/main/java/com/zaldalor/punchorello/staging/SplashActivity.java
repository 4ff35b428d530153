/*
 * Launch screen that fetches merchant settings and routes the user onward. onResume checks the
 * network and asks a MerchantPresenter for the merchant, with this activity as its callback.
 * onSuccess first compares a server-given force-upgrade version with the installed one, and when
 * the installed one is older it blocks with an update dialog. Otherwise it stores module, merchant
 * and banner settings in the shared GlobalState. It then sends a signed-in user (userInfo, read in
 * onCreate) to a notification route or to RewardCardActivity, refreshing the push token on the
 * side, and sends a guest to PreLoginActivity. onPause finishes the screen on every pause.
 */
package com.zaldalor.punchorello.staging;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.listener.AuthNavigator;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.presenter.RetrofitTokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.presenter.TokenRegistrar;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.remote.MerchantPresenterImpl;
import com.zaldalor.requester.MerchantPresenter;
import com.zaldalor.response.GetMerchantSettingResponse;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.NotificationRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands itself out as a listener in two places: to the merchant presenter in onResume and to the
 * token registrar in onCreate.
 */
public class SplashActivity extends BaseThemeActivity implements RegistrationListener, AuthNavigator {

    /**
     * Rebuilt on each onResume that finds a network, so every such resume issues a fresh merchant
     * request.
     */
    private MerchantPresenter merchantPresenter;
    /**
     * Built once in onCreate with this activity as its listener; used only when the push token has
     * changed.
     */
    private TokenRegistrar fcmRegistrar;
    GlobalState globalState;
    /**
     * Value of the referralCode query parameter of the launch URI. It stays null when the intent
     * has no data or no such parameter, and is forwarded to PreLoginActivity as referral_code.
     */
    String referralCode;
    /**
     * Snapshot taken in onCreate; null selects the guest route in onSuccess. It is also read
     * later, inside the asynchronous token callback.
     */
    private UserInfo userInfo;
    /**
     * Only sets up the screen; no request starts here, because onResume issues it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only on releases before Android O (API 26); from API 26 on, no
        // orientation is requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);
        globalState = GlobalState.instance;
        userInfo = globalState.getUserInfo();
        // For a launch URI whose query holds referralCode=ABC, the field becomes "ABC";
        // getQueryParameter returns null when the parameter is absent.
        Uri referral = getIntent().getData();
        if (referral != null)
            referralCode = referral.getQueryParameter("referralCode");

        fcmRegistrar = new RetrofitTokenRegistrar(this);

        AppContextWrapper appContextWrapper = new AppContextWrapper(this);
        int appID = appContextWrapper.getApplicationId();
        // Only application id 3 gets this status bar colour; other ids keep the theme's colour.
        if (appID == 3) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nty_clothing_blue));
        }
    }

    /**
     * Each instance reaches this once in practice, because onPause finishes the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Get Application Id
        AppContextWrapper appContextWrapper = new AppContextWrapper(this);
        int appID = appContextWrapper.getApplicationId();

        // For any other application id nothing is requested, and no timer closes the splash.
        if (appID == 1 || appID == 2 || appID == 3) {
            NetworkChecker network = new NetworkChecker(this);
            if (network.isNetworkAvailable()) {
                merchantPresenter = new MerchantPresenterImpl(this);
                merchantPresenter.onGetMerchant();
            } else {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.activity_splash_network_not_available), Toast.LENGTH_LONG).show();
                // A background thread waits 3000 ms so the long toast can be read, then finishes
                // the screen. An interrupt during the sleep skips finish and is only printed.
                Thread timer = new Thread() {
                    public void run() {
                        try {
                            sleep(3000);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                timer.start();
            }
        }
    }

    /**
     * Because the splash finishes on every pause, the next screen, or the store page opened from
     * the update dialog, replaces it, and Back cannot return to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * There are three outcomes: update required (dialog only, no settings stored, no navigation),
     * signed in, or guest. An empty or missing force-upgrade version skips the check and takes the
     * final else branch, which repeats the signed-in and guest steps.
     */
    @Override
    public void onSuccess(final GetMerchantSettingResponse response) {
        // Stays empty when merchant settings are null, which skips the version check; getData()
        // itself is assumed non-null.
        String force_update_version = "";
        if(response.getData().getMerchant_settings() != null) {
            force_update_version = response.getData().getMerchant_settings().getForce_upgrade_version();
        }
        if (!TextUtils.isEmpty(force_update_version)) {
            // The comparison uses the installed package's version name. This literal is used only
            // when that name cannot be read.
            String currentVersionName = "1.2.7";
            try {
                String installedVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (installedVersionName != null) {
                    currentVersionName = installedVersionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A positive result means the required version is higher than the installed one. For
            // example, required "1.3.0" against installed "1.2.7" gives 1 and shows the dialog;
            // equal or lower continues normally.
            if (compareVersionNames(force_update_version, currentVersionName) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Update Available");

                SpannableString s = new SpannableString(getResources().getString(R.string.app_update_dialog_text, force_update_version, force_update_version));
                builder.setMessage(s);
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zaldalor.ntyclothingexchange")));
                    }
                });
                // Not cancelable and with no negative button, so the only way forward is Update,
                // which opens the store listing; the pause that follows finishes this screen.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                if (userInfo != null) {
                    globalState.setModuleSetting(response.getData().getClient_modules_codes(), true);
                    globalState.setMerchantSetting(response.getData().getMerchant_settings(), true);
                    globalState.setBannersSetting(response.getData().getBanners(), true);
                    // The navigation below starts without waiting for this callback.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        Log.w("errorFCM", "getInstanceId failed", task.getException());
                                        return;
                                    }
                                    // Get new Instance ID token
                                    String newToken = task.getResult().getToken();
                                    // The token is sent to the server only when it differs from
                                    // the stored one. It is stored first, with flag 1, before
                                    // registration is requested.
                                    String oldToken = globalState.getDeviceToken();
                                    if (!oldToken.equals(newToken)) {
                                        globalState.setDeviceToken(newToken, 1);
                                        fcmRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(), userInfo.getContact_id(), newToken, "Android"));
                                    }
                                }
                            });

                    // A notification launch carries id, type and alert as extras (store pushes also
                    // vendor_id and store_id), and a non-null "type" picks the notification route.
                    // JSONObject.put with a null value leaves that key out.
                    Bundle notificationBundle = getIntent().getExtras();
                    if (notificationBundle != null && notificationBundle.getString("type") != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", notificationBundle.getString("id"));
                            json.put("type", notificationBundle.getString("type"));
                            json.put("alert", notificationBundle.getString("alert"));
                            json.put("vendor_id", notificationBundle.getString("vendor_id"));
                            json.put("store_id", notificationBundle.getString("store_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new NotificationRouter(SplashActivity.this).handleNotification(json);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, RewardCardActivity.class);
                        intent.putExtra("ServiceCase", "CurrentTransaction");
                        startActivity(intent);
                    }
                } else {
                    // Guest path. As in the logged-in path, settings are stored synchronously
                    // before PreLoginActivity starts.
                    globalState.setModuleSetting(response.getData().getClient_modules_codes(), true);
                    globalState.setMerchantSetting(response.getData().getMerchant_settings(), true);
                    globalState.setBannersSetting(response.getData().getBanners(), true);
                    Intent intent = new Intent(SplashActivity.this, PreLoginActivity.class);
                    intent.putExtra("referral_code", referralCode);
                    startActivity(intent);
                }
            }
        } else {
            // Reached when no force-upgrade version is set. The steps match the no-update branch
            // above, including the unawaited token refresh and the notification or
            // RewardCardActivity routing.
            if (userInfo != null) {
                globalState.setModuleSetting(response.getData().getClient_modules_codes(), true);
                globalState.setMerchantSetting(response.getData().getMerchant_settings(), true);
                globalState.setBannersSetting(response.getData().getBanners(), true);
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("errorFCM", "getInstanceId failed", task.getException());
                                    return;
                                }
                                // Get new Instance ID token
                                String newToken = task.getResult().getToken();
                                String oldToken = globalState.getDeviceToken();
                                if (!oldToken.equals(newToken)) {
                                    globalState.setDeviceToken(newToken, 1);
                                    fcmRegistrar.registerToken(new TokenRequest(userInfo.getAuth_key(), userInfo.getContact_id(), newToken, "Android"));
                                }
                            }
                        });

                Bundle notificationBundle = getIntent().getExtras();
                if (notificationBundle != null && notificationBundle.getString("type") != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", notificationBundle.getString("id"));
                        json.put("type", notificationBundle.getString("type"));
                        json.put("alert", notificationBundle.getString("alert"));
                        json.put("vendor_id", notificationBundle.getString("vendor_id"));
                        json.put("store_id", notificationBundle.getString("store_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new NotificationRouter(SplashActivity.this).handleNotification(json);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, RewardCardActivity.class);
                    intent.putExtra("ServiceCase", "CurrentTransaction");
                    startActivity(intent);
                }
            } else {
                // Guest with no version check: settings are stored, then PreLoginActivity starts
                // with the referral code, which may be null.
                globalState.setModuleSetting(response.getData().getClient_modules_codes(), true);
                globalState.setMerchantSetting(response.getData().getMerchant_settings(), true);
                globalState.setBannersSetting(response.getData().getBanners(), true);
                Intent intent = new Intent(SplashActivity.this, PreLoginActivity.class);
                intent.putExtra("referral_code", referralCode);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the server's message, then finishes the screen after 3000 ms on a background thread.
     * No retry is offered here, so the user has to relaunch.
     */
    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        Toast.makeText(SplashActivity.this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }

    /**
     * No progress UI on this screen. A server network issue shows a message, then closes the
     * screen after 3 s.
     */
    @Override
    public void showProgress(ProgressKey progressKey) {

    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {

    }

    /**
     * Network failures of the merchant request take the same toast-and-close path as invalid
     * responses.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        onInvalidResponse(progressKey, errorInfo);
    }

    /**
     * Both methods are empty, so nothing on this screen reacts when either is called.
     */
    @Override
    public void onFirebaseSuccess(ErrorInfo errorInfo) {

    }

    @Override
    public void onFirebaseFailure(ErrorInfo errorInfo) {

    }

    /**
     * Compares dot-separated numeric version names part by part and returns 1, -1 or 0 when the
     * first is greater, smaller or equal. onSuccess passes the required version first and the
     * installed one second. A part that is not an integer, such as "2b", makes Integer.valueOf
     * throw NumberFormatException, which onSuccess does not catch.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;
        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");
        // Only the common prefix is compared in the loop, numerically rather than as text. For
        // example, "1.10" against "1.9" sees 1 = 1, then 10 > 9, and returns 1.
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);
        for (int i = 0; i < maxIndex; i++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int newVersionPart = Integer.valueOf(newNumbers[i]);
            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }
        // When all common parts match, the name with more parts counts as greater. "1.2.7" against
        // "1.2" gives 1, "1.2" against "1.2.7" gives -1, and "1.2.0" against "1.2" also gives 1.
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
        }
        return res;
    }
}
