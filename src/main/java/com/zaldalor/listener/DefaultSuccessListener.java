/*
 * Generic success callback carrying only an ErrorInfo, plus inherited errors.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface DefaultSuccessListener extends ErrorListener {
    void onSuccess(ErrorInfo errorInfo);
}
