package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;

/**
 * Sends the member's yes/no answer to a store-credit question.
 */
public interface StoreCreditQuestionContract extends BasePresenter {

    void dataForSetStoreCreditQuestion(String key, String question, String answer, String storeCreditCardCode);
}
