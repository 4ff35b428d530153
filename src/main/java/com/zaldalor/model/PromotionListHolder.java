/*
 * Serializable wrapper that carries a list of promotion items as one object.
 */
package com.zaldalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionListHolder implements Serializable {
    private List<PromotionItem> promotions = new ArrayList<>();

    /**
     * The given list replaces the empty default, so a null argument makes getPromotionList return
     * null.
     */
    public PromotionListHolder(List<PromotionItem> promotions) {
        this.promotions = promotions;
    }

    public List<PromotionItem> getPromotionList() {
        return promotions;
    }
}
