/*
 * Presenter contract for loading store credit from a paged contact request.
 */
package com.zaldalor.punchorello.staging.storecredit.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.storecredit.model.ContactPageRequest;

public interface StoreCreditPresenter extends BasePresenter {

    void onRequest(ContactPageRequest request);
}
