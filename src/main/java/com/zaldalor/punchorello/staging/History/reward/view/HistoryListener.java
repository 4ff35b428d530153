package com.zaldalor.punchorello.staging.History.reward.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryItem;

import java.util.List;

/**
 * Told each page of history entries, or that there are no (more) entries.
 */
public interface HistoryListener extends ProgressCallback {
    void onHistorySuccess(List<HistoryItem> items);

    void onHistoryFinished(ErrorInfo errorInfo);
}
