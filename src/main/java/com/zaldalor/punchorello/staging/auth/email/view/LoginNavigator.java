package com.zaldalor.punchorello.staging.auth.email.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.Company;

/**
 * Where an e-mail check sends the member: login for an account with a password, password setup
 * for one without, registration for an unknown address.
 */
public interface LoginNavigator extends ProgressCallback {

    void navigateToLogin(Company company);

    void navigateToRegister();

    void navigateToSetupPassword(ProgressKey progressKey, Company company);
}
