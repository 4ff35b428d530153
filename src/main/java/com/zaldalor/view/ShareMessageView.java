package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ShareMessage;

/**
 * Screen side of the share message call.
 */
public interface ShareMessageView extends ProgressCallback {

    void onGetShareMessageSuccess(ShareMessage shareMessage, ErrorInfo error);
}
