/*
 * Offers three store actions in a themed list dialog (view details, get directions and subscribe)
 * and routes a tap by an action code. Action 1 uses the StoreLocation and store list from the
 * first constructor and calls its StoreActionListener. Action 2 uses the StoreSummary from the
 * second constructor and calls a StoreActionListener2 created here as a RewardStoreListFragment.
 * setUpDialog builds, shows and returns the dialog, with a style chosen by application id. Each
 * constructor fills only the fields its action reads, so the action passed must match the
 * constructor used.
 */
package com.zaldalor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldalor.FreshSliceOnly.OrderPizzaActivity;
import com.zaldalor.FreshSliceOnly.StoreActionListener;
import com.zaldalor.FreshSliceOnly.StoreActionListener2;
import com.zaldalor.model.StoreLocation;
import com.zaldalor.model.StoreSummary;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.RewardStoreListFragment;
import com.zaldalor.util.AppContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class StoreActionDialog extends ContextWrapper {

    AlertDialog dialog;
    Context context;
    StoreSummary selectedStore;
    StoreLocation store;
    private List<StoreLocation> stores = new ArrayList<>();
    StoreActionListener listener;

    public StoreActionDialog(Context base, StoreLocation store, List<StoreLocation> stores, StoreActionListener listener) {
        super(base);
        context = base;
        this.store = store;
        this.listener = listener;
        // Kept so action 1 can pass the whole list along with the tapped store when asking for
        // directions.
        this.stores = stores;
    }

    public StoreActionDialog(Context base, StoreSummary selectedStore) {
        super(base);

        this.selectedStore = selectedStore;
        context = base;

    }

    public AlertDialog setUpDialog(int action) {

        int applicationID = new AppContextWrapper(context).getApplicationId();
        // Ids 1 and 2 share one dialog style and id 3 uses another.
        if(applicationID==1||applicationID==2) {
            dialog = new AlertDialog.Builder(context,R.style.Dialog_freshslice).setTitle("Choose Action").create();
        }else if(applicationID==3){
            dialog = new AlertDialog.Builder(context,R.style.Dialog_nty_clothing).setTitle("Choose Action").create();
        }

        final View dialogView = View.inflate(this, R.layout.dialog_choose_prefered_or_my_direction, null);
        ListView dialog_listView = (ListView) dialogView.findViewById(R.id.list_choose_direction);

        // Copied into a local so the click handler below uses the listener given at construction.
        final StoreActionListener listener = this.listener;

        final StoreActionListener2 listener2 = new RewardStoreListFragment();
        List<String> list = new ArrayList<String>();
        list.add("View Store Details");
        list.add("Get Directions");
        list.add("Subscribe");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        dialog_listView.setAdapter(adapter);
        dialog_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // action 1 works on a store location, action 2 on a store summary
                switch (action) {
                    case 1:

                        // Positions follow the list order: 0 details, 1 directions, 2 subscribe;
                        // each handled tap closes the dialog.
                        if (position == 0) {
                            listener.usePreferredLocation(store);
                            dialog.dismiss();
                        }
                        if (position == 1) {
                            listener.getMyDirection(store, stores);
                            dialog.dismiss();
                        }
                        if (position == 2) {
                            listener.subscribe(store);
                            dialog.dismiss();
                        }


                        break;
                    case 2:

                        if (position == 0) {

                            // A reward program id of "0" opens the store page in
                            // OrderPizzaActivity, passing the page address built from the store id
                            // in the OpenStore extra; any other id goes to listener2.
                            if (selectedStore.getReward_program_id().equals("0")) {

                                String url = "https://merchant-portal.example/Merchant/reward/merchantStoredetail/" + selectedStore.getStore_id();
                                Intent openStoreIntent = new Intent(context, OrderPizzaActivity.class);
                                openStoreIntent.putExtra("OpenStore", url);
                                context.startActivity(openStoreIntent);

                            } else {
                                listener2.usePreferredLocation(selectedStore);

                            }
                            // Closes the dialog after either branch.
                            dialog.dismiss();

                        }
                        if (position == 1) {
                            listener2.getMyDirection(selectedStore);
                            dialog.dismiss();

                        }
                        if (position == 2) {
                            listener2.subscribe(selectedStore);
                            dialog.dismiss();

                        }

                }
            }

        });

        dialog.setView(dialogView);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });
        dialog.show();
        return dialog;
    }
}
