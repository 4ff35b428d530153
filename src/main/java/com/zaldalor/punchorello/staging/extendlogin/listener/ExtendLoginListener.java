package com.zaldalor.punchorello.staging.extendlogin.listener;

/**
 * The extend-login listener under this package's name; see session.listener.ExtendLoginListener.
 */
public interface ExtendLoginListener extends com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener {
}
