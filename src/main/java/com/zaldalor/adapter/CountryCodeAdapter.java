/*
 * Lists Country entries with their name and dialing code, and passes the tapped Country to the
 * CountrySelectionListener given to the constructor. A view holder reports a tap with its adapter
 * position. The anonymous CountryClickListener made in onCreateViewHolder maps that position back
 * to the Country object.
 */
package com.zaldalor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.model.Country;
import com.zaldalor.ntyclothingexchange.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {
    List<Country> countries= new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    CountrySelectionListener selectionListener;

    public CountryCodeAdapter(Context context, List<Country> countries, CountrySelectionListener listener) {
        this.context = context;
        this.countries = countries;
        this.selectionListener = listener;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_countries_phone_format, parent, false);
        CountryViewHolder holder = new CountryViewHolder(view, new CountryClickListener() {
            @Override
            public void onCountriesItemClicked(View view, int position) {
                    // Skips taps whose holder has no current position, such as a row being removed
                    // or a data change still pending. countries.get would throw on NO_POSITION,
                    // which is -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    selectionListener.selectedCountryCode(countries.get(position));

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
            Country country= countries.get(position);

            holder.nameView.setText(country.getCountry_name());
            // A plus sign is put in front of the stored code, so a phone_code of 44 is shown as
            // +44.
            holder.phoneCodeView.setText("+"+country.getPhone_code());

            // Tags the row view with the bound Country. The click path in this class looks the
            // item up by position instead of reading this tag.
            holder.itemView.setTag(country);

    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public interface CountryClickListener {
        void onCountriesItemClicked(View view, int position);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView, phoneCodeView;
        CountryClickListener listener;

        public CountryViewHolder(View view, CountryClickListener listener) {
            super(view);

            this.listener = listener;
            nameView = view.findViewById(R.id.recyclerview_countries_phone_format_country_name);
            phoneCodeView = view.findViewById(R.id.recyclerview_countries_phone_format_phone_code);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onCountriesItemClicked(v, getAdapterPosition());

        }
    }
}
