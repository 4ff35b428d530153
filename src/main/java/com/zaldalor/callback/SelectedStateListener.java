/*
 * Callback that receives the state the user selected.
 */
package com.zaldalor.callback;

import com.zaldalor.model.State;

public interface SelectedStateListener {

    public void getSelectedState(State state);
}
