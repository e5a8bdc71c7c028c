/*
 * Shows the user's purchased products and lets them restore purchases. The injected viewModel and
 * requestManager must be set before onActivityCreated, where setupViews builds the adapter and
 * row-click handling and observeViewModel subscribes to the products list and toast messages. Each
 * products emission switches between the list and the empty-state layout and passes the items to
 * the adapter. Tapping a row opens that product, the close button finishes the activity, and the
 * restore button asks the view model to restore.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.component.decoration.DividerDecoration;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.view.FontTextView;

import java.util.List;

public class PurchaseListFragment extends UnbindableFragment {

    public static PurchaseListFragment newInstance() {
        return new PurchaseListFragment();
    }

    /**
     * Set through PurchaseListFragmentInjector; both are used in setupViews and observeViewModel
     * without null checks, so they must be in place before onActivityCreated.
     */
    PurchaseListViewModel viewModel;
    RequestManager requestManager;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_title)
    ConstraintLayout mLayoutTitle;
    @BindView(R.id.rv_purchase_list)
    RecyclerView mRvPurchaseList;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_restore_purchase)
    TextView mTvRestorePurchase;
    @BindView(R.id.divider_bottom_of_title)
    View mDividerBottomOfTitle;
    @BindView(R.id.blankImage)
    ImageView mBlankImage;
    @BindView(R.id.blankText)
    FontTextView mBlankText;
    @BindView(R.id.layout_blank)
    ViewGroup mLayoutBlank;

    private PurchaseListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_purchase_list, container, false);
        // Binding fills the @BindView fields and click handlers; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run before observeViewModel, because updateProductList writes into the
        // adapter that setupViews creates.
        setupViews();
        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view hierarchy is destroyed.
        unbinder.unbind();
    }

    private void setupViews() {
        mBlankText.setText(requireContext().getString(R.string.product_empty_purchase_list));
        mRvPurchaseList.setHasFixedSize(true);

        // The adapter receives the injected RequestManager, which each row uses to load its cover.
        adapter = new PurchaseListAdapter(requestManager);
        mRvPurchaseList.setAdapter(adapter);
        DividerDecoration decoration = new DividerDecoration<>(requireContext());
        decoration.setSize(0, 0, 14.0F);
        mRvPurchaseList.addItemDecoration(decoration);
        mRvPurchaseList.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The touched position indexes the adapter's current items, so the product opened
                // is the one shown in that row.
                ProductWithPixels productWithPixels = adapter.getItem(position);
                String productId = productWithPixels.getProduct().getProductId();
                ProductActivity.launchFromFragment(PurchaseListFragment.this, productId);
            }
        }));
    }

    private void observeViewModel() {
        // Both observers use the fragment itself as lifecycle owner, so delivery follows the
        // fragment's lifecycle.
        viewModel.getProducts().observe(this, this::updateProductList);
        viewModel.getMessage().observe(this, this::showToast);
    }

    private void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void updateProductList(List<ProductWithPixels> products) {
        // An empty list shows the blank layout and hides both the list and the restore button. For
        // example, 0 products makes the blank visible, while 3 products show the list and the
        // restore button.
        boolean isBlankVisible = products.size() == 0;
        mLayoutBlank.setVisibility(isBlankVisible ? View.VISIBLE : View.GONE);
        mRvPurchaseList.setVisibility(isBlankVisible ? View.GONE : View.VISIBLE);
        mTvRestorePurchase.setVisibility(isBlankVisible ? View.GONE : View.VISIBLE);

        // The adapter receives the list in both cases, including when it is empty.
        adapter.setItems(products);
    }

    @OnClick(R.id.iv_close)
    public void onCloseButtonClicked() {
        // getActivity returns null when the fragment is not attached, so finish is called only
        // when an activity is present.
        Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
    }

    @OnClick(R.id.tv_restore_purchase)
    public void onRestorePurchaseCliked() {
        // Completion is reported back through the view model's message event and shown by
        // showToast.
        viewModel.restorePurchases();
    }
}
