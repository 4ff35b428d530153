package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;

/**
 * Fetches the member's store credit at a vendor, with the pending store-credit question(s).
 */
public interface StoreCreditInfoContract extends BasePresenter {

    void dataToGetStoreCreditInfo(String qrCode, String couponCode, String authenticationKey, String couponAction);
}
