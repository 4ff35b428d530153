/*
 * Shows a horizontally scrolling row of tabs bound to a ViewPager. setViewPager creates one tab
 * view per adapter page inside a SlidingTabStrip and registers an internal page listener. Tapping
 * a tab sets the pager's current item. Pager scrolling and page selection in turn move the strip
 * and scroll this view so the active tab stays in sight, and both are forwarded to the listener
 * given to setOnPageChangeListener. setCustomTabView, setDistributeEvenly and setIconResourceList
 * only affect tabs built by a later setViewPager call.
 */
package com.zaldalor.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Id of the TextView inside the custom tab layout that receives the page title; it is read
     * only when tabLayoutResId is non-zero.
     */
    private int tabTitleResId;
    /**
     * Layout inflated for each tab; 0 means a default TextView is built instead.
     */
    private int tabLayoutResId;

    public interface TabColorizer {

        int getIndicatorColor(int position);

    }

    /**
     * Finds the clicked view's index among the strip's children by identity and selects that page.
     * The indices match pages because populateTabStrip adds one child per page in adapter order.
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }

    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Caller's listener; each internal page callback is forwarded to it after the strip and scroll
     * position have been updated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PageChangeListener internalPageChangeListener;
    private boolean distributeEvenly;
    /**
     * Accessibility descriptions keyed by position and applied when tabs are built; positions
     * without an entry get none.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<String>();
    private List<Integer> iconResourceList = new ArrayList<>();
    /**
     * One density-independent pixel converted to pixels, for example 2 on a density-2 screen;
     * scrollToTab subtracts it from its scroll target.
     */
    private int dividerWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        dividerWidth = (int) (1 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the colorizer which should be used for a Tab Selection Indicator
     * @param colorizer the colorizer
     */
    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.setCustomTabColorizer(colorizer);
    }

    /**
     * Sets whether each tab should be expanded to fit the available space
     * @param distributeEvenly whether to distribute
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colours) {
        tabStrip.setSelectedIndicatorColors(colours);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabLayoutResId = layoutResId;
        this.tabTitleResId = textViewId;
    }

    /**
     * Clears the existing tabs and detaches the internal listener from the previous pager before
     * switching, so the old pager no longer drives this layout. Passing null leaves the strip
     * empty. Otherwise the pager must already have an adapter, because populateTabStrip reads it
     * immediately.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        if (this.viewPager != null && internalPageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
        }
        internalPageChangeListener = null;
        this.viewPager = viewPager;
        if (viewPager != null) {
            internalPageChangeListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(internalPageChangeListener);
            populateTabStrip();
        }
    }

    /**
     * Builds the tab used when no custom layout is set: bold 12sp all-caps text with 1dp padding
     * and the theme's selectable background, which gives it a pressed state.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView tv = new TextView(context);
        Log.v("alexmorgan", "hello alex");
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tv.setBackgroundResource(outValue.resourceId);
        tv.setAllCaps(true);

        int padding = (int) (1 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);

        return tv;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        // Builds exactly adapter.getCount() tabs, in page order.
        for (int i = 0; i < adapter.getCount(); i ++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabLayoutResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip,
                        false);
                // A non-empty icon list must hold a drawable id for every page, because get(i) is
                // called for each index. The inflated layout must also contain an ImageView with
                // id tab_icon.
                if (getIconResourceList().size() != 0){
                    ImageView icon = (ImageView)tabView.findViewById(R.id.tab_icon);
                    icon.setImageDrawable(getContext().getResources().getDrawable(getIconResourceList().get(i)));
                }
                // The custom layout must contain a TextView with id tabTitleResId, because setText
                // is later called on it without a null check.
                tabTitleView = (TextView) tabView.findViewById(tabTitleResId);
                tabTitleView.setTextColor(getResources().getColor(R.color.white));

            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Zero width with weight 1 splits the strip's width equally among the tabs. The cast
            // requires LinearLayout.LayoutParams, which the default view sets explicitly.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Only the pager's current page starts selected; later changes are applied in
            // onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Brings the current page's tab into view when the layout is attached, with no partial
        // offset.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Out-of-range indices are ignored, and so is every index when there are no tabs. The target
     * is the tab's left edge plus the offset, minus dividerWidth unless this is the first tab with
     * no offset. For example, left 300, offset 50 and dividerWidth 2 give scrollTo(348, 0).
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= dividerWidth;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        /**
         * During a drag, position is the left page and positionOffset its 0..1 fraction toward the
         * next page. The fraction is converted to pixels of that tab's width, so 0.25 of a 200px
         * tab gives 50, and the row scrolls smoothly between tabs.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the strip only when the pager is idle; while it is dragging or settling,
            // onPageScrolled is already moving it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }

            int tabCount = tabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }


    /**
     * Returns the list itself, so changes made through it affect tabs built by later setViewPager
     * calls.
     */
    public List<Integer> getIconResourceList() {
        return iconResourceList;
    }

    public void setIconResourceList(List<Integer> iconResourceList) {
        this.iconResourceList = iconResourceList;
    }

}
