package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.CategoryRequest;

public interface CategoryRequester extends BasePresenter {

    /**
     * Loads the business categories; the result comes back through BusinessCategoryView.
     */
    void request(CategoryRequest request);
}
