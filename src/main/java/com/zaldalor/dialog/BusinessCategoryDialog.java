/*
 * Shows a dialog listing business categories fetched through a CategoryPresenter, which reports
 * back through the BusinessCategoryView callbacks this class implements. setUpDialog inflates the
 * layout and wires the views. When a network is available it starts the request; otherwise it
 * swaps the progress area for the no-network layout. A successful load fills the
 * businessCategories list, with an "All" entry first, and binds an adapter that forwards picks to
 * the supplied BusinessCategoryListener. setUpDialog must run before show, dismiss or any
 * callback, since they all use the dialog and views it creates.
 */
package com.zaldalor.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldalor.adapter.BusinessCategoryAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.CustomLinearLayoutManager2;
import com.zaldalor.custom.DividerDecoration;
import com.zaldalor.callback.BusinessCategoryListener;
import com.zaldalor.request.CategoryRequest;
import com.zaldalor.model.BusinessCategory;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.remote.CategoryPresenter;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.requester.CategoryRequester;
import com.zaldalor.view.BusinessCategoryView;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessCategoryDialog extends ContextWrapper implements BusinessCategoryView,View.OnClickListener{


    private AlertDialog dialog;
    private RecyclerView categoryList;
    private LinearLayout progressLayout;
    private LinearLayout noNetworkLayout;
    private Button noNetworkRetryButton;
    private LinearLayout connectionIssueLayout;
    private Button connectionRetryButton;
    /**
     * Grows with each successful load, because onGetBusinessCategorySuccess appends to it instead
     * of replacing it; hasBusinessList reads it.
     */
    private List<BusinessCategory> businessCategories=new ArrayList<>();
    private NetworkChecker networkChecker;
    BusinessCategoryListener presenter;
    private CategoryRequester categoryRequester;

    public BusinessCategoryDialog(Context base,BusinessCategoryListener presenter) {
        super(base);
        this.presenter=presenter;
        // The presenter gets this object as its view, so the request's progress, success and error
        // callbacks land on the methods below.
        categoryRequester=new CategoryPresenter(this);
        networkChecker=new NetworkChecker(this);
    }

    public AlertDialog setUpDialog(){
        dialog= new AlertDialog.Builder(this)
                .setTitle("Business Category")
                .create();
        // The dialog actually kept is the one built from this ThemeManager-themed context, so its
        // look follows that theme.
        ContextThemeWrapper context = new ContextThemeWrapper(this, new ThemeManager().getTheme());
        dialog= new AlertDialog.Builder(context)
                .setTitle("Business Category")
                .create();
        dialog.setCancelable(true);
        View dialogView=View.inflate(this,R.layout.dialog_business_category,null);
        categoryList=(RecyclerView)dialogView.findViewById(R.id.dialog_business_category_recyclerview);
        // Hidden until onGetBusinessCategorySuccess makes it visible, so only the progress,
        // no-network or connection-issue areas show while loading.
        categoryList.setVisibility(View.GONE);
        final CustomLinearLayoutManager2 linearLayoutManager = new CustomLinearLayoutManager2(this);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(linearLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        Drawable divider;
        // The getDrawable overload that takes a theme exists from API 21, so older devices use the
        // one without a theme.
        if (Build.VERSION.SDK_INT >= 21) {
            divider = getResources().getDrawable(R.drawable.divider, getTheme());
        } else {
            divider = getResources().getDrawable(R.drawable.divider);
        }
        categoryList.addItemDecoration(new DividerDecoration(divider,false,true));
        progressLayout=(LinearLayout)dialogView.findViewById(R.id.dialog_business_category_progress_layout);
        noNetworkLayout=(LinearLayout)dialogView.findViewById(R.id.dialog_business_category_no_network_layout);
        noNetworkRetryButton=(Button)dialogView.findViewById(R.id.common_no_network_layout_retry_button);
        noNetworkRetryButton.setOnClickListener(this);
        connectionIssueLayout=(LinearLayout)dialogView.findViewById(R.id.dialog_business_category_connection_issue_layout);
        connectionRetryButton=(Button)dialogView.findViewById(R.id.common_connection_issue_layout_retry_button);
        connectionRetryButton.setOnClickListener(this);
        dialog.setView(dialogView);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        // Offline, no request is made and the no-network layout replaces the progress area;
        // online, the presenter drives the progress layout through showProgress and
        // dismissProgress.
        if (networkChecker.isNetworkAvailable()) {
            categoryRequester.request(new CategoryRequest("0"));
        } else {
            progressLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    public void show(){
        dialog.show();
    }

    /**
     * Turns true after the first success, even when the server returned no categories, because the
     * "All" entry is always added.
     */
    public boolean hasBusinessList(){
        return !businessCategories.isEmpty();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    @Override
    public void onGetBusinessCategorySuccess(List<BusinessCategory> businessCategories) {
        categoryList.setVisibility(View.VISIBLE);
        // The "All" entry goes first, ahead of the fetched categories; a response of two
        // categories gives three rows, and an empty response still gives one.
        this.businessCategories.add(new BusinessCategory("","0","All"));
        this.businessCategories.addAll(businessCategories);
        // The adapter gets the whole accumulated list and the caller's listener, so a pick goes
        // straight to that listener rather than through this dialog.
        BusinessCategoryAdapter businessCategoryAdapter=new BusinessCategoryAdapter(this,this.businessCategories,presenter);
        categoryList.setAdapter(businessCategoryAdapter);
        businessCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNoBusinessCard(ErrorInfo errorInfo) {

    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // Ignores progressKey; any progress request shows the same layout.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Only shows the connection-issue layout; hiding the progress area is left to
        // dismissProgress.
        connectionIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {

    }
}
