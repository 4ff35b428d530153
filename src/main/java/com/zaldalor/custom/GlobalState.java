/*
 * Keeps the app's small persistent values, such as the user JSON, device token, push settings,
 * module and banner lists, merchant settings, vendor details and notification flags, each in its
 * own private SharedPreferences file. onCreate opens every file and one Editor per file, then
 * publishes the application object through the static instance, so nothing should reach the
 * accessors through instance before the application has been created. Getters read one key and
 * fall back to "", false or 0 when nothing is stored. Setters either write or remove that key and
 * commit synchronously. Lists and objects are kept as JSON text and rebuilt by Gson or the
 * converter classes on every read.
 */
package com.zaldalor.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.zaldalor.model.Banner;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.MerchantSettings;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.BannerJsonConverter;
import com.zaldalor.util.ModuleJsonConverter;
import com.zaldalor.util.PushSettingJsonConverter;

import java.util.List;

public class GlobalState extends MultiDexApplication {

    /**
     * Static handle to the single application object; it is null until onCreate has run, so code
     * executing earlier cannot reach the stored values through it.
     */
    public static GlobalState instance;
    private SharedPreferences vendorLogoPrefs;
    private SharedPreferences.Editor vendorIdEditor;
    private SharedPreferences.Editor vendorLogoEditor;
    private SharedPreferences deviceTokenPrefs;
    private SharedPreferences.Editor deviceTokenEditor;
    private SharedPreferences userInfoPrefs;
    private SharedPreferences.Editor userInfoEditor;
    private SharedPreferences facebookLoginPrefs;
    private SharedPreferences.Editor facebookLoginEditor;
    private SharedPreferences notificationPrefs;
    private SharedPreferences.Editor notificationEditor;
    private SharedPreferences rewardCardPrefs;
    private SharedPreferences.Editor rewardCardEditor;
    private SharedPreferences promotionPrefs;
    private SharedPreferences.Editor promotionEditor;
    private SharedPreferences storeCreditPrefs;
    private SharedPreferences.Editor storeCreditEditor;
    private SharedPreferences pushSettingsPrefs;
    private SharedPreferences.Editor pushSettingsEditor;
    private SharedPreferences modulePrefs;
    private SharedPreferences.Editor moduleEditor;
    private SharedPreferences merchantPrefs;
    private SharedPreferences.Editor merchantEditor;
    private SharedPreferences bannerPrefs;
    private SharedPreferences.Editor bannerEditor;
    /**
     * Mirrors the last value written under "Notification"; increments start from the stored value,
     * not from this field.
     */
    private int notificationCounter = 0;
    private SharedPreferences pushEnabledPrefs;
    private SharedPreferences.Editor pushEnabledEditor;
    private SharedPreferences vendorNamePrefs;
    private SharedPreferences.Editor vendorNameEditor;
    private SharedPreferences vendorIdPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Changing any file name here makes values saved under the old name unreachable.
        userInfoPrefs = getSharedPreferences("validUserInfo", Context.MODE_PRIVATE);
        // Each Editor is created once and reused by every setter of its file, and every setter
        // path ends in commit(), so no edit is left pending between calls.
        userInfoEditor = userInfoPrefs.edit();
        facebookLoginPrefs = getSharedPreferences("valid facebook login", Context.MODE_PRIVATE);
        facebookLoginEditor = facebookLoginPrefs.edit();
        notificationPrefs = getSharedPreferences("Notification", Context.MODE_PRIVATE);
        notificationEditor = notificationPrefs.edit();
        rewardCardPrefs = getSharedPreferences("reward_card_notification", Context.MODE_PRIVATE);
        rewardCardEditor = rewardCardPrefs.edit();
        promotionPrefs = getSharedPreferences("promotion_notification", Context.MODE_PRIVATE);
        promotionEditor = promotionPrefs.edit();
        storeCreditPrefs = getSharedPreferences("store_credit_notification", Context.MODE_PRIVATE);
        storeCreditEditor = storeCreditPrefs.edit();
        pushSettingsPrefs = getSharedPreferences("user_push_notification_settings", Context.MODE_PRIVATE);
        pushSettingsEditor = pushSettingsPrefs.edit();
        pushEnabledPrefs = getSharedPreferences("push_notification_enabled", Context.MODE_PRIVATE);
        pushEnabledEditor = pushEnabledPrefs.edit();
        modulePrefs = getSharedPreferences("module_settings", Context.MODE_PRIVATE);
        moduleEditor = modulePrefs.edit();
        merchantPrefs = getSharedPreferences("merchant_settings", Context.MODE_PRIVATE);
        merchantEditor = merchantPrefs.edit();
        bannerPrefs = getSharedPreferences("banners", Context.MODE_PRIVATE);
        bannerEditor = bannerPrefs.edit();
        vendorNamePrefs = getSharedPreferences("vendor_name", Context.MODE_PRIVATE);
        vendorNameEditor = vendorNamePrefs.edit();
        vendorIdPrefs = getSharedPreferences("vendor_id", Context.MODE_PRIVATE);
        vendorIdEditor = vendorIdPrefs.edit();
        vendorLogoPrefs = getSharedPreferences("vendor_logo", Context.MODE_PRIVATE);
        vendorLogoEditor = vendorLogoPrefs.edit();
        deviceTokenPrefs = getSharedPreferences("device_token", Context.MODE_PRIVATE);
        deviceTokenEditor = deviceTokenPrefs.edit();

        // Assigned last, once every preference field has been set, so accessors reached through
        // instance find their files already open.
        instance = this;
    }

    /**
     * Returns the raw user JSON, or "" when nothing has been stored or the key was removed.
     */
    public String getValidUserInfo() {
        return userInfoPrefs.getString("validUserInfo", "");
    }

    /**
     * Parses the stored JSON with Gson on every call. When nothing is stored the input is "", for
     * which Gson returns null, so callers must handle a null UserInfo.
     */
    public UserInfo getUserInfo() {
        Gson gson = new Gson();
        String userInfoJson = userInfoPrefs.getString("validUserInfo", "");
        return gson.fromJson(userInfoJson, UserInfo.class);
    }

    /**
     * With type 1 the value of url is stored under validUserInfo; any other type removes the key,
     * after which getValidUserInfo returns "" and getUserInfo returns null. commit() writes
     * synchronously before returning.
     */
    public void setValidUserInfo(String url, int type) {
        if (type == 1) {
            userInfoEditor.putString("validUserInfo", url).commit();
        } else {
            userInfoEditor.remove("validUserInfo").commit();
        }
    }

    public String getUserPushNotificationSettings() {
        return pushSettingsPrefs.getString("user_push_notification_settings", "");
    }

    /**
     * Same store-or-remove pattern: type 1 saves the token, and any other value removes it so
     * getDeviceToken falls back to "".
     */
    public void setDeviceToken(String token, int type) {
        if (type == 1) {
            deviceTokenEditor.putString("device_token", token).commit();
        } else {
            deviceTokenEditor.remove("device_token").commit();
        }
    }

    public String getDeviceToken() {
        return deviceTokenPrefs.getString("device_token", "");
    }

    /**
     * Rebuilds the list with PushSettingJsonConverter from the stored string, passing "" when the
     * key is absent.
     */
    private List<PushSetting> loadPushSettings() {
        PushSettingJsonConverter converter = new PushSettingJsonConverter();
        return converter.getPushSettingList(pushSettingsPrefs.getString("user_push_notification_settings", ""));
    }

    /**
     * type 1 stores the push-settings string exactly as given, without parsing it; any other value
     * removes the key.
     */
    public void setUserPushNotificationSettings(String pushSetting, int type) {
        if (type == 1) {
            pushSettingsEditor.putString("user_push_notification_settings", pushSetting).commit();
            UserInfo userInfo = new Gson().fromJson(getValidUserInfo(), UserInfo.class);
        } else {
            List<PushSetting> pushSettings = loadPushSettings();
            pushSettingsEditor.remove("user_push_notification_settings").commit();
        }
    }

    /**
     * When add is true, ModuleJsonConverter serialises the list and the result is stored as one
     * string; when add is false the key is removed and listItems is not read.
     */
    public void setModuleSetting(List<ModuleInfo> listItems, boolean add) {
        if (add) {
            ModuleJsonConverter converter = new ModuleJsonConverter();
            converter.getModuleAsString(listItems);
            moduleEditor.putString("module_settings", converter.getModuleAsString(listItems));
            moduleEditor.commit();
        } else {
            moduleEditor.remove("module_settings").commit();
        }
    }

    /**
     * Deserialises the stored JSON on every call; with nothing stored Gson receives "" and returns
     * null.
     */
    public MerchantSettings getMerchantSetting() {
        Gson gson = new Gson();
        String merchantSettings = merchantPrefs.getString("merchant_settings", "");
        return gson.fromJson(merchantSettings, MerchantSettings.class);
    }

    /**
     * When hello is true, settings is converted to JSON by Gson and committed; otherwise the key
     * is removed. getMerchantSetting reads it back through the same Gson mapping.
     */
    public void setMerchantSetting(MerchantSettings settings, boolean hello) {
        if (hello) {
            Gson gson = new Gson();
            String merchantSettings = gson.toJson(settings);
            merchantEditor.putString("merchant_settings", merchantSettings);
            merchantEditor.commit();
        } else {
            merchantEditor.remove("merchant_settings").commit();
        }
    }

    /**
     * Rebuilds the banner list from the stored string each time; the converter receives "" when
     * nothing is stored.
     */
    public List<Banner> getBannerSetting() {
        BannerJsonConverter converter = new BannerJsonConverter();
        return converter.getBannerList(bannerPrefs.getString("banners", ""));
    }

    /**
     * Works like setModuleSetting: add serialises the list with BannerJsonConverter and commits
     * it, and false removes the key.
     */
    public void setBannersSetting(List<Banner> listItems, boolean add) {
        if (add) {
            BannerJsonConverter converter = new BannerJsonConverter();
            converter.getBannerAsString(listItems);
            bannerEditor.putString("banners", converter.getBannerAsString(listItems));
            bannerEditor.commit();
        } else {
            bannerEditor.remove("banners").commit();
        }
    }

    public List<ModuleInfo> getModuleSetting() {
        ModuleJsonConverter converter = new ModuleJsonConverter();
        return converter.getModuleList(modulePrefs.getString("module_settings", ""));
    }

    public boolean getValidFacebookLogin() {
        return facebookLoginPrefs.getBoolean("valid facebook login", false);
    }

    /**
     * The stored flag depends only on type: 1 stores true and anything else stores false. The key
     * is written rather than removed, so after a reset getValidFacebookLogin reads an explicit
     * false.
     */
    public void setValidFacebookLogin(boolean isValid, int type) {
        if (type == 1) {
            facebookLoginEditor.putBoolean("valid facebook login", true).commit();
        } else {
            facebookLoginEditor.putBoolean("valid facebook login", false).commit();
        }
    }

    /**
     * Unread count, or 0 if it was never written.
     */
    public int getValidNotificationCounter() {
        return notificationPrefs.getInt("Notification", 0);
    }

    /**
     * True adds one to the stored count and stores it; false stores 0.
     */
    public void setValidNotificationCounter(boolean isValid) {
        if (isValid) {
            // Starts from the stored count so increments survive process restarts; for example, a
            // stored 4 becomes 5 and is committed.
            notificationCounter = getValidNotificationCounter() + 1;
            notificationEditor.putInt("Notification", notificationCounter).commit();
        } else {
            notificationCounter = 0;
            notificationEditor.putInt("Notification", notificationCounter).commit();
        }
        AppContextWrapper wrapper = new AppContextWrapper(this);
        wrapper.getApplicationId();
        // Runs after the commit in both branches, so the new count is already written when
        // BaseActivity is told to update.
        BaseActivity.updateNotification();
    }

    /**
     * These three notification-type flags and the push-enabled flag below are always written,
     * never removed; passing false stores an explicit false.
     */
    public void setRewardCardNotification(boolean isTrue) {
        rewardCardEditor.putBoolean("reward_card_notification", isTrue).commit();
    }

    public void setPromotionNotification(boolean isTrue) {
        promotionEditor.putBoolean("promotion_notification", isTrue).commit();
    }

    public void setStoreCreditNotification(boolean isTrue) {
        storeCreditEditor.putBoolean("store_credit_notification", isTrue).commit();
    }

    public void setPushSettingEnabled(boolean isTrue) {
        pushEnabledEditor.putBoolean("push_notification_enabled", isTrue).commit();
    }

    public String getVendorName() {
        return vendorNamePrefs.getString("vendor_name", "");
    }

    /**
     * add true stores vendorName; false removes the key so getVendorName returns "". setVendorId
     * and setVendorLogo follow the same pattern, each in its own file.
     */
    public void setVendorName(String vendorName, boolean add) {
        if (add) {
            vendorNameEditor.putString("vendor_name", vendorName);
            vendorNameEditor.commit();
        } else {
            vendorNameEditor.remove("vendor_name").commit();
        }
    }

    public String getVendorId() {
        return vendorIdPrefs.getString("vendor_id", "");
    }

    public void setVendorId(String vendorId, boolean add) {
        if (add) {
            vendorIdEditor.putString("vendor_id", vendorId);
            vendorIdEditor.commit();
        } else {
            vendorIdEditor.remove("vendor_id").commit();
        }
    }

    public String getVendorLogo() {
        return vendorLogoPrefs.getString("vendor_logo", "");
    }

    public void setVendorLogo(String vendorLogo, boolean add) {
        if (add) {
            vendorLogoEditor.putString("vendor_logo", vendorLogo);
            vendorLogoEditor.commit();
        } else {
            vendorLogoEditor.remove("vendor_logo").commit();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install loads the secondary dex files here, before onCreate runs, so classes
        // outside the main dex are available to onCreate and everything after it.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
