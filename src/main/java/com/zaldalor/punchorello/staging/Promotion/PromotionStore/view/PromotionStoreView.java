package com.zaldalor.punchorello.staging.Promotion.PromotionStore.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreItem;

import java.util.List;

/**
 * Callbacks for the stores of a promotion: the list on success, the server's reason when there
 * are none.
 */
public interface PromotionStoreView extends ProgressCallback {
    void onPromotionStoreSuccess(List<PromotionStoreItem> data);

    void onPromotionStoreFailure(ErrorInfo errorInfo);
}
