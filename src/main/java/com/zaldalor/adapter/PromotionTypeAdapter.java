/*
 * Shows promotion filter names in a plain list, one text row for each PromotionFilter in the list
 * given at construction. A recycled row view is reused when one is offered, but no holder is kept,
 * so the text view is looked up again on every getView call.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldalor.model.PromotionFilter;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PromotionTypeAdapter extends BaseAdapter {
    Context context;
    List<PromotionFilter> items = new ArrayList<>();
    LayoutInflater inflater;

    public PromotionTypeAdapter(Context c, List<PromotionFilter> data) {
        this.context = c;
        this.items = data;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PromotionFilter getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items move and is not tied to any
        // PromotionFilter.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PromotionFilter promotionFilter = items.get(i);
        View v = convertView;
        // A null convertView means no recycled row is available, so a new row is inflated;
        // otherwise the offered view is reused.
        if (v == null){
            v = inflater.inflate(R.layout.listview_promotion_type, viewGroup, false);
        }
        TextView name = (TextView)v.findViewById(R.id.listview_promotion_type_name);
        name.setText(promotionFilter.getPromotionFilterName());
        return v;
    }
}
