/*
 * Contract a shopping history screen uses to ask for one page; results reach the view given to the
 * implementation.
 */
package com.zaldalor.punchorello.staging.History.shopping.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryRequest;

/**
 * Loads one page of shopping history.
 */
public interface ShoppingHistoryPresenter extends BasePresenter {
    void onRequest(ShoppingHistoryRequest request);
}
