package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.CurrentTransactionRequest;

public interface TransactionPresenter extends BasePresenter {

    /**
     * Loads the member's current program; the result comes back through CurrentTransactionView.
     */
    void currentTransaction(CurrentTransactionRequest request);
}
