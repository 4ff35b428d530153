package com.zaldalor.punchorello.staging.History.giftcard.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryItem;

import java.util.List;

/**
 * Told each page of gift card history, or that there are no (more) entries.
 */
public interface GiftCardHistoryView extends ProgressCallback {
    void giftCardHistoryForCustomerSuccess(List<HistoryItem> items);

    void onHistoryFinished(ErrorInfo errorInfo);
}
