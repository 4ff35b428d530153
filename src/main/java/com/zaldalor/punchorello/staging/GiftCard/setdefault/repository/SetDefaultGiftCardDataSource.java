package com.zaldalor.punchorello.staging.GiftCard.setdefault.repository;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardRequest;

/**
 * Makes one of the member's gift cards the default card at a vendor.
 */
public interface SetDefaultGiftCardDataSource extends BasePresenter {

    void setDefaultGiftCard(SetDefaultGiftCardRequest request);
}
