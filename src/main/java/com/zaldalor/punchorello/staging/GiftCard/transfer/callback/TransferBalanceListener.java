package com.zaldalor.punchorello.staging.GiftCard.transfer.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.GiftCard2;

import java.util.List;

/**
 * This interface is used to retrieve the response for the fetching of transfer giftcard balance.
 */
public interface TransferBalanceListener extends ProgressCallback {

    /**
     * Called when the gift card balance transfer succeeds.
     *
     * @param giftCardList the gift cards of the response
     * @param errorInfo    the response info
     */
    void onTransGiftCardBalanceSuccess(List<GiftCard2> giftCardList, ErrorInfo errorInfo);
}
