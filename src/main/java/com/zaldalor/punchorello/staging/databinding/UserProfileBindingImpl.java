/*
 * Fills in the profile binding: it finds the layout's views once, then copies three card counts
 * from a CardSummary into their text views whenever the summary changes. A 64-bit dirty-flag word
 * tracks pending work. setCardSummary sets bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings reads and clears the word under the object lock before it touches any view.
 * Those three methods, and hasPendingBindings, all use the same lock on this object. Nothing here
 * observes fields inside CardSummary, so the text changes only when a new summary is set or the
 * binding is invalidated.
 */
package com.zaldalor.punchorello.staging.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldalor.ntyclothingexchange.R;

public class UserProfileBindingImpl extends UserProfileBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 3 have no id here: they hold
     * the root layout and the three count text views, and mapBindings finds those without an id.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_user_profile_progressLayout, 4);
        sViewsWithIds.put(R.id.fragment_user_profile_no_network_layout, 5);
        sViewsWithIds.put(R.id.fragment_user_profile_connection_issue_layout, 6);
        sViewsWithIds.put(R.id.fragment_user_profile_main_layout, 7);
        sViewsWithIds.put(R.id.fragment_user_profile_pic, 8);
        sViewsWithIds.put(R.id.fragment_user_profile_firstname_lastname, 9);
        sViewsWithIds.put(R.id.fragment_user_profile_email, 10);
        sViewsWithIds.put(R.id.fragment_user_profile_total_reward_card_circle_layout, 11);
        sViewsWithIds.put(R.id.fragment_user_profile_redeemable_circle_layout, 12);
        sViewsWithIds.put(R.id.fragment_user_profile_redeemed_circle_layout, 13);
        sViewsWithIds.put(R.id.fragment_user_profile_edit_profile_button, 14);
    }

    // views
    private final RelativeLayout rootLayout;


    public UserProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for a 15-slot array, one slot per view handled by this binding, then
        // hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private UserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order. For example, slot 6 becomes
        // connectionIssueLayout and slot 1 becomes totalCardsText. The 0 means no observable local
        // fields are tracked.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[6]
                , (android.widget.Button) bindings[14]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.FrameLayout) bindings[12]
                , (android.widget.TextView) bindings[3]
                , (android.widget.FrameLayout) bindings[13]
                , (android.widget.TextView) bindings[1]
                , (android.widget.FrameLayout) bindings[11]
        );
        // Clears the tags on the views that mapBindings found without ids, once mapping is done.
        this.redeemableCardsText.setTag(null);
        this.redeemedCardsText.setTag(null);
        this.totalCardsText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules a first bind, so the text views are filled even before any summary is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole word with the invalidate-all bit. This also drops any leftover
            // bits, including the all-ones starting value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id this layout does not declare, so callers can tell that
        // nothing was set.
        boolean variableSet = true;
        // 1 is the binding variable id of cardSummary
        if (1 == variableId) {
            // A value that is not a CardSummary fails this cast with a ClassCastException.
            setCardSummary((com.zaldalor.model.CardSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is stored before the flag is set. A rebind that reads the flag therefore also sees
     * the new summary.
     */
    public void setCardSummary(com.zaldalor.model.CardSummary CardSummary) {
        this.mCardSummary = CardSummary;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that variable id 1 changed, then asks the framework to schedule
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a change callback never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them together under the lock. A set call made
        // while binding runs raises a fresh bit and gets its own rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidDatabindingUtilComZaldalorModelCardSummaryRedeemedCards = null;
        java.lang.String androidDatabindingUtilComZaldalorModelCardSummaryTotalCards = null;
        java.lang.String androidDatabindingUtilComZaldalorModelCardSummaryRedeemableCards = null;
        com.zaldalor.model.CardSummary cardSummary = mCardSummary;

        // The mask 0x3 covers both flags. After setCardSummary the word is 0x1, and 0x1 & 0x3 is
        // nonzero, so the counts are reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null summary the three strings stay null, so each count text view is set
                // to null rather than left alone.
                if (cardSummary != null) {
                    // read cardSummary.redeemed_cards
                    androidDatabindingUtilComZaldalorModelCardSummaryRedeemedCards = cardSummary.getRedeemed_cards();
                    // read cardSummary.total_cards
                    androidDatabindingUtilComZaldalorModelCardSummaryTotalCards = cardSummary.getTotal_cards();
                    // read cardSummary.redeemable_cards
                    androidDatabindingUtilComZaldalorModelCardSummaryRedeemableCards = cardSummary.getRedeemable_cards();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.redeemableCardsText, androidDatabindingUtilComZaldalorModelCardSummaryRedeemableCards);
            TextViewBindingAdapter.setText(this.redeemedCardsText, androidDatabindingUtilComZaldalorModelCardSummaryRedeemedCards);
            TextViewBindingAdapter.setText(this.totalCardsText, androidDatabindingUtilComZaldalorModelCardSummaryTotalCards);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardSummary
        flag 1 (0x2L): null
    flag mapping end*/
}
