/*
 * Contract for sending a communication setting change, with a listener that receives the outcome.
 */
package com.zaldalor.service;

import com.zaldalor.listener.CommunicationSettingListener;
import com.zaldalor.request.SetCommunicationRequest;

@Deprecated
public interface CommunicationSettingRequester extends BaseRequester  {
    public void requestSetCommunicationSetting(SetCommunicationRequest communicationRequest,CommunicationSettingListener settingListener);
}
