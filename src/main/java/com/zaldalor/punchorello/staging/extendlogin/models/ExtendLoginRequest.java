package com.zaldalor.punchorello.staging.extendlogin.models;

/**
 * The extend-login request under this package's name; see session.model.ExtendLoginRequest.
 */
public class ExtendLoginRequest extends com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest {

    public ExtendLoginRequest(String auth_key, String contact_id) {
        super(auth_key, contact_id);
    }
}
