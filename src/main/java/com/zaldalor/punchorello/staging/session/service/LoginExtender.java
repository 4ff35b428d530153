/*
 * Contract for renewing the stored login from a request.
 */
package com.zaldalor.punchorello.staging.session.service;

import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;

public interface LoginExtender {

    void extendLogin(ExtendLoginRequest request);
}
