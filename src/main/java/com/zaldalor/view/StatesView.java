package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.State;

import java.util.List;

/**
 * Told the states of the country asked for (never an empty list).
 */
public interface StatesView extends ProgressCallback {
    void onStatesLoadSuccess(List<State> states);
}
