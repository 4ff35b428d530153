package com.zaldalor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list of interests that can travel in a fragment's arguments.
 */
public class InterestHolder implements Serializable {

    private List<BrandInterest> interestList;

    public InterestHolder(List<BrandInterest> interestList) {
        this.interestList = interestList;
    }

    public List<BrandInterest> getInterestList() {
        return interestList;
    }
}
