/*
 * A notifications screen implements this: inherited progress hooks, a handler receiving the loaded
 * notification list, and one receiving the error.
 */
package com.zaldalor.punchorello.staging.Notification.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.NotificationItem;

import java.util.List;

public interface  NotificationView extends ProgressCallback{
    public void onGetMyNotificationsSuccess(List<NotificationItem> myNotifications);
    public void noNotificationFound(ErrorInfo errorInfo);
}
