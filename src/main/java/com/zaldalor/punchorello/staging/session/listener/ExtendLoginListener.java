package com.zaldalor.punchorello.staging.session.listener;

/**
 * Told the outcome of a login extension. The listener interfaces of the other login packages
 * extend this one.
 */
public interface ExtendLoginListener {

    void onExtendLoginSuccess();

    void onExtendLoginFailure();
}
