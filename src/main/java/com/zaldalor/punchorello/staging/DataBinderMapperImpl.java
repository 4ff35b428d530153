/*
 * Maps the fragment_user_profile layout to its data-binding class. getDataBinder looks the layout
 * id up in layoutCodes to get a small internal code, checks the root view's tag against the
 * expected string and then builds UserProfileBindingImpl. getLayoutId goes the other way, from tag
 * string to layout id through LayoutIdMap, and convertBrIdToString turns binding variable ids into
 * names through BrIdMap. collectDependencies returns the base adapters mapper as this mapper's
 * single dependency.
 */
package com.zaldalor.punchorello.staging;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.databinding.UserProfileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

    /**
     * Maps layout id to internal code. SparseIntArray.get returns 0 for an id it doesn't hold, so
     * 0 means "not handled" and real codes start at 1.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(1);

    static {
        layoutCodes.put(R.layout.fragment_user_profile, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {

        int tag = layoutCodes.get(layoutId);
        // Example: any layout other than fragment_user_profile yields 0, skips the tag check
        // entirely and ends in the null return below.
        if (tag > 0) {
            Object tagObj = view.getTag();
            if (tagObj == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(tag) {
                case 1:
                    // The tag must match exactly, including the _0 suffix, which is the same key
                    // LayoutIdMap uses. A wrong tag on a known layout throws instead of returning
                    // null.
                    if ("layout/fragment_user_profile_0".equals(tagObj)) {
                        return new UserProfileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tagObj);
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {

        if(views == null || views.length == 0) {
            return null;
        }
        int tag = layoutCodes.get(layoutId);
        if(tag <= 0){
            return null;
        }
        if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag map to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id outside 0 to 2.
        String tmpVal = BrIdMap.brIds.get(localId);
        return tmpVal;
    }

    @Override
    public List<android.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class BrIdMap {
        static final SparseArray<String> brIds = new SparseArray<String>(4);
        static {
            brIds.put(0, "_all");
            brIds.put(1, "card_summary");
            brIds.put(2, "mileName");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);
        static {
            layoutIds.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
        }
    }
}
