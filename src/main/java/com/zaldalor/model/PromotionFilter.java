/*
 * Serializable name and code pair for a promotion filter, fixed at construction.
 */
package com.zaldalor.model;

import java.io.Serializable;

/**
 * This model class is used for Promotion Filter
 */
@Deprecated
public class PromotionFilter implements Serializable {
    private String name;
    private String code;

    /**
     * No setters exist, so both values stay as passed here, nulls included.
     */
    public PromotionFilter(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getPromotionFilterName() {
        return name;
    }

    public String getPromotionFilterCode() {
        return code;
    }
}
