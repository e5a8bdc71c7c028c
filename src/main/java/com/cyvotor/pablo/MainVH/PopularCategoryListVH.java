/*
 * Shows a titled horizontal list of category icons. The adapter and spacing are created in the
 * constructor, the layout manager and adapter are installed lazily on the first bind, and each
 * bind only refreshes the title and the category list. A tap on the item view outside the list
 * passes that view to a separate callback, while taps on icons go to the category callback through
 * the adapter.
 */
package com.cyvotor.pablo.MainVH;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PopularCategoryListSectionViewData;
import com.cyvotor.pablo.model.ScrollInterceptListeners;
import com.cyvotor.pablo.presentation.categorygroup.CategoryIconAdapter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

public class PopularCategoryListVH extends BaseItemVH<PopularCategoryListSectionViewData> {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  /**
   * Created once per holder and attached to the list only on the first bind.
   */
  private CategoryIconAdapter categoryAdapter;

  public PopularCategoryListVH(ViewGroup parent,
      ItemClickCallback<Category> categoryClickListener,
      ItemClickCallback<View> clickCallback,
      RequestManager imageLoader,
      GifBitmapLoader gifBitmapLoader) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_category_group, parent, false));
    ButterKnife.bind(this, itemView);
    categoryAdapter = new CategoryIconAdapter(imageLoader, categoryClickListener);
    recyclerView.addItemDecoration(createItemDecoration(itemView.getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.addOnItemTouchListener(ScrollInterceptListeners.createVerticalScrollListener());

    if (itemView == null) {
      Log.d("popularcategorylistvh", "itemView null!");
    }
    // Passes the tapped view itself to the callback, not a category.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickCallback.onItemClick(v);
      }
    });
  }

  @Override
  public void bind(PopularCategoryListSectionViewData viewData, int position) {

    String titleText = itemView.getContext().getString(R.string.popular_categories);
    title.setText(titleText);

    // The null checks make the first bind install the manager and the adapter, and later binds of
    // the recycled holder reuse them.
    if (recyclerView.getLayoutManager() == null) {
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(mLayoutManager);
    }

    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(categoryAdapter);
    }

    // Runs on every bind, so a recycled holder always shows the new section's categories.
    categoryAdapter.setItems(viewData.getCategories());
  }

  /**
   * Outer edges get 16dp and each side facing a neighbour gets 9.5dp, so neighbouring icons end up
   * 19dp apart.
   */
  private RecyclerView.ItemDecoration createItemDecoration(Context context) {
    Rect firstItem = new Rect((int) DisplayUtils.dipToPxWithContext(context, 16), 0, (int) DisplayUtils.dipToPxWithContext(context, 9.5f), 0);
    Rect middleItem = new Rect((int) DisplayUtils.dipToPxWithContext(context, 9.5f), 0, (int) DisplayUtils.dipToPxWithContext(context, 9.5f), 0);
    Rect lastItem = new Rect((int) DisplayUtils.dipToPxWithContext(context, 9.5f), 0, (int) DisplayUtils.dipToPxWithContext(context, 16), 0);
    return new EdgeSpacingItemDecoration(middleItem, firstItem, lastItem);
  }
}
