/*
 * Callback for loading a list of promotion details, with one method for a returned list and
 * another that carries an error.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionDetail;

import java.util.List;

public interface MyPromotionsListener extends ProgressCallback{
   void onGetMyPromotionsSuccess(List<PromotionDetail> list);
   void onNoPromotion(ErrorInfo error);
}
