/*
 * Shows the store screen: a product list that switches to a blank placeholder when there are no
 * products, plus close and purchase-list actions. Views are bound in onCreateView, and the
 * adapter, decoration and listeners are set up in onActivityCreated. It then subscribes to the
 * shared view model's product LiveData, and each emission swaps the visibility of the list and the
 * placeholder and pushes the items into the adapter. Tapping a row looks up that position's
 * product and opens the product screen with its id.
 */
package com.cyvotor.pablo.presentation.store;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.component.decoration.DividerDecoration;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.presentation.FadeScrollListener;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.presentation.purchaselist.PurchaseListActivity;
import com.cyvotor.pablo.view.FontTextView;

import java.util.List;

import javax.inject.Inject;

public class StoreFragment extends UnbindableFragment {
    private static final String TAG = "StoreFragment";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_purchase_list)
    TextView mTvPurchaseList;

    @BindView(R.id.layout_title)
    ConstraintLayout mLayoutTitle;

    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;

    @BindView(R.id.layout_blank)
    ViewGroup mLayoutBlank;

    @BindView(R.id.blankImage)
    ImageView mBlankImage;

    @BindView(R.id.blankText)
    FontTextView mBlankText;

    @BindView(R.id.divider_bottom_of_title)
    View mDividerBottomOfTitle;

    /**
     * Filled by injection, so it must be set before onActivityCreated calls observeViewModel.
     */
    @Inject
    StoreViewModel viewModel;

    @Inject
    RequestManager requestManager;

    /**
     * Created in setupViews, so it is null until onActivityCreated has run.
     */
    private ProductAdapter productAdapter;

    @Inject
    GifBitmapLoader imageLoader;

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment StoreFragment.
     */
    public static StoreFragment newInstance() {
        Bundle args = new Bundle();
        StoreFragment instance = new StoreFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // The unbinder is kept so onDestroyView can clear these view references.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before observeViewModel so the adapter exists before the first product list
        // arrives, since LiveData can deliver a stored value right away.
        setupViews();
        observeViewModel();
    }

    private void setupViews() {
        mBlankText.setText(requireContext().getString(R.string.product_empty));
        mRvProducts.setHasFixedSize(true);
        productAdapter = new ProductAdapter(requestManager, imageLoader);
        mRvProducts.setAdapter(productAdapter);
        DividerDecoration itemDecoration = new DividerDecoration(getContext());
        itemDecoration.setSize(0, 0, 19);
        mRvProducts.addItemDecoration(itemDecoration);
        // The click callback reads the adapter's current items, so the position must be valid for
        // the list most recently passed to setItems.
        mRvProducts.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                ProductWithPixels productWithPixels = productAdapter.getItem(position);
                // Only the product id is passed on, and the product screen works from that id.
                ProductActivity.launchFromFragment(StoreFragment.this, productWithPixels.getProduct().getProductId());
            }
        }));
        mRvProducts.addOnScrollListener(new FadeScrollListener(mDividerBottomOfTitle, false));
    }

    private void observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop while it is stopped and end when it
        // is destroyed.
        viewModel.getProducts().observe(this, this::showProducts);
    }

    /**
     * Expects a non-null list. For example, with zero products the placeholder is shown, the list
     * is hidden, and the empty list is still passed to the adapter.
     */
    private void showProducts(List<ProductWithPixels> products) {
        boolean isEmpty = products.size() == 0;
        mLayoutBlank.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRvProducts.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        productAdapter.setItems(products);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the super call and clears the view fields, so no view may be touched after
        // this point.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        // getActivity can be null once the fragment is detached, and in that case the click does
        // nothing.
        Optional.ofNullable(getActivity())
                .ifPresent(Activity::finish);
    }

    @OnClick(R.id.tv_purchase_list)
    public void onPurchaseListButtonClicked() {
        PurchaseListActivity.start(this);
    }
}
