/*
 * Product detail page: a header with title, price and background color, a child fragment with
 * product info, a grid of pixel items, and buttons to buy or restore. After the view is bound,
 * onActivityCreated builds the list and then subscribes to the view model's LiveData. The
 * purchased and loading states together decide which purchase bar is shown. A buy event starts
 * listening for a pixel ID, which either closes the task or shows a completion dialog. Scrolling
 * shifts the info panel up and fades in the title bar.
 */
package com.cyvotor.pablo.presentation.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.PlaylistEntry;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.decoration.GridSpacingDecoration;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.navigation.Tab;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.FragmentUtils;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

import io.reactivex.Flowable;

import java.util.List;

public class ProductFragment extends UnbindableFragment {

	private static final String TAG = "ProductFragment";

	@BindView(R.id.layout_title) ConstraintLayout layoutTitle;
	@BindView(R.id.iv_close) ImageView ivClose;
	@BindView(R.id.tv_title)TextView tvTitle;
	@BindView(R.id.tv_purchase)TextView tvPurchase;
	@BindView(R.id.tv_consume)TextView tvConsume;
	@BindView(R.id.rv_items)RecyclerView rvItems;
	@BindView(R.id.layout_product_Info) ViewGroup layoutProductInfo;
	@BindView(R.id.layout_purchase) RoundedConstraintLayout mLayoutPurchase;
	@BindView(R.id.tv_purchase_completed)TextView mTvPurchaseCompleted;
	@BindView(R.id.layout_purchase_completed) RoundedConstraintLayout mLayoutPurchaseCompleted;
	@BindView(R.id.tv_price)TextView mTvPrice;


	ProductViewModel viewModel;

	com.bumptech.glide.RequestManager requestManager;
	GifBitmapLoader gifBitmapLoader;
	/**
	 * Created in setupRecyclerView with the injected request manager and GIF loader, and shared
	 * with the click listener to resolve tapped items.
	 */
	private PixelItemAdapter adapter;
	/**
	 * Kept so onDestroyView can dismiss a dialog that is still showing.
	 */
	private Dialog dialog;

	public static ProductFragment newInstance() {
		return new ProductFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		this.unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupRecyclerView();
		observeViewModel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super nulls every bound view, so nothing may touch them later.
		unbinder.unbind();
		dismissDialog();
	}

	private void setupRecyclerView() {
		// Replaces rather than adds, so the info panel is set up fresh each time the list is
		// built.
		FragmentUtils.replaceFragment(
				getChildFragmentManager(), R.id.layout_product_Info, "productInfoFragment", () -> ProductInfoFragment.newInstance());

		rvItems.setHasFixedSize(true);
		adapter = new PixelItemAdapter(requestManager, gifBitmapLoader);
		rvItems.setAdapter(adapter);

		GridSpacingDecoration decoration = new GridSpacingDecoration(2, 5, false, false);
		rvItems.addItemDecoration(decoration);

		rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int scrollOffset = 0;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// dy is summed because the listener reports only deltas. An info panel 400 px high
				// fades the title over 40 px, so at 20 px alpha is 0.5, clamped to the range 0 to
				// 1.
				scrollOffset = scrollOffset + dy;
				layoutProductInfo.setTranslationY(-scrollOffset);
				float alpha = Math.max(Math.min(scrollOffset / (layoutProductInfo.getHeight() / 10f), 1f), 0f);
				layoutTitle.setAlpha(alpha);
			}
		});

		rvItems.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				super.onItemClick(view, position);
				// Unset LiveData values count as false. Items open only once the product is
				// purchased or a subscription is in progress.
				boolean isPurchased = (Boolean) com.annimon.stream.Optional.ofNullable(viewModel.getPurchasedLiveData().getValue()).orElse(false);
				boolean isLoading = (Boolean) com.annimon.stream.Optional.ofNullable(viewModel.getLoadingLiveData().getValue()).orElse(false);

				if (isPurchased || isLoading) {
					PixelItem item = (PixelItem) adapter.getItem(position);
					PixelMainActivity.launchItem(requireContext(), PixelActivity.class, item, false);
				}
			}
		}));
	}

	private void finishActivity(Unit unit) {
		// getActivity is null once the fragment is detached, so the finish is skipped then.
		com.annimon.stream.Optional.ofNullable(getActivity())
			.ifPresent(Activity::finish);
	}

	private void observeViewModel() {
		viewModel.getFinishEvent().observe(this, unit -> finishActivity(unit));
		viewModel.getProductLiveData().observe(this, productWithPixels -> bindProduct(productWithPixels));
		viewModel.getPixelItemsLiveData().observe(this, pixelItems -> submitItems(pixelItems));
		viewModel.getBuyEvent().observe(this, unit -> refreshPurchaseMessage(unit));

		// combineLatest emits only after both LiveData streams have delivered a value, then on
		// every later change of either one.
		Flowable.combineLatest(
				LiveDataReactiveStreams.toPublisher(this, viewModel.getPurchasedLiveData()),
				LiveDataReactiveStreams.toPublisher(this, viewModel.getLoadingLiveData()),
				Pair::create)
				.subscribe(pair -> updatePurchaseButtons(pair));

		viewModel.getTokenLiveData().observe(this, token -> showMessage(token));
	}

	/**
	 * Each buy event starts a new observation of the pixel ID subject.
	 */
	private void refreshPurchaseMessage(Unit unit) {
		observePurchaseResult();
	}

	private void updatePurchaseButtons(Pair pair) {
		updatePurchaseState((boolean)pair.first, (boolean)pair.second);
	}

	private void bindProduct(ProductWithPixels productWithPixels) {
		Product product = productWithPixels.getProduct();

		// The stored color lacks the hash, so "1a2b3c" becomes "#1a2b3c". parseColor throws
		// IllegalArgumentException on a malformed value.
		final int bgColor = Color.parseColor("#" + product.getBgColor());
		layoutTitle.setBackgroundColor(bgColor);
		mLayoutPurchase.setClippedBackgroundColor(bgColor);

		String productName = product.getProductName();
		if(!TextUtils.isEmpty(productName)) {
			// Newlines become spaces so the title shows on one line.
			productName = productName.replaceAll("\n"," ");
		}
		tvTitle.setText(productName);
		// Applies the percentage discount: a price of 4.99 with discount 20 gives 4.99 * 80 / 100
		// = 3.992, shown as "US $ 3.99".
		mTvPrice.setText(String.format("US $ %.2f",product.getPrice() * (100.0 - product.getDiscount()) / 100.0));
	}

	private void submitItems(final List<PixelItem> pixelItems) {
		adapter.setItems(pixelItems);
	}

	/**
	 * Either flag hides the buy bar and shows the completed bar. The text reads as subscribing
	 * whenever subscribing is true, even if the product is also purchased.
	 */
	private void updatePurchaseState(boolean isPurchased, boolean subscribing) {
		mLayoutPurchase.setVisibility(isPurchased || subscribing ? View.GONE : View.VISIBLE);
		mLayoutPurchaseCompleted.setVisibility(isPurchased || subscribing ? View.VISIBLE : View.GONE);
		mTvPurchaseCompleted.setText(subscribing ? R.string.subscription_subscribing : R.string.product_purchase_complete);
	}

	@OnClick(R.id.iv_close)
	public void onCloseClicked() {
		com.annimon.stream.Optional.ofNullable(getActivity())
				.ifPresent(Activity::finish);
	}

	@OnClick(R.id.layout_purchase)
	public void onBuyClicked() {
		viewModel.purchase(requireActivity());
	}

	@OnClick(R.id.tv_consume)
	public void onConsumeClicked() {
		viewModel.restore();
	}

	private void dismissDialog() {
		if(dialog!= null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void observePurchaseResult() {
		viewModel.getPixelIdSubject()
				.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
				.subscribe(pixelId -> showPurchaseResult(pixelId));
	}

	private void showPurchaseResult(String pixelId) {
		// A non-empty ID closes this activity and the ones below it with the same affinity. An
		// empty ID shows a dialog instead.
		if (!TextUtils.isEmpty(pixelId)) {
			com.annimon.stream.Optional.ofNullable(getActivity())
					.ifPresent(Activity::finishAffinity);
		} else {
			dialog = new PixelDialog.PixelDialogBuilder(requireContext(), false)
					.setTitleRes(R.string.product_purchase_complete)
					.setMessageRes(R.string.product_purchase_complete_message)
					.setPositiveButton(R.string.product_purchase_complete_shortcuts, (view) -> onShortcutsClicked(view))
					.setNegativeButton(R.string.close, null)
					.build();
			dialog.show();
		}
	}

	private void onShortcutsClicked(View view) {
		com.annimon.stream.Optional.ofNullable(getActivity())
			.ifPresent(Activity::finishAffinity);
		BusHolder.getInstance().post(new PlaylistEntry(Tab.My, false));
	}

	/**
	 * Shows the token text from the view model in a plain alert with a single OK button.
	 */
	private void showMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(Message);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
