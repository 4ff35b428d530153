package com.zaldalor.model;

/**
 * One choice of the reward filter: its label, the code sent as filter_by and its place in the
 * list (0 to 5), which also picks the row labels.
 */
public class FilterOption {
    private String filterName;
    private String filterCode;
    private int index;

    public FilterOption(String filterName, String filterCode, int index) {
        this.filterName = filterName;
        this.filterCode = filterCode;
        this.index = index;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public int getIndex() {
        return index;
    }
}
