/*
 * Shows City names in a list that can be narrowed by a name prefix, and reports a tapped city to
 * the CityListener from the constructor. Two lists are kept: cities is what the RecyclerView
 * shows, and allCities is a copy taken at construction that every filter run searches. The Filter
 * from getFilter computes the matching subset in performFiltering, then publishResults swaps
 * cities to that subset and refreshes the whole list. resetData points cities back to the full
 * copy.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaldalor.callback.CityListener;
import com.zaldalor.model.City;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable{

    private List<City> cities ;
    Context context;
    LayoutInflater inflater;

    CityListener selectionListener;

    private List<City> allCities;
    private CityFilter filter;

    public CityAdapter(Context context, List<City> cities, CityListener listener) {
        this.context = context;
        this.cities = cities;
        // The copy fixes the full set at construction, so cities added to the caller's list
        // afterwards are never found by the filter.
        this.allCities = new ArrayList<>(cities);
        this.selectionListener = listener;
        this.inflater = LayoutInflater.from(context) ;

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_city, parent, false);
        CityViewHolder holder = new CityViewHolder(view, new CityClickListener() {
            @Override
            public void onCityItemClicked(View view, int position) {
                // A tap can arrive while the holder has no current position, and get would throw
                // on NO_POSITION. The index goes into cities, so after filtering it picks from the
                // shown subset.
                if (position == RecyclerView.NO_POSITION) return;
                selectionListener.getSelectedCity(cities.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        City city = cities.get(position);
        holder.nameView.setText(city.getCity_name());

        holder.itemView.setTag(city);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void resetData(){
        // Only swaps the reference and makes no notify call, so the caller must refresh the view.
        // Afterwards cities and allCities are the same object.
        cities = allCities;
    }

    @Override
    public Filter getFilter() {

        // Created on first use and reused for later calls.
        if(filter == null){
            filter = new CityFilter();
        }
        return filter;
    }

    interface CityClickListener{
        void onCityItemClicked(View view, int position);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        CityClickListener listener;
        public CityViewHolder(View view, CityClickListener listener) {
            super(view);
            this.listener = listener;
            nameView = view.findViewById(R.id.recyclerview_city_name);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            listener.onCityItemClicked(itemView, getAdapterPosition());
        }
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            if (constraint == null || constraint.length() == 0) {

                // An empty or null query hands back allCities itself rather than a copy, so after
                // publishResults cities is that same object.
                result.values = allCities;
                result.count = allCities.size();
            } else {
                // Case-insensitive prefix match on the city name
                List<City> filteredList = new ArrayList<>();
                // Matches are always drawn from the full list in allCities, so a shorter query
                // widens the result again.
                for (City city : allCities) {
                    // Both sides are upper-cased, so a query of "sa" matches "San Jose" and
                    // "SACRAMENTO" but not "Pasadena", which contains the letters but does not
                    // start with them.
                    if (city.getCity_name().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        filteredList.add(city);


                    }

                }

                result.values = filteredList;
                result.count = filteredList.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With no matches the list becomes the empty result
            if (results.count == 0) {
                cities = (List<City>) results.values;
                notifyDataSetChanged();

            } else {
                cities = (List<City>) results.values;
                notifyDataSetChanged();
            }

        }
    }
}
