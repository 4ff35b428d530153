/*
 * Declares nothing of its own; the implementation's onScreenPause comes through BasePresenter.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore.presenter;

import com.zaldalor.base.BasePresenter;

public interface PromotionStorePresenter extends BasePresenter {
}
