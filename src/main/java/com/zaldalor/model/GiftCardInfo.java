package com.zaldalor.model;

/**
 * Gift card number and receipt code.
 */
public class GiftCardInfo {

    private String giftCardNo;
    private String receiptCode;

    public String getGift_card_no() {
        return giftCardNo;
    }

    public String getReceipt_code() {
        return receiptCode;
    }

}
