package com.zaldalor.listener;

import com.zaldalor.model.Company;

/**
 * Callback for a selected company.
 */

public interface CompanySelectionListener {
    /**
     * Called with the company that was chosen.
     */
    void onCompanySelected(Company company);
}
