package com.zaldalor.punchorello.staging.GiftCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldalor.adapter.GiftCardAdapter;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.GiftCard;
import com.zaldalor.model.LoyaltyProgram;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's "Gift Card" page: the member's gift cards at this store, each as a full card (logo,
 * store name, number, balance), or a message when there are none. When the merchant setting
 * set_default_gift_card is true, a button under the cards opens ManageCardsActivity to pick the
 * default card.
 */
public class GiftCardFragment extends Fragment {

    private LoyaltyProgram program;

    public static GiftCardFragment newInstance(LoyaltyProgram program) {
        GiftCardFragment fragment = new GiftCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("loyalty_program", program);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened from the side menu, with no store: the page then shows that there is no card to
     * show. The two values are not read.
     */
    public static GiftCardFragment newInstance(String param1, String param2) {
        return new GiftCardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            program = (LoyaltyProgram) getArguments().getSerializable("loyalty_program");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_card, container, false);
        RecyclerView cardList = (RecyclerView) view.findViewById(R.id.fragment_gift_card_recyclerview);
        TextView noCardText = (TextView) view.findViewById(R.id.fragment_gift_card_no_card_text);

        if (program != null && program.isHas_gift_card() && program.getGift_card() != null
                && program.getGift_card().getCards() != null && !program.getGift_card().getCards().isEmpty()) {
            List<GiftCard> cards = new ArrayList<GiftCard>(program.getGift_card().getCards());
            cardList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // View mode 1 shows full cards, which take no taps, so no listener is needed.
            cardList.setAdapter(new GiftCardAdapter(getActivity(), 0, 1, cards, null));
            cardList.setVisibility(View.VISIBLE);
            noCardText.setVisibility(View.GONE);
            if (Boolean.parseBoolean(GlobalState.instance.getMerchantSetting().getSet_default_gift_card())) {
                Button setDefaultButton = (Button) view.findViewById(R.id.fragment_gift_card_set_default_button);
                setDefaultButton.setVisibility(View.VISIBLE);
                setDefaultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ManageCardsActivity.class);
                        intent.putExtra("gift_card", program.getGift_card());
                        intent.putExtra("vendor", program.getVendor());
                        startActivity(intent);
                    }
                });
            }
        } else {
            cardList.setVisibility(View.GONE);
            noCardText.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
