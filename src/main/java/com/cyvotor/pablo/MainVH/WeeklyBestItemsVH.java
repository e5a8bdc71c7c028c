/*
 * Row holder for the weekly best section, showing a title, an update-date line and a horizontal,
 * snapping list of at most ten pixel items plus a trailing placeholder. The constructor wires the
 * inner RecyclerView once, and bind refills it for each section. A scroll listener and bind share
 * the first visible position through the ScrollStateStore singleton under its firstKey, so the
 * list reopens where the user left it after the row is recycled.
 */
package com.cyvotor.pablo.MainVH;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.component.adapter.ScrollStateStore;
import com.cyvotor.pablo.model.DummyPixelItem;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemListAdapter;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FontAsset;
import com.cyvotor.pablo.util.NumberHighlighter;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.view.component.PagingClipEndSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class WeeklyBestItemsVH extends BaseItemVH<WeeklyBestItemsSectionViewData> {

  @BindView(R.id.weekly_best_100_title)
  FontTextView titleView;
  @BindView(R.id.weekly_best_100_desc)
  FontTextView descView;
  @BindView(R.id.weeklyBestRV)
  RecyclerView weeklyBestRV;

  ItemClickCallback listener;
  /**
   * Passed to the adapter as well as used for clicks on the whole row.
   */
  ItemClickCallback<WeeklyBestItemsSectionViewData> itemClickListener;
  private PixelItemListAdapter adapter;
  private WeeklyBestItemsSectionViewData item;
  int titleTopMargin;
  private SnapHelper snapHelper;

  public WeeklyBestItemsVH(ViewGroup root, ItemClickCallback listener,
      ItemClickCallback<WeeklyBestItemsSectionViewData> itemClickListener, RequestManager requestManager, GifBitmapLoader loader) {
    super(LayoutInflater.from(root.getContext())
        .inflate(R.layout.weekly_best_100_layout, root, false));
    ButterKnife.bind(this, this.itemView);
    this.listener = listener;
    this.itemClickListener = itemClickListener;
    adapter = new PixelItemListAdapter(listener, itemClickListener, requestManager, loader);
    weeklyBestRV.addItemDecoration(createItemDecoration(this.itemView.getContext()));
    // Clears any fling listener before setupDecoration attaches the snap helper, which would
    // otherwise fail on an already present listener.
    weeklyBestRV.setOnFlingListener(null);
    weeklyBestRV.setHasFixedSize(true);
    weeklyBestRV.setLayoutManager(new LinearLayoutManager(this.itemView.getContext(), RecyclerView.HORIZONTAL, false));

    setupDecoration();
    weeklyBestRV.setAdapter(adapter);
    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // item is only set in bind, so a click before the first bind passes null.
        itemClickListener.onItemClick(item);
      }
    });

    // Captures the layout's original top margin once, so bind can offset from it and repeated
    // binds do not keep moving the title up.
    titleTopMargin = ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).topMargin;

    weeklyBestRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        Optional.of(rv.getLayoutManager()).ifPresent(layoutManager -> {
          logScrollPosition(layoutManager);
        });
      }

      // Saves the first visible position so it can be restored when the row is bound again.
      private void logScrollPosition(RecyclerView.LayoutManager layoutManager) {
        if(layoutManager instanceof LinearLayoutManager) {
          int index = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
          if(index > -1) {
            Log.d("weeklyScrollState", "put In index : " + index);
            ScrollStateStore.getInstance().putPosition(ScrollStateStore.getInstance().firstKey, index);
          }
        }
      }
    });
  }

  /**
   * Applies language-specific title spacing, formats the title and date texts, restores the saved
   * scroll position, then hands at most ten items and a placeholder to the adapter.
   */
  @Override public void bind(WeeklyBestItemsSectionViewData item, int position) {

    Log.d("weeklyEquality", "vh id : " + this.hashCode());
    this.item = item;
    // Non-Korean titles get line spacing reduced by 2dp; Korean titles are moved up 3dp from the
    // captured original margin instead.
    if(!DeviceInfo.isKorean()) {
      titleView.setLineSpacing((int) DisplayUtils.dipToPx(-2.0F), 1f);
    } else {
      ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).topMargin =
          titleTopMargin + (int) DisplayUtils.dipToPx(-3.0F);
    }

    adapter.setSectionData(this.item);
    String title = this.itemView.getResources().getString(R.string.weekly) +"\nBEST 100";
    // Example: an update date formatted by DateFormats followed by a space and the localized
    // update word.
    String desc = DateFormats.formatDate(this.item.getUpdateAt()) + " " + this.itemView.getResources().getString(R.string.update);
    NumberHighlighter.highlightNumbers(titleView, title, FontAsset.Roboto_Black.getFontPath(),
        FontAsset.Noto_Bold.getFontPath());
    NumberHighlighter.highlightNumbers(descView, desc, FontAsset.Roboto_Regular.getFontPath(),
        FontAsset.Noto_Regular.getFontPath());

    ArrayList<PixelItem> extractSetPixels = this.item.getPixelItemList();

    // Restore the scroll position saved by the scroll listener.
    int index = ScrollStateStore.getInstance().getPosition(ScrollStateStore.getInstance().firstKey);
    Log.d("weeklyScrollState", "pop out index : "+index+" Thread Id : "+Thread.currentThread().getId());
    if(index > -1) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) weeklyBestRV.getLayoutManager();
      // Positions past the first get a 27dp offset, the same value the snap helper uses, so the
      // restored item lines up with where snapping would place it; position 0 sits flush.
      layoutManager.scrollToPositionWithOffset(index, index > 0? (int) DisplayUtils.dipToPxWithContext(this.itemView.getContext(), 27): 0);
    }

    // At most ten items, followed by a placeholder item.
    if(extractSetPixels != null && extractSetPixels.size() > 0) {
      int fetchSize = extractSetPixels.size();
      // The subList view is copied so adding the placeholder does not change the section's own
      // list; 25 items give 10 plus the placeholder, 4 items give 4 plus the placeholder. With a
      // null or empty list, setItems is skipped and the adapter keeps its earlier items.
      List<PixelItem> pixels = new ArrayList<>(extractSetPixels.subList(0, fetchSize >= 10? 10: fetchSize));
      pixels.add(new DummyPixelItem());
      adapter.setItems(pixels);
    }

  }

  /**
   * Creates the paging snap helper once with a 27dp offset, then detaches it and reattaches it to
   * this list, clearing the fling listener first since attaching fails while one is set.
   */
  private void setupDecoration() {
    if(snapHelper == null) {
      int offset = (int) DisplayUtils.dipToPx(27);
      snapHelper = new PagingClipEndSnapHelper(1, offset);
    }
    weeklyBestRV.setOnFlingListener(null);
    snapHelper.attachToRecyclerView(null);
    snapHelper.attachToRecyclerView(weeklyBestRV);
  }

  /**
   * Converts dp to pixels for three Rect offsets: 27dp left and -1dp right, only -1dp right, and
   * all zero, passed to EdgeSpacingItemDecoration in the order end edge, interval, zero.
   */
  private RecyclerView.ItemDecoration createItemDecoration(Context context) {
    Rect nInterval = new Rect((int) DisplayUtils.dipToPxWithContext(context, 27), 0, (int) DisplayUtils.dipToPxWithContext(context, -1), 0);
    Rect endEdge = new Rect(0, 0, (int) DisplayUtils.dipToPxWithContext(context, -1), 0);
    Rect zero = new Rect(0, 0, 0, 0);
    return new EdgeSpacingItemDecoration(
        endEdge,
        nInterval,
        zero);
  }

}
