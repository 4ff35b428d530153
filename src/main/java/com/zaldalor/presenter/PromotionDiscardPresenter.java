/*
 * Sends a promotion-discard request for a user's order and routes progress and results to
 * whichever screen listener the presenter was built with. Each constructor sets one listener and
 * creates the requester. Each method then checks getPromotionListener first, then
 * addToPromotionListener, and in most methods otherwise falls back to promotionDiscardListener.
 * Every progress call and result uses the SET_PROMOTION_DISCARD key, and each callback dismisses
 * progress before reporting.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.PromotionDiscardContract;
import com.zaldalor.listener.DefaultSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.network.PromotionDiscardRequestImpl;
import com.zaldalor.punchorello.staging.Promotion.callback.GetPromotionListener;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionDiscardListener;
import com.zaldalor.view.AddToPromotionListener;
import com.zaldalor.service.PromotionDiscardRequester;

public class PromotionDiscardPresenter implements DefaultSuccessListener,PromotionDiscardContract
{
    /**
     * This is the third routing target, used in the else branches when neither constructor-set
     * listener is present.
     */
    PromotionDiscardListener promotionDiscardListener;
    GetPromotionListener getPromotionListener;
    PromotionDiscardRequester promotionDiscardRequester;
    AddToPromotionListener addToPromotionListener;

    /**
     * Leaves addToPromotionListener null, so every routing check below selects getListener.
     */
    public PromotionDiscardPresenter(GetPromotionListener getListener)
    {
        getPromotionListener = getListener;
        promotionDiscardRequester = new PromotionDiscardRequestImpl();
    }

    /**
     * Leaves getPromotionListener null, so the routing checks fall through to addListener.
     */
    public PromotionDiscardPresenter(AddToPromotionListener addListener)
    {
        addToPromotionListener = addListener;
        promotionDiscardRequester = new PromotionDiscardRequestImpl();
    }


    @Override
    public void onScreenPause()
    {
        // The same null-check order is repeated in each method; changing it in only one place
        // would send progress and results to different listeners.
        if(getPromotionListener != null)
        {
            getPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }
        else if(addToPromotionListener != null)
        {
            addToPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }
        else
        {
            promotionDiscardListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }

        promotionDiscardRequester.stopRequest();
    }

    @Override
    public void dataForSetPromotionDiscardRequest(UserInfo userInfo, String orderId)
    {
        if(getPromotionListener != null)
        {
            getPromotionListener.showProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }
        else if(addToPromotionListener != null)
        {
            addToPromotionListener.showProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }
        else
        {
            promotionDiscardListener.showProgress(ProgressKey.SET_PROMOTION_DISCARD);
        }
        // Passing this presenter makes the requester report back through the callbacks below.
        promotionDiscardRequester.requestDataToSetPromotionDiscard(userInfo, orderId, this);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo)
    {
        if(getPromotionListener != null)
        {
            getPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            getPromotionListener.onServerNetworkIssue(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }
        else if(addToPromotionListener != null)
        {
            addToPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            addToPromotionListener.onServerNetworkIssue(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }
        else
        {
            promotionDiscardListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            promotionDiscardListener.onServerNetworkIssue(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }

    }

    @Override
    public void onSuccess(ErrorInfo errorInfo)
    {
        if(getPromotionListener != null)
        {
            getPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            // The get listener reuses its general promotion-success callback, so it receives null
            // for the promotion data and must tell this case apart by the SET_PROMOTION_DISCARD
            // key.
            getPromotionListener.onGetPromotionSuccess(ProgressKey.SET_PROMOTION_DISCARD, null, errorInfo);
        }
        else if(addToPromotionListener != null)
        {
            addToPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            addToPromotionListener.onSuccess(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }
        else
        {
            promotionDiscardListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            promotionDiscardListener.onSetPromotionDiscardSuccess(errorInfo);
        }

    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo)
    {
        // Unlike the other methods, this one has only two branches: when getPromotionListener is
        // null the result goes to addToPromotionListener, never to promotionDiscardListener.
        if(getPromotionListener != null)
        {
            getPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            getPromotionListener.onInvalidResponse(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }
        else
        {
            addToPromotionListener.dismissProgress(ProgressKey.SET_PROMOTION_DISCARD);
            addToPromotionListener.onInvalidResponse(ProgressKey.SET_PROMOTION_DISCARD, errorInfo);
        }

    }
}
