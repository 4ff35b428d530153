/*
 * Callbacks that CheckPhoneNoPresenter uses on top of the progress and error methods inherited
 * from ProgressCallback: a company list to choose from, or a single company whose password must be
 * set up.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.Company;

import java.util.List;

public interface PhoneLoginView extends ProgressCallback{

    void onCheckPhoneNoSuccess(List<Company> companies);

    void navigateToSetupPassword(ProgressKey progressSource, Company company);
}
