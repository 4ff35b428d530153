/*
 * Gson model of the merchant settings reply. The top level carries the status and message, and the
 * nested MerchantSettingData carries the merchant settings, the enabled module codes and the
 * banners. The getters keep the JSON key names.
 */
package com.zaldalor.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.Banner;
import com.zaldalor.model.MerchantSettings;
import com.zaldalor.model.ModuleInfo;

import java.util.List;

/**
 * Reply to the merchant settings call: data holds the settings, the enabled modules and the
 * banners, which the start screens store in GlobalState.
 */
public class GetMerchantSettingResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Gson leaves this null when the reply omits data, so callers reading a non-OK reply must
     * expect it to be null.
     */
    @SerializedName("data")
    private MerchantSettingData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MerchantSettingData getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance; it maps the three keys
     * of the data object.
     */
    public static class MerchantSettingData {

        @SerializedName("merchant_settings")
        private MerchantSettings merchant_settings;

        /**
         * One ModuleInfo per enabled client module.
         */
        @SerializedName("client_modules_codes")
        private List<ModuleInfo> client_modules_codes;

        /**
         * Null, not an empty list, when the key is missing from the reply.
         */
        @SerializedName("banners")
        private List<Banner> banners;

        public MerchantSettings getMerchant_settings() {
            return merchant_settings;
        }

        public List<ModuleInfo> getClient_modules_codes() {
            return client_modules_codes;
        }

        public List<Banner> getBanners() {
            return banners;
        }
    }
}
