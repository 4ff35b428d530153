package com.zaldalor.model;

/**
 * One choice of the reward sort: the code sent as sort_by and its label.
 */
public class SortOption {
    private String sortCode;
    private String sortName;

    public SortOption(String sortCode, String sortName) {
        this.sortCode = sortCode;
        this.sortName = sortName;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getSortName() {
        return sortName;
    }
}
