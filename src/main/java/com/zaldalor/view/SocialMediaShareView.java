package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.SocialShareMessage;

/**
 * Screen side of the social media share message call.
 */
public interface SocialMediaShareView extends ProgressCallback {

    void onGetSocialMediaShareMessageSuccess(SocialShareMessage shareMessage, ErrorInfo error);
}
