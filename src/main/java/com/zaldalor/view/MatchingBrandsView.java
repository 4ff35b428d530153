package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.Merchant;

import java.util.List;

/**
 * Told the merchants whose brand name matches the typed text.
 */
public interface MatchingBrandsView extends ProgressCallback {
    void onMatchingMerchantsSuccess(List<Merchant> merchants);
}
