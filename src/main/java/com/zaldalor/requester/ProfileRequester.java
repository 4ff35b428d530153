/*
 * Presenter contract that adds no methods to what BasePresenter declares.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;

public interface ProfileRequester extends BasePresenter {
}
