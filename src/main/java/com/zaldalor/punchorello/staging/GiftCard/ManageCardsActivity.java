package com.zaldalor.punchorello.staging.GiftCard;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.SetDefaultGiftCardFragment;

/**
 * Shows SetDefaultGiftCardFragment, which reads the extras "gift_card" (GiftCard) and "vendor"
 * (Vendor) from this intent; started from the store's Gift Card tab.
 */
public class ManageCardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_cards);
        showBackArrow();
        // The fragment's Cancel pops the back stack; once it is empty this screen leaves, so
        // Cancel, Back and Up each leave in one step.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_manage_cards_content_layout, new SetDefaultGiftCardFragment())
                    .addToBackStack(null).commit();
        }
    }
}
