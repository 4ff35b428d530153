/*
 * Lets the user pick a country from a list held in a dialog and loaded from the server. setUp must
 * run before getCountries, show or dismiss, since it creates the dialog, the adapter and the
 * listener that those calls and the response handler use. The class is its own Retrofit callback:
 * onResponse fills the shared country list, refreshes the adapter and reports a default country.
 * Every failure path clears progress and reports through the ProgressCallback under one key.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zaldalor.adapter.CountryCodeAdapter;
import com.zaldalor.base.ProgressCallback;
import com.zaldalor.callback.CountrySelectionListener;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.Country;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.response.CountriesResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list of countries with their phone codes. setUp builds the dialog around the listener,
 * getCountries loads the list from the server and then reports the default country: the one set
 * with setCountryCode, else the first of the list. A tap on a row reports that country; the
 * listener closes the dialog.
 */
public class CountryPickerDialog extends ContextWrapper implements Callback<CountriesResponse> {

    /**
     * Stays null until setUp runs.
     */
    private AlertDialog dialog;
    private String countryCode;
    private CountrySelectionListener listener;
    private ProgressCallback view;
    /**
     * Final and shared with the adapter: responses refill it in place, so the adapter's rows
     * follow after notifyDataSetChanged.
     */
    private final List<Country> countries = new ArrayList<>();
    private CountryCodeAdapter adapter;

    public CountryPickerDialog(Context base) {
        super(base);
    }

    /**
     * The country_code to report as the default once the list is loaded.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setUp(CountrySelectionListener listener) {
        this.listener = listener;
        View dialogView = View.inflate(getBaseContext(), R.layout.dialog_country_picker, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.dialog_country_picker_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new CountryCodeAdapter(getBaseContext(), countries, listener);
        recyclerView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(getBaseContext())
                .setTitle(R.string.dialog_country_picker_title)
                .setView(dialogView)
                .setCancelable(true)
                .create();
    }

    /**
     * Loads the countries; progress and errors go to view under ProgressKey.COUNTRIES.
     */
    public void getCountries(ProgressCallback view) {
        // Kept so that the asynchronous callbacks can report to the screen that asked.
        this.view = view;
        view.showProgress(ProgressKey.COUNTRIES);
        // A new client and service are built on each call. The request sends an empty JSON object,
        // and the result comes back to this object's onResponse or onFailure.
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        apiService.countries(new JsonObject()).enqueue(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
        // Progress is closed first on every path, whatever the result.
        view.dismissProgress(ProgressKey.COUNTRIES);
        if (response.isSuccessful() && response.body() != null) {
            CountriesResponse body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK") && body.getData() != null && !body.getData().isEmpty()) {
                countries.clear();
                countries.addAll(body.getData());
                adapter.notifyDataSetChanged();
                // The first country is the default unless one matches the preset code, ignoring
                // case ("us" matches "US"). When no code was set, equalsIgnoreCase(null) is false,
                // so the first country stays.
                Country defaultCountry = countries.get(0);
                for (Country country : countries) {
                    if (country.getCountry_code() != null && country.getCountry_code().equalsIgnoreCase(countryCode)) {
                        defaultCountry = country;
                        break;
                    }
                }
                listener.defaultCountryCode(defaultCountry);
            } else if (body.getStatus().equalsIgnoreCase("OK") || body.getStatus().equalsIgnoreCase("FAIL")
                    || body.getStatus().equalsIgnoreCase("NOT_FOUND")) {
                view.onInvalidResponse(ProgressKey.COUNTRIES, new ErrorInfo(body.getMessage(), body.getStatus()));
            } else {
                view.onServerNetworkIssue(ProgressKey.COUNTRIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx status or an empty body is reported the same way as a network failure.
            view.onServerNetworkIssue(ProgressKey.COUNTRIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<CountriesResponse> call, Throwable t) {
        // Reached when the request fails before any response is produced, for example when there
        // is no connection.
        view.dismissProgress(ProgressKey.COUNTRIES);
        view.onServerNetworkIssue(ProgressKey.COUNTRIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
