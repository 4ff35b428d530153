package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the server's answer once the feedback is sent.
 */
public interface FeedbackView extends ProgressCallback {
    void onSendFeedBackSuccess(ProgressKey key, ErrorInfo errorInfo);
}
