/*
 * Shows a searchable list of cities for a given city and state name, loaded through a
 * CityPresenter that calls back on the CityView methods here. showCityList builds a fresh dialog
 * and views on each call. It then either binds the list cached from the previous call or starts a
 * new request. showCities stores the list and binds a CityAdapter that filters as the user types
 * and reports picks to the supplied CityListener. The cache lives in this object, so reuse only
 * happens when the same CityListDialog instance is called again.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaldalor.adapter.CityAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.callback.CityListener;
import com.zaldalor.request.CityRequest;
import com.zaldalor.model.City;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.remote.CityPresenter;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.requester.CityRequester;
import com.zaldalor.view.CityView;

import java.util.ArrayList;
import java.util.List;

public class CityListDialog extends ContextWrapper implements CityView{

    private AlertDialog dialog;
    private CityAdapter cityAdapter;
    private EditText searchField;
    private LinearLayout progressLayout;
    private LinearLayout serverIssueLayout;
    private RecyclerView recyclerView;
    CityListener cityListener;
    private CityRequester cityRequester;
    private String cityName;
    private String stateName;
    /**
     * Cached result of the last load; it matches cityName and stateName compared without case.
     */
    private List<City> cities=new ArrayList<>();


    public CityListDialog(Context base,CityListener cityListener) {
        super(base);
        this.cityListener=cityListener;
    }

    /**
     * Returns the dialog without showing it, so the caller shows it; the load may finish before or
     * after that, since the callbacks only touch views and the adapter.
     */
    public AlertDialog showCityList(String cityName,String stateName){
        dialog = new AlertDialog.Builder(this)
                .setTitle("Choose City")
                .create();
        View view= View.inflate(this,R.layout.dialog_city_option,null);
        searchField=(EditText)view.findViewById(R.id.dialog_city_option_search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // In onTextChanged, before is the count of replaced characters and count the count
                // of new ones. Deleting one character gives before=1 and count=0, so the full list
                // is restored before filtering again.
                if (count < before) {
                    // We're deleting char so we need to reset the adapter data
                    cityAdapter.resetData();
                }

                // cityAdapter exists only after showCities, and searchField is made visible only
                // there, so typing and filtering follow a completed load.
                cityAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        recyclerView=(RecyclerView)view.findViewById(R.id.dialog_city_option_recyclerview);
        progressLayout=(LinearLayout)view.findViewById(R.id.dialog_city_option_progress_layout);
        serverIssueLayout=(LinearLayout)view.findViewById(R.id.dialog_city_option_server_network_issue_layout);
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        // Reuse the cached list when the same city and state are requested again
        if((this.cityName!=null)&&(this.stateName!=null)&&this.cityName.equalsIgnoreCase(cityName)&&this.stateName.equalsIgnoreCase(stateName)&&!cities.isEmpty())
        {
            // For example, a call with Austin and Texas followed by austin and TEXAS takes this
            // branch, while Dallas and Texas goes to a new request.
            showCities(cities);
        }else {
            this.cityName=cityName;
            this.stateName=stateName;
            // Emptying the cache before requesting means a failed load leaves it empty, so the
            // next call with the same names requests again.
            this.cities=new ArrayList<>();
            // A new presenter is made for each request, and each one reports to this dialog.
            cityRequester=new CityPresenter(this);
            cityRequester.postDataForCity(new CityRequest(cityName, stateName));
        }

        return dialog;
    }

    @Override
    public void onCityLoadSuccess(List<City> cities) {
        showCities(cities);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        serverIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Treated the same as a network issue; the same layout shows for both errors.
        serverIssueLayout.setVisibility(View.VISIBLE);
    }

    private void showCities(List<City> cities){
        // Storing the list here is what fills the cache checked by the next showCityList.
        this.cities=cities;
        progressLayout.setVisibility(View.GONE);
        searchField.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Drawable divider;
        if (Build.VERSION.SDK_INT >= 21) {
            divider = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            divider = getResources().getDrawable(R.drawable.divider);
        }
        recyclerView.addItemDecoration(new DividerDecoration(divider,true,true));
        // The adapter gets the cached list and the caller's listener, so a picked city goes
        // straight to that listener.
        cityAdapter=new CityAdapter(this,cities,cityListener);
        recyclerView.setAdapter(cityAdapter);
    }
}
