package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A gift card of the member at a vendor. The gift_card object of a store load holds the member's
 * cards of that vendor in cards.
 */
public class GiftCard implements Serializable {

    @SerializedName("cards")
    private List<GiftCard2> cards;

    @SerializedName("gift_card_no")
    private String gift_card_no;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    @SerializedName("balance")
    private double balance;

    @SerializedName("vendor_logo")
    private String vendor_logo;

    @SerializedName("vendor_name")
    private String vendor_name;

    public List<GiftCard2> getCards() {
        return cards;
    }

    public String getGift_card_no() {
        return gift_card_no;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public double getBalance() {
        return balance;
    }

    public String getVendor_logo() {
        return vendor_logo;
    }

    public String getVendor_name() {
        return vendor_name;
    }
}
