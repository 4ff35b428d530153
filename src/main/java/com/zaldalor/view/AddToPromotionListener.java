package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

/**
 * Callback of a promotion list screen for its add and discard requests; the key tells which one
 * finished.
 */
public interface AddToPromotionListener extends ProgressCallback {
    void onSuccess(ProgressKey progressKey, ErrorInfo errorInfo);
}
