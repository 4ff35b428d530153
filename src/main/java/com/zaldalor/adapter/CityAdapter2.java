/*
 * Shows LocationInfo entries in an Android list view and narrows them to cities whose name starts
 * with a typed prefix, ignoring case. The constructor keeps the caller's list as the shown rows
 * and a separate copy as the full set. CityFilter always searches that copy, and publishResults
 * replaces the shown list, so getCount, getItem and getView read whatever the last filter pass
 * left. Rows reuse inflated views through a holder stored as the view's tag.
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

import com.zaldalor.model.LocationInfo;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CityAdapter2 extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; each published filter result replaces the whole list rather than
     * editing it in place.
     */
    private List<LocationInfo> cities = new ArrayList<>();
    /**
     * Full set that every filter pass searches; it is a copy made in the constructor, so later
     * changes to the caller's list do not reach it.
     */
    private List<LocationInfo> allCities;
    Context context;
    LayoutInflater inflater;
    private CityFilter filter;

    public CityAdapter2(Context c, List<LocationInfo> data) {
        this.context = c;
        this.cities = data;
        allCities = new ArrayList<>(data);
        inflater = LayoutInflater.from(c);
    }

    /**
     * Points the shown rows back at the full set without any notify call, so the view shows the
     * change only after its next refresh.
     */
    public void resetData(){
        cities = allCities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public LocationInfo getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationInfo locationInfo = cities.get(position);
        CityViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder stored as the tag; otherwise the tag's holder spares another findViewById.
        if (convertView == null){
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.listview_matching_cities, parent, false);
            holder.cityNameView = (TextView)convertView.findViewById(R.id.listview_matchng_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder)convertView.getTag();
        }
        // Joins three fields with comma and space, so city "Lyon", state code "ARA" and country
        // "France" show as "Lyon, ARA, France".
        holder.cityNameView.setText(locationInfo.getCity_name()+", "+locationInfo.getState_code()+", "+locationInfo.getCountry_name());
        return convertView;
    }

    public Filter getFilter() {
        // Created on first request and then reused, so every caller shares one filter instance.
        if (filter == null){
            filter = new CityFilter();
        }
        return filter;
    }

    private class CityViewHolder {
        TextView cityNameView;
    }

    @SuppressWarnings("unchecked")
    public class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // An empty or null constraint publishes the full set itself, not a copy, so afterwards
            // the shown list is the same object as allCities.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = allCities;
                filterResults.count = allCities.size();
            } else {
                List<LocationInfo> filteredList = new ArrayList<>();
                for (LocationInfo locationInfo : allCities) {
                    // Both sides are upper-cased and only the start of the name is compared, so
                    // "par" matches "Paris" and "PARMA" but not "Lipari".
                    if (locationInfo.getCity_name().toUpperCase()
                            .startsWith(constraint.toString().toUpperCase())) {
                        filteredList.add(locationInfo);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, cities becomes the empty result and the view is only told the
            // data is invalidated.
            if (results.count == 0) {
                cities = (List<LocationInfo>) results.values;
                notifyDataSetInvalidated();
            } else {
                cities = (List<LocationInfo>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
