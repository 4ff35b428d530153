package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaldalor.adapter.GiftCardAdapter;
import com.zaldalor.model.GiftCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member pick one of their gift cards. The cards are listed in order as compact rows
 * ("number  symbol balance"); a tap reaches the listener as (groupId, position). The caller
 * closes the dialog with dismiss().
 */
public class GiftCardDialog extends ContextWrapper {

    private AlertDialog dialog;

    public GiftCardDialog(Context base) {
        super(base);
    }

    public AlertDialog build(GiftCard giftCards, int groupId, GiftCardAdapter.OnCardSelectedListener listener) {
        RecyclerView cardList = new RecyclerView(this);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        List<GiftCard> cards = new ArrayList<GiftCard>(giftCards.getCards());
        // View mode 0 gives the compact, clickable rows.
        cardList.setAdapter(new GiftCardAdapter(this, groupId, 0, cards, listener));

        dialog = new AlertDialog.Builder(this)
                .setTitle("Select Gift Card")
                .setView(cardList)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
