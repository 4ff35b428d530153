package com.zaldalor.punchorello.staging.History.shopping;

/**
 * Told the inventory transaction of the shopping history row that was tapped.
 */
public interface ShoppingHistoryListener {
    void onHistoryItemClicked(String transactionId);
}
