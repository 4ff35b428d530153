package com.zaldalor.punchorello.staging.GiftCard.setdefault.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardResponse;

/**
 * Told that the default gift card was set; the reply's message is shown.
 */
public interface SetDefaultGiftCardView extends ProgressCallback {
    void setDefaultGiftCardSuccess(SetDefaultGiftCardResponse response);
}
