package com.zaldalor.model;

/**
 * One choice of the reward filter: its label and the code sent as filter_by. Its callers also
 * give its place in the list (0 to 5), which nothing reads.
 */
public class FilterOption {
    private String filterName;
    private String filterCode;

    public FilterOption(String filterName, String filterCode, int index) {
        this.filterName = filterName;
        this.filterCode = filterCode;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterCode() {
        return filterCode;
    }
}
