/*
 * Callback through which a view receives a gift card connect response with an ErrorInfo, besides
 * the progress callbacks it inherits.
 */
package com.zaldalor.punchorello.staging.GiftCard.connect.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.GiftCard.connect.model.GiftCardConnectResponse;

public interface GiftCardConnectCallback extends ProgressCallback {
    void connectToAGiftCardSuccess(GiftCardConnectResponse response, ErrorInfo errorInfo);
}
