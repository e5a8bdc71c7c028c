/*
 * Shows a row of banners in a horizontal list that pages one item at a time. The layout manager,
 * snap helper, spacing and adapter are all set up once in the constructor, so bind only swaps the
 * banner list.
 */
package com.cyvotor.pablo.MainVH;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.component.adapter.BannerAdapter;
import com.cyvotor.pablo.model.MultipleBodyBannersSectionViewData;
import com.cyvotor.pablo.model.ScrollInterceptListeners;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.view.component.PagingClipEndSnapHelper;

public class MultipleBodyBannersVH extends BaseItemVH<MultipleBodyBannersSectionViewData> {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  private SnapHelper snapHelper;
  private BannerAdapter bannerAdapter;
  private MultipleBodyBannersSectionViewData currentBanners;

  public MultipleBodyBannersVH(
      ViewGroup parent,
      ItemClickCallback itemClickCallback,
      RequestManager imageLoader) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_banner_container, parent, false));
    ButterKnife.bind(this, itemView);
    // One adapter per holder, fed on every bind through setItems.
    bannerAdapter = new BannerAdapter(itemClickCallback, imageLoader);
    recyclerView.addItemDecoration(createItemDecoration());
    recyclerView.setHasFixedSize(true);
    recyclerView.addOnItemTouchListener(ScrollInterceptListeners.createVerticalScrollListener());
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // The snap helper is attached after the layout manager is set, so the helper starts on a list
    // that already has its layout.
    attachSnapHelper();
    recyclerView.setAdapter(bannerAdapter);
  }

  @Override
  public void bind(MultipleBodyBannersSectionViewData viewData, int position) {
    // Kept as the data last bound; only its banners reach the adapter.
    currentBanners = viewData;
    bannerAdapter.setItems(currentBanners.getBanners());
  }

  /**
   * Called once from the constructor, so the helper is created only once per holder. It clears the
   * fling listener and detaches before attaching, because SnapHelper throws if a fling listener is
   * already installed.
   */
  private void attachSnapHelper() {
    if (snapHelper == null) {
      int padding = (int) DisplayUtils.dipToPx(16);
      snapHelper = new PagingClipEndSnapHelper(1, padding);
    }

    recyclerView.setOnFlingListener(null);
    snapHelper.attachToRecyclerView((RecyclerView) null);
    snapHelper.attachToRecyclerView(recyclerView);
  }

  /**
   * The first item gets 16dp on the left and every item but the last gets 8dp on the right, giving
   * an 8dp gap between banners. The last item gets 16dp on the right, which matches the 16dp
   * padding given to the snap helper.
   */
  private RecyclerView.ItemDecoration createItemDecoration() {
    Rect firstItem =
        new Rect((int) DisplayUtils.dipToPx(16), (int) DisplayUtils.dipToPx(0), (int) DisplayUtils.dipToPx(8), 0);
    Rect middleItem = new Rect((int) DisplayUtils.dipToPx(0), (int) DisplayUtils.dipToPx(0), (int) DisplayUtils.dipToPx(8), 0);
    Rect lastItem =
        new Rect((int) DisplayUtils.dipToPx(0), (int) DisplayUtils.dipToPx(0), (int) DisplayUtils.dipToPx(16),
            (int) DisplayUtils.dipToPx(0));
    return new EdgeSpacingItemDecoration(middleItem, firstItem, lastItem);
  }


}
