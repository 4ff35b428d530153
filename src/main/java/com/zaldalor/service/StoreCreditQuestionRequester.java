package com.zaldalor.service;

import com.zaldalor.listener.SuccessWithMessageListener;

/**
 * Runs the store-credit question answer in the background.
 */
public interface StoreCreditQuestionRequester extends BaseRequester {
    void requestForSetStoreCreditQuestion(String token, String storeId, String questionId, String answerText, SuccessWithMessageListener callback);
}
