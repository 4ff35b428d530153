/*
 * Holds a merchant's configuration as Gson decodes it from JSON: upgrade and home-screen links,
 * gift card and store credit options, reward card IDs, distance limits, currency display and
 * feedback switches. Every value is kept as a String, including on/off switches, amounts and
 * distances, so callers must parse or compare the text themselves. Because the class is
 * Serializable, a decoded instance can be passed on whole through Java serialization. Gson fills
 * the fields by reflection whether or not a getter is declared.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantSettings implements Serializable {

    /**
     * Kept as raw text; this class does no version parsing or comparison.
     */
    @SerializedName("force_upgrade_version")
    private String forceUpgradeVersion;

    @SerializedName("home_screen_external_url")
    private String homeScreenExternalUrl;

    public String getForce_upgrade_version() {
        return forceUpgradeVersion;
    }

    public String getHome_screen_external_url() {
        return homeScreenExternalUrl;
    }

    /**
     * Store credit switch kept as text; this class does not check it against any set of allowed
     * values.
     */
    @SerializedName("allow_store_credit")
    private String allowStoreCredit;

    public String getAllow_store_credit() {
        return allowStoreCredit;
    }

    /**
     * The gift card switches are plain text as well; the value that counts as on depends on what
     * the data holds, not on this class.
     */
    @SerializedName("enable_connect_gift_card")
    private String enableConnectGiftCard;

    @SerializedName("enable_gift_card_transfer_balance")
    private String enableGiftCardTransferBalance;

    @SerializedName("enable_pin_required_to_connect_gift_card")
    private String enablePinRequiredToConnectGiftCard;

    @SerializedName("redeem_gift_card_with_receipt_code")
    private String redeemGiftCardWithReceiptCode;

    @SerializedName("set_default_gift_card")
    private String setDefaultGiftCard;

    public String getEnable_connect_gift_card() {
        return enableConnectGiftCard;
    }

    public String getEnable_gift_card_transfer_balance() {
        return enableGiftCardTransferBalance;
    }

    public String getEnable_pin_required_to_connect_gift_card() {
        return enablePinRequiredToConnectGiftCard;
    }

    public String getRedeem_gift_card_with_receipt_code() {
        return redeemGiftCardWithReceiptCode;
    }

    public String getSet_default_gift_card() {
        return setDefaultGiftCard;
    }

    @SerializedName("use_gift_card")
    private String useGiftCard;

    public String getUse_gift_card() {
        return useGiftCard;
    }

    /**
     * Amount and day count are kept as text, so parse them before doing arithmetic, and expect
     * null if the key is absent or a parse failure if the text is not numeric.
     */
    @SerializedName("max_gift_card_amount")
    private String maxGiftCardAmount;

    @SerializedName("gift_card_type_code")
    private String giftCardTypeCode;

    @SerializedName("gift_card_expiry_days")
    private String giftCardExpiryDays;

    @SerializedName("enable_gift_card_by_admin")
    private String enableGiftCardByAdmin;

    @SerializedName("redeem_without_email_confirmation")
    private String redeemWithoutEmailConfirmation;

    @SerializedName("visit_mode_login_type")
    private String visitModeLoginType;

    /**
     * Read as a single String, not a nested object, so a JSON object under this key makes Gson
     * fail to decode the whole MerchantSettings.
     */
    @SerializedName("merchant_settings")
    private String merchantSettings;

    @SerializedName("third_party_redeem_email_to")
    private String thirdPartyRedeemEmailTo;

    @SerializedName("promotion_email_label")
    private String promotionEmailLabel;

    public String getPromotion_email_label() {
        return promotionEmailLabel;
    }

    @SerializedName("enable_add_remove_point")
    private String enableAddRemovePoint;

    @SerializedName("enable_add_remove_point_by_admin")
    private String enableAddRemovePointByAdmin;

    @SerializedName("charge_back")
    private String chargeBack;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("track_payment_method")
    private String trackPaymentMethod;

    @SerializedName("track_post_transaction")
    private String trackPostTransaction;

    @SerializedName("allow_feedback")
    private String allowFeedback;

    @SerializedName("allow_customer_app_rating")
    private String allowCustomerAppRating;

    @SerializedName("android_build_version")
    private String androidBuildVersion;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    @SerializedName("distance_unit")
    private String distanceUnit;

    @SerializedName("play_store_url")
    private String playStoreUrl;

    @SerializedName("transaction_email_text")
    private String transactionEmailText;

    @SerializedName("redeem_without_password")
    private String redeemWithoutPassword;

    /**
     * Neither bound is parsed here, so a caller comparing them must convert both first, because
     * string order differs from numeric order: "10" sorts before "9".
     */
    @SerializedName("max_distance")
    private String maxDistance;

    @SerializedName("min_distance")
    private String minDistance;

    /**
     * Each list of reward card IDs arrives as one string rather than an array, and any splitting
     * into separate IDs is left to the reader.
     */
    @SerializedName("reward_cardIds_for_merchant")
    private String rewardCardIdsForMerchant;

    @SerializedName("reward_cardIds_for_admin")
    private String rewardCardIdsForAdmin;

    @SerializedName("target_members")
    private String targetMembers;

    /**
     * The key enable_insentive must match the JSON exactly; changing its spelling here would stop
     * Gson from filling the field.
     */
    @SerializedName("enable_insentive")
    private String enableInsentive;

    @SerializedName("enable_insentive_by_admin")
    private String enableInsentiveByAdmin;

    @SerializedName("enable_birthday_flag")
    private String enableBirthdayFlag;

    @SerializedName("enable_flag_customer_by_admin")
    private String enableFlagCustomerByAdmin;

    @SerializedName("enable_flag_customer_by_merchant")
    private String enableFlagCustomerByMerchant;

    public String getAllow_customer_app_rating() {
        return allowCustomerAppRating;
    }

    public String getCurrency_symbol() {
        return currencySymbol;
    }

    public String getDistance_unit() {
        return distanceUnit;
    }

    public String getPlay_store_url() {
        return playStoreUrl;
    }

    public String getTransaction_email_text() {
        return transactionEmailText;
    }

    public String getMax_distance() {
        return maxDistance;
    }

    public String getMin_distance() {
        return minDistance;
    }

    public String getAllow_feedback() {
        return allowFeedback;
    }
}
