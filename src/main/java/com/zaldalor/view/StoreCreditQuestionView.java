package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the balance after the member answered a store-credit question.
 */
public interface StoreCreditQuestionView extends ProgressCallback {
    void onStoreCreditQuestionSuccess(String newBalance, ErrorInfo errorInfo);
}
