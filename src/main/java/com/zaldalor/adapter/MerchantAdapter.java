/*
 * Shows Merchant entries in a list view and narrows them to those whose brand name starts with a
 * typed prefix, ignoring case. The caller's list is shown first, while a copy taken in the
 * constructor is the full set that MerchantFilter searches. Each published result replaces the
 * shown list, and getCount, getItem and getView read from it. Rows reuse views through a holder
 * kept in the view's tag.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaldalor.model.Merchant;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MerchantAdapter extends BaseAdapter implements Filterable{
    /**
     * Rows currently shown; replaced as a whole by each published filter result.
     */
    List<Merchant> merchants = new ArrayList<>();
    /**
     * Full set searched by every filter pass; a copy made in the constructor, so later edits to
     * the caller's list do not change it.
     */
    private List<Merchant> allMerchants;
    Context context;
    LayoutInflater inflater;
    MerchantFilter filter;

    public MerchantAdapter(Context c, List<Merchant> data) {
        this.context = c;
        this.merchants = data;
        allMerchants = new ArrayList<Merchant>(data);
        inflater = LayoutInflater.from(c);
    }

    /**
     * Points the shown rows back at the full set with no notify call, so the view picks this up
     * only on its next refresh.
     */
    public void resetData(){
        merchants = allMerchants;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Merchant getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Merchant merchant = merchants.get(position);
        MerchantViewHolder holder = null;

        // Without a recycled row a new one is inflated and its holder saved as the tag; a recycled
        // row hands back its holder, so findViewById runs once per row view.
        if (convertView == null){
            holder = new MerchantViewHolder();
            convertView = inflater.inflate(R.layout.listview_matching_merchant, parent, false);
            holder.nameView = (TextView)convertView.findViewById(R.id.listview_matching_merchant_vendor_name);
            convertView.setTag(holder);
        } else {
            holder = (MerchantViewHolder)convertView.getTag();
        }
        holder.nameView.setText(merchant.getBrand_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built on first request and reused, so all callers share one filter instance.
        if (filter == null){
            filter = new MerchantFilter();
        }
        return filter;
    }




    private class MerchantViewHolder {
        TextView nameView;
    }

    @SuppressWarnings("unchecked")
    public class MerchantFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty constraint publishes the full set itself rather than a copy, so the
            // shown list then is the same object as allMerchants.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = allMerchants;
                filterResults.count = allMerchants.size();
            } else {
                List<Merchant> filteredList = new ArrayList<>();
                for (Merchant merchant : allMerchants) {
                    // Both strings are upper-cased and only the start is compared, so "ad" matches
                    // "Adria" and "ADVENT" but not "Nomad".
                    if (merchant.getBrand_name().toUpperCase()
                            .startsWith(constraint.toString().toUpperCase())) {
                        filteredList.add(merchant);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, merchants becomes the empty result and the view is only
            // told the data is invalidated.
            if (results.count == 0) {
                merchants = (List<Merchant>) results.values;
                notifyDataSetInvalidated();
            } else {
                merchants = (List<Merchant>) results.values;
                notifyDataSetChanged();
            }
        }
    }


}
