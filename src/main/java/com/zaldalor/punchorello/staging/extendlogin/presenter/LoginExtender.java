package com.zaldalor.punchorello.staging.extendlogin.presenter;

/**
 * The login extender under this package's name; see session.service.LoginExtender.
 */
public interface LoginExtender extends com.zaldalor.punchorello.staging.session.service.LoginExtender {
}
