/*
 * Displays a promotion list handed in through the fragment's arguments, together with a Vendor,
 * and lets a detail screen report changes back. newInstance stores both as serializable arguments;
 * onCreateView reads them and then either builds a PromotionAdapter2 sized to the screen width or
 * shows the no-promotion layout. The two presenters are created only in setupList and report back
 * through the PromotionCallback and AddToPromotionListener methods, which manage a loading dialog
 * and show the server's messages as toasts.
 */
package com.zaldalor.punchorello.staging.Promotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldalor.adapter.PromotionAdapter2;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.PromotionListHolder;
import com.zaldalor.model.PromotionItem;
import com.zaldalor.model.Vendor;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.contract.PromotionDiscardContract;
import com.zaldalor.presenter.PromotionDiscardPresenter;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.util.NetworkChecker;
import com.zaldalor.view.AddToPromotionListener;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenter;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter.PromotionOnlyPresenterImpl;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.view.PromotionCallback;
import com.zaldalor.util.AppContextWrapper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PromotionOnlyFragment extends Fragment
    implements View.OnClickListener,
        PromotionCallback, AddToPromotionListener {
    private List<PromotionItem> promotions = new ArrayList<>();
    private PromotionOnlyPresenter presenter;
    private PromotionDiscardContract discardPresenter;
    private RecyclerView recyclerView;
    private PromotionAdapter2 adapter;
    private NetworkChecker networkHelper;
    private PromotionListHolder holder;
    private LinearLayout noPromotionLayout;
    private LoadingDialog loadingDialog;
    private Vendor vendor;

    /**
     * Both objects travel as Serializable arguments and are read back in onCreateView.
     */
    public static PromotionOnlyFragment newInstance(PromotionListHolder holderPromotion, Vendor vendor) {
        PromotionOnlyFragment fragment = new PromotionOnlyFragment();
        Bundle args = new Bundle();
        args.putSerializable("promotionListHolder", holderPromotion);
        args.putSerializable("vendor", vendor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelper = new NetworkChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the arguments in onCreateView means the list is taken from them again whenever
        // the view is recreated.
        holder = (PromotionListHolder) getArguments().getSerializable("promotionListHolder");
        promotions = holder.getPromotionList();
        vendor = (Vendor)getArguments().getSerializable("vendor");

        View view = inflater.inflate(R.layout.fragment_promotion_only_v2, container, false);
        initViews(view);
        // An empty list skips setupList, so the adapter and both presenters are not created.
        if (!promotions.isEmpty()) {
            setupList();
        } else {
            recyclerView.setVisibility(View.GONE);
            noPromotionLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private View initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_promotion_only_recyclerview);
        noPromotionLayout = (LinearLayout) view.findViewById(R.id.fragment_promotion_only_no_promotion_layout);
        return view;
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // getSize reports the display size in pixels, and its x value is the full screen width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Rows are sized to the screen width minus 20dp. For example, a 1080px screen with density
        // 2.625 gives 20 * 2.625 = 52.5, rounded to 53, leaving 1027px.
        width = width - dpToPx(20);
        // Math.round on the int widens it to float and returns the same whole number, and the
        // string round trip leaves it unchanged, so parsedWidth equals width.
        int parsedWidth = Integer.parseInt(String.valueOf(Math.round(width)));
        adapter = new PromotionAdapter2(getActivity(), promotions, parsedWidth, this, vendor);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Both presenters take this fragment as their callback, and they are created after the
        // adapter that also receives it.
        presenter = new PromotionOnlyPresenterImpl(this);
        discardPresenter = new PromotionDiscardPresenter(this);
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // This uses the logical density rather than xdpi, the horizontal physical density, so the
        // result matches the dp unit.
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public void onClick(View v) {
        if (networkHelper.isNetworkAvailable()) {
            switch (v.getId()) {

            }
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(R.string.no_active_network_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(ProgressKey progressKey) {
        // Each call creates a new dialog and replaces the stored reference, so dismissProgress
        // closes only the most recent one.
        loadingDialog = new LoadingDialog(getActivity());
        int applicationId = new AppContextWrapper(RewardCardActivity.getInstance()).getApplicationId();

        loadingDialog.show();
        // The indicator is built from RewardCardActivity's instance rather than this fragment's
        // activity and is set as the dialog content after show. Application id 1 gets the
        // line-scale style and every other id gets the ball-spin style; the color is the same for
        // all.
        AVLoadingIndicatorView progressbar = new AVLoadingIndicatorView(RewardCardActivity.getInstance(), null, com.wang.avi.R.style.AVLoadingIndicatorView_Large);
        if (applicationId != 1) {
            progressbar.setIndicator("BallSpinFadeLoaderIndicator");
        }
        else {
            progressbar.setIndicator("LineScaleIndicator");
        }
        progressbar.setIndicatorColor(RewardCardActivity.getInstance().getResources().getColor(R.color.freshslice_green));
        loadingDialog.setContentView(progressbar);
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Both handled keys show the server message; any other key is ignored.
        switch (progressKey) {
            case ADD_TO_MY_PROMOTION:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();

                break;
            case SET_PROMOTION_DISCARD:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        // Handled the same way as onSuccess: both keys toast the message and any other key is
        // ignored.
        switch (progressKey) {
            case ADD_TO_MY_PROMOTION:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SET_PROMOTION_DISCARD:
                Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked here. RESULT_OK with data updates one row from the returned
        // extras; result code 3 is passed on to the host activity with an empty intent.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                updatePromotionStatus(data.getIntExtra("promotion_position", -1),
                        data.getStringExtra("in_my_promotion"));
            }
        } else if (resultCode == 3) {
            Intent intent = new Intent();
            this.getActivity().setResult(3, intent);
        }
    }

    private void updatePromotionStatus(int position, String code) {
        // The position comes from the returned extras and must index into the adapter's list; the
        // code string is stored on that item and only that row is redrawn.
        PromotionItem promotionItem = adapter.getData().get(position);
        promotionItem.setIn_my_promotion(code);
        adapter.notifyItemChanged(position);

        if (promotions.isEmpty()) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onAddToMyPromotionSuccess(ProgressKey progressKey, ErrorInfo errorInfo) {
        // The server's message is shown as a toast.
        Toast.makeText(getActivity(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
