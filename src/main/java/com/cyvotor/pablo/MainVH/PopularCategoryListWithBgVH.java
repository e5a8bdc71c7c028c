/*
 * Shows the "popular categories" row: a fixed title above a horizontal list of category icons. The
 * constructor inflates the row, binds its views, builds one CategoryIconWithBgAdapter, and sets up
 * the nested list's spacing and touch handling. Each bind() fills that adapter with the section's
 * paired icon data. Category taps go to clickListener through the adapter, and a tap on the row
 * itself goes to viewClickListener.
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
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PopularCategoryListWithBgSectionViewData;
import com.cyvotor.pablo.model.ScrollInterceptListeners;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.presentation.categorygroup.CategoryIconWithBgAdapter;

public class PopularCategoryListWithBgVH extends BaseItemVH<PopularCategoryListWithBgSectionViewData> {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PopularCategoryListWithBgSectionViewData category;
    /**
     * Created once per holder in the constructor and reused by every bind, so rebinding only swaps
     * its items.
     */
    private CategoryIconWithBgAdapter categoryAdapter;

    ItemClickCallback<Category> clickListener;
    ItemClickCallback<View> viewClickListener;

    public PopularCategoryListWithBgVH(ViewGroup parent, ItemClickCallback<Category> clickListener, ItemClickCallback<View> viewClickListener, RequestManager glideManager, GifBitmapLoader imageBitmapLoader) {
        // Inflated with attachToRoot false because the RecyclerView that owns this holder attaches
        // the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_category_group, parent, false));

        // Fills title and recyclerView, so it must come before any use of recyclerView below.
        ButterKnife.bind(this, itemView);

        this.clickListener = clickListener;
        this.viewClickListener = viewClickListener;

        categoryAdapter = new CategoryIconWithBgAdapter(clickListener, glideManager);

        // Added once per holder here; adding it in bind() would stack another set of offsets on
        // each rebind.
        recyclerView.addItemDecoration(createItemDecoration(itemView.getContext()));
        recyclerView.setHasFixedSize(true);

        // Installs the touch listener from ScrollInterceptListeners on the nested horizontal list.
        recyclerView.addOnItemTouchListener(ScrollInterceptListeners.createVerticalScrollListener());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the whole row passes the row's view to the callback, not a category.
                viewClickListener.onItemClick(v);
            }
        });
    }

    @Override
    public void bind(PopularCategoryListWithBgSectionViewData category, int position) {
        this.category = category;

        // The title comes from a string resource, never from the bound data.
        String categoryTitle = itemView.getContext().getString(R.string.popular_categories);

        title.setText(categoryTitle);

        // The layout manager and adapter are attached only on the first bind; later binds reuse
        // them and only replace the items.
        if (recyclerView.getLayoutManager() == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(categoryAdapter);
        }

        // Replaces the adapter's items with this section's list on every bind.
        categoryAdapter.setItems(category.getPairedInfoOfCategoryIconWighBgList());
    }

    /**
     * Builds left/right offsets from the helper's results for 16 and 4: the first item gets 16
     * before and 4 after, middle items 4 on each side, the last 4 before and 16 after. Two
     * neighbours are therefore 4 + 4 = 8 apart, and the list has 16 at each outer edge.
     */
    private RecyclerView.ItemDecoration createItemDecoration(Context context) {
        Rect startSpacing = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 16),
                0,
                (int) DisplayUtils.dipToPxWithContext(context, 4),
                0);

        Rect middleSpacing = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 4),
                0,
                (int) DisplayUtils.dipToPxWithContext(context, 4),
                0);

        Rect endSpacing = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 4),
                0,
                (int) DisplayUtils.dipToPxWithContext(context, 16),
                0);

        return new EdgeSpacingItemDecoration(middleSpacing, startSpacing, endSpacing);

    }
}
