package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ActionResult;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the member's store credit at a vendor, with its pending question(s).
 */
public interface StoreCreditInfoCallback extends ProgressCallback {
    void onGetStoreCreditInfoSuccess(ProgressKey progressKey, ErrorInfo errorInfo, ActionResult storeCredit);
}
