/*
 * Connects the communication settings screen to its network requester: a submit call shows a
 * progress indicator and starts the request, with this presenter as the callback listener. Each
 * result callback first dismisses that indicator and then passes the outcome to the view, tagging
 * errors with the same progress key. Pausing the screen dismisses the indicator and stops the
 * request in flight.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.CommunicationSettingContract;
import com.zaldalor.listener.CommunicationSettingListener;
import com.zaldalor.request.SetCommunicationRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.CommunicationSettingRequestImpl;
import com.zaldalor.view.CommunicationView;
import com.zaldalor.service.CommunicationSettingRequester;

public class CommunicationSettingPresenter implements CommunicationSettingListener,CommunicationSettingContract
{
    CommunicationView view;
    CommunicationSettingRequester requester;

    public CommunicationSettingPresenter(CommunicationView view) {

        this.view = view;
        // The requester is created here rather than injected, so each presenter instance owns its
        // own request.
        requester = new CommunicationSettingRequestImpl();
    }

    @Override
    public void dataForSetCommunicationSetting(SetCommunicationRequest setCommunicationRequest)
    {

        view.showProgress(ProgressKey.SET_COMMUNICATION_SETTING);
        requester.requestSetCommunicationSetting(setCommunicationRequest, this);
    }

    @Override
    public void onScreenPause() {


        view.dismissProgress(ProgressKey.SET_COMMUNICATION_SETTING);
        // Dismissing before stopping clears the indicator even if no callback follows the stop.
        requester.stopRequest();
    }

    @Override
    public void onSetCommunicationSettingSuccess(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_COMMUNICATION_SETTING);
        view.onSetCommunicationSettingSuccess(errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_COMMUNICATION_SETTING);
        view.onInvalidResponse(ProgressKey.SET_COMMUNICATION_SETTING, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_COMMUNICATION_SETTING);
        view.onServerNetworkIssue(ProgressKey.SET_COMMUNICATION_SETTING, errorInfo);
    }
}
