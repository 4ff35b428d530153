/*
 * Declares the presenter call that submits a communication-setting request built by the screen.
 */
package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.SetCommunicationRequest;

public interface CommunicationSettingContract extends BasePresenter
{
    void dataForSetCommunicationSetting(SetCommunicationRequest setCommunicationRequest);
}
