package com.zaldalor.punchorello.staging.History.giftcard.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryRequest;

/**
 * Loads one page of the member's gift card history.
 */
public interface GiftCardHistoryPresenter extends BasePresenter {
    void requestGiftCardHistoryForCustomer(GiftCardHistoryRequest request);
}
