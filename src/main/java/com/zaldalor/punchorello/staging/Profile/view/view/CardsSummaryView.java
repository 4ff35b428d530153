package com.zaldalor.punchorello.staging.Profile.view.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.CardSummary;

/**
 * Told the member's reward card counts.
 */
public interface CardsSummaryView extends ProgressCallback {
    void onCardsSummarySuccess(CardSummary cardSummary);
}
