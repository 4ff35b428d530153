package com.zaldalor.punchorello.staging.History.shopping.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryItem;

import java.util.List;

/**
 * Told each page of shopping history, or that there is none.
 */
public interface NetworkView extends ProgressCallback {
    void onShoppingHistorySuccess(List<ShoppingHistoryItem> items);

    void onShoppingHistoryFinished(ErrorInfo errorInfo);
}
