package com.zaldalor.service;

import com.zaldalor.listener.ReceiptSuccessListener;

/**
 * Runs the store credit info request in the background.
 */
public interface StoreCreditInfoRequester extends BaseRequester {
    void requestToGetStoreCreditInfo(String orderId, String productId, String token, String storeId, ReceiptSuccessListener listener);
}
