package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;

/**
 * Screen side of joining a program: told once the member's card has been created.
 */
public interface JoinRewardCardView extends ProgressCallback {

    void onRewardCardJoined();
}
