/*
 * Lists gift cards in one of two layouts chosen by viewMode. Mode 0 gives compact rows with the
 * card number and balance, and these rows report taps. Any other mode gives full rows with vendor
 * logo, name, number and balance. Taps reach OnCardSelectedListener with the groupId given at
 * construction, passed back unchanged, and the row position. Balances go through
 * BalanceFormatter.twoDigitBehindDecimal and are prefixed with the card's currency symbol.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.model.GiftCard;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.BalanceFormatter;

import java.util.ArrayList;
import java.util.List;

public class GiftCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    List<GiftCard> items = new ArrayList<GiftCard>();
    DisplayImageOptions imageOptions;
    OnCardSelectedListener listener;
    BalanceFormatter formatter;
    Context context;
    /**
     * groupId is only echoed back to the listener. viewMode is fixed for the adapter's life and
     * decides every row's view type.
     */
    int groupId, viewMode;


    public interface OnCardSelectedListener
    {
        void onCardSelected(int groupId, int childPosition);
    }


    public GiftCardAdapter(Context context, int groupId, int viewMode, List<GiftCard> items, OnCardSelectedListener listener)
    {
        this.context = context;
        this.items = items;

        this.groupId = groupId;
        this.viewMode = viewMode;
        this.listener = listener;
        formatter = new BalanceFormatter();

        // Initialises the shared ImageLoader with the defaults for this context; logos show the
        // launcher icon while they load.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher)
                .build();

        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        RecyclerView.ViewHolder holder = null;
        // Type 0 is the compact row. The -1 type from any non-zero viewMode falls through to the
        // full layout.
        if(type == 0)
        {
            View view = inflater.inflate(R.layout.recyclerview_gift_card, viewGroup, false);
            holder = new GiftCardViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.recyclerview_gift_card_full, viewGroup, false);
            holder = new FullGiftCardViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int pos)
    {
        // No header: positions map straight to items.
        GiftCard giftCard = items.get(pos);

        // The compact row text is the card number, two spaces, then the currency symbol and the
        // formatted balance, e.g. "1234  $" followed by the formatter's output.
        if(vHolder instanceof GiftCardViewHolder)
        {
            ((GiftCardViewHolder)vHolder).giftCardNoText.setText(giftCard.getGift_card_no()+"  "+giftCard.getCurrency_symbol()+formatter.twoDigitBehindDecimal(giftCard.getBalance()));
        }
        else
        {
            // The relative logo path is appended to the media upload base.
            imageLoader.displayImage("https://media.example/Merchant/uploads"+giftCard.getVendor_logo(), ((FullGiftCardViewHolder)vHolder).logoView, imageOptions);
            ((FullGiftCardViewHolder)vHolder).vendorNameText.setText(giftCard.getVendor_name());
            ((FullGiftCardViewHolder)vHolder).giftCardNoText.setText(giftCard.getGift_card_no());
            ((FullGiftCardViewHolder)vHolder).balanceText.setText(giftCard.getCurrency_symbol()+formatter.twoDigitBehindDecimal(giftCard.getBalance()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every row gets the same type, so the adapter only ever creates one kind of holder.
        if(viewMode == 0 )
            return viewMode;

        return -1;
    }

    /**
     * The full holder has no click listener, so rows in full mode do not report selection.
     */
    public class FullGiftCardViewHolder extends RecyclerView.ViewHolder
    {
        ImageView logoView;
        TextView vendorNameText, giftCardNoText, balanceText;
        public FullGiftCardViewHolder(View view)
        {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.recyclerview_gift_card_full_vendor_logo);
            vendorNameText = (TextView) view.findViewById(R.id.recyclerview_gift_card_full_vendor_name);
            giftCardNoText = (TextView) view.findViewById(R.id.recyclerview_gift_card_full_gift_card_no);
            balanceText = (TextView) view.findViewById(R.id.recyclerview_gift_card_full_balance);


        }
    }





    public class GiftCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView giftCardNoText;

        public GiftCardViewHolder(View view) {
            super(view);
            giftCardNoText = (TextView) view.findViewById(R.id.recyclerview_gift_card_gift_card_no);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // Sends the holder's current adapter position, so a row shifted by list changes
            // reports its new index.
            listener.onCardSelected(groupId, this.getAdapterPosition());
        }
    }
}
