/*
 * Lists promotions available on a reward card, one row per promotion, hiding the vendor,
 * description and expiry lines when their values are missing. The expiry line compares today with
 * the end date in whole days and picks its wording by that count. A tap opens the promotion detail
 * screen for a result, passing a request built from the stored user info and the row's position.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.PromotionSummary;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RewardPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<PromotionSummary> promotions = new ArrayList<>();
    /**
     * Parsed once from GlobalState's user JSON at construction and used for every row's detail
     * request.
     */
    private UserInfo userInfo;

    public RewardPromotionAdapter(Context context, List<PromotionSummary> promotions) {
        this.context = context;
        this.promotions = promotions;
        inflater = LayoutInflater.from(context);
        Gson gson = new Gson();
        this.userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_available_reward_promotion, parent, false);
        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        DateUtils dateUtils = new DateUtils();
        final PromotionSummary promotion = promotions.get(position);
        PromotionViewHolder tempViewHolder = (PromotionViewHolder) viewHolder;
        tempViewHolder.titleView.setText(promotion.getVendorName());

        //company name
        if (promotion.getVendorName() != null && !promotion.getVendorName().equals("")) {
            tempViewHolder.titleView.setVisibility(View.VISIBLE);
            tempViewHolder.titleView.setText(promotion.getVendorName());
        } else {
            tempViewHolder.titleView.setVisibility(View.GONE);
        }

        //description
        if (promotion.getDescription() != null && !promotion.getDescription().equals("")) {
            tempViewHolder.descriptionView.setVisibility(View.VISIBLE);
            tempViewHolder.descriptionView.setText(promotion.getDescription());
        } else {
            tempViewHolder.descriptionView.setVisibility(View.GONE);
        }

        //expiry

        if (promotion.getEndDate() != null && !promotion.getEndDate().equals("")) {
            tempViewHolder.expiryView.setVisibility(View.VISIBLE);

             Log.v("print date", dateUtils.convertDate(promotion.getEndDate()));
            // Both dates go through the same "MMM dd, yyyy" text form, so time of day is dropped
            // and the difference counts calendar days only.
            String sDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date());
            try {
                  SimpleDateFormat simpleDateHourFormat = new SimpleDateFormat("MMM dd, yyyy");
                Date date1 = simpleDateHourFormat.parse(sDate);
                Date date2 = simpleDateHourFormat.parse(dateUtils.convertDate(promotion.getEndDate()));


                // difference between the two dates in whole days
                long differHours = date1.getTime() -  date2.getTime();
                // Milliseconds are divided by 86,400,000 and truncated: an end date three days
                // ahead gives -259,200,000 ms, which becomes -3 and, after abs, 3.
                long dDaysInMilli = differHours / (24L * 3600L * 1000L);

                // Because of the absolute value, a date three days past and one three days ahead
                // get the same wording.
                String sDifferDay =  Long.toString(Math.abs(dDaysInMilli));
                Log.e("HERE","HERE: " + sDifferDay);

                // More than 7 days shows the end date itself and 0 shows "Expires Today". From 1
                // to 7 the text shows a day count taken from DateUtils.getDaysBetweenDates, using
                // the singular "day" only when the computed difference is 1.
                if (Integer.parseInt(sDifferDay) > 7)
                    tempViewHolder.expiryView.setText("Expires on " + dateUtils.convertDate(promotion.getEndDate()));
                else if (Integer.parseInt(sDifferDay) <= 7){
                    if (Integer.parseInt(sDifferDay) == 0)
                        tempViewHolder.expiryView.setText("Expires Today" );
                    else if (Integer.parseInt(sDifferDay) == 1) {
                        tempViewHolder.expiryView.setText("Expires in " + DateUtils.getDaysBetweenDates(sDate,dateUtils.convertDate(promotion.getEndDate())) + " day");
                    } else
                        tempViewHolder.expiryView.setText("Expires in " + DateUtils.getDaysBetweenDates(sDate,dateUtils.convertDate(promotion.getEndDate())) + " days");

                }

                 }
            catch (Exception exception) {
                // If a date fails to parse, the exception is logged and the expiry view stays
                // visible with whatever text it already had.
                try{
                Log.e("DIDN'T WORK","exception " + exception);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }


        } else {
            tempViewHolder.expiryView.setVisibility(View.GONE);
        }

        tempViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessPromotionDetailActivity.class);


                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");


                if (promotion.getEndDate() != null && !promotion.getEndDate().equals("")) {
                    // Drops the first six and last two characters of the end date and parses the
                    // rest as epoch milliseconds; the resulting values are only logged.
                    String expiredDateRaw = promotion.getEndDate().substring(6, promotion.getEndDate().length() - 2);
                    Date expiredDate = new Date(Long.parseLong(expiredDateRaw));

                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Long myDate = expiredDate.getTime();
                    Long myDate2 = System.currentTimeMillis();

                    Log.d("mydate ", myDate + "  " + myDate2);
                }




                // A redeemed promotion is sent as type "RPSRD" and any other as "RPSA"; isRedeemed
                // is a string, so only "true" in any letter case counts as redeemed.
                if (Boolean.parseBoolean(promotion.isRedeemed())) {
                    intent.putExtra("promotionType", "RPSRD");
                } else {
                    intent.putExtra("promotionType", "RPSA");

                }

                intent.putExtra("GetPromotionRequest", new PromotionRequest(userInfo.getAuth_key(), userInfo.getContact_id(), null, promotion.getPromotionId()));
                // The position comes back with the result so the caller can find the row; the cast
                // on the next line needs the context to be a RewardCardActivity.
                intent.putExtra("promotion_position", position);
                ((RewardCardActivity) context).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    private class PromotionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, descriptionView, expiryView;

        public PromotionViewHolder(View itemView) {
            super(itemView);

            descriptionView = (TextView) itemView.findViewById(R.id.recyclerview_available_reward_promotion_description);
            expiryView = (TextView) itemView.findViewById(R.id.recyclerview_available_reward_promotion_time_stamp);
            titleView = (TextView) itemView.findViewById(R.id.recyclerview_available_reward_promotion_title);
        }
    }
}
