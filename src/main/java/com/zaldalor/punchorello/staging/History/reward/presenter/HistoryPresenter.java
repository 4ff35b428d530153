package com.zaldalor.punchorello.staging.History.reward.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryRequest;

/**
 * Loads one page of reward card or store credit history.
 */
public interface HistoryPresenter extends BasePresenter {
    void request(HistoryRequest request);
}
