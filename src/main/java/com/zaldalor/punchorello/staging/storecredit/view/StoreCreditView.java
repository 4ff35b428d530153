/*
 * View side of the store-credit screen: it gets the credit list on success or a no-credit signal,
 * plus the progress callbacks it inherits.
 */
package com.zaldalor.punchorello.staging.storecredit.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.punchorello.staging.storecredit.model.StoreCredit;

import java.util.List;

public interface StoreCreditView extends ProgressCallback {
    void onStoreCreditSuccess(List<StoreCredit> data);

    void onNoStoreCredit();
}
