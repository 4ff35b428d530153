/*
 * The contract the fragment uses to start a notifications fetch; pause handling comes from
 * BasePresenter.
 */
package com.zaldalor.punchorello.staging.Notification.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Notification.model.NotificationRequest;

public interface NotificationPresenter extends BasePresenter {
    void requestToGetMyNotifications(NotificationRequest request);
}
