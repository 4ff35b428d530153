/*
 * Contract for store credit that adds no methods beyond BasePresenter.
 */
package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;

public interface StoreCreditContract extends BasePresenter {
}
