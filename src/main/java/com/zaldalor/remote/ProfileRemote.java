package com.zaldalor.remote;

import com.zaldalor.requester.ProfileRequester;
import com.zaldalor.view.ShareMessageView;

/**
 * The reward card screen's profile requester. It starts no call of its own, so pausing the screen
 * has nothing to stop.
 */
public class ProfileRemote implements ProfileRequester {

    public ProfileRemote(ShareMessageView view) {
    }

    @Override
    public void onScreenPause() {
    }
}
