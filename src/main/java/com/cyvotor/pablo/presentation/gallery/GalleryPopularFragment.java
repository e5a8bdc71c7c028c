/*
 * Shows the popular gallery as a two-column grid with pull-to-refresh, page-by-page loading, an
 * offline blank view and a placeholder image before the first data. The view model, shared view
 * model, error toaster and image loaders are never assigned here and must be set before
 * onActivityCreated. That method builds the adapter and then subscribes to view model and adapter
 * streams. Rows flow from viewModel.getItems into the adapter. A scroll near the end calls
 * viewModel.loadMore once, until the load-more-end event re-arms it. Clicks go through
 * overallViewModel to open items, dialogs or creator pages, or to toggle likes.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryProgressRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayout;

import io.reactivex.Flowable;

import java.util.List;

public class GalleryPopularFragment extends UnbindableFragment {

    @BindView(R.id.refreshLayout)
    RefreshNestedScrollAnimationLayout refreshLayout;
    @BindView(R.id.popularRecyclerView)
    RecyclerView popularRecyclerView;
    @BindView(R.id.upperDivider)
    View upperDivider;
    @BindView(R.id.networkBlank)
    View networkBlankView;
    @BindView(R.id.dummy_image)
    ImageView dummyImageView;
    @BindView(R.id.blank_button_retry)
    View retryBtn;


    /**
     * hasLoadedOnce selects the first-load path in onItemsLoaded; loadingMore lets the scroll
     * listener request one page and is set again only when the view model signals the end of that
     * load.
     */
    boolean hasLoadedOnce;
    boolean loadingMore;

    GalleryPopularAdapter adapter;
    GalleryPopularViewModel viewModel;
    GalleryOverallViewModel overallViewModel;
    ErrorToaster messageDisplayer;
    com.bumptech.glide.RequestManager glideManager;
    GifFrameLoader gifFrameLoader;

    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The upper bound, from the view model, on how many rows scrolling may request; it stays 0
     * until the subject emits.
     */
    int maxShowingCount;

    public static GalleryPopularFragment newInstance() {
        GalleryPopularFragment fragment = new GalleryPopularFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.gallery_popular, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // Reset here too because a fragment instance can outlive its view, and a new view has no
        // adapter attached yet.
        hasLoadedOnce = false;
        loadingMore = true;

        popularRecyclerView.addItemDecoration(new GalleryItemDecoration(16, 16, 0, 0));
        popularRecyclerView.setLayoutManager(createGridLayoutManager());
        popularRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
        // Shows the offline view at creation; onItemsLoaded and onNetworkError apply the same
        // check again later.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            networkBlankView.setVisibility(View.VISIBLE);
            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("Popular_PublishonInit", "GalleryPopularFragment - Observation start viewmodel id : " + viewModel.hashCode());

        // bindRefreshAndScroll creates the adapter that bindObservers subscribes to, so this order
        // is required.
        bindRefreshAndScroll();
        bindObservers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() keeps the container usable, so a recreated view can add
        // new subscriptions to it.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.blank_button_retry)
    public void onClickRetry() {
        // Only restarts loading; onItemsLoaded hides the blank view again once a connection is
        // present.
        viewModel.refresh();
    }

    private void bindRefreshAndScroll() {
        adapter = new GalleryPopularAdapter(glideManager, gifFrameLoader, overallViewModel);

        refreshLayout.setOnRefreshListener(new RefreshNestedScrollAnimationLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                if (viewModel != null) {
                    viewModel.refresh();
                    // A pull also calls requestLogin, which marks the session as logged in.
                    overallViewModel.requestLogin();
                }
            }
        });

        popularRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true whenever the list is not at the top, so
                // pull-to-refresh is disabled except at the top; a refresh still running while the
                // list can scroll both ways is reset.
                boolean down = recyclerView.canScrollVertically(-1);
                boolean upIn = recyclerView.canScrollVertically(1);
                if (refreshLayout != null) {
                    refreshLayout.setTouchDisable(down);
                    if (down && upIn) {
                        RefreshNestedScrollAnimationLayout.RefreshState state = refreshLayout.getState();
                        if (state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING
                                || state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING_PREPARE) {
                            refreshLayout.reset();
                        }
                    }
                }
            }
        });
    }

    private void bindObservers() {
        applyLoginTrigger();

        // A pageEvents value of 0 means scroll to top; other values are ignored here.
        disposables.add(overallViewModel.getPageEvents()
                .toFlowableFor(this)
                .filter((io.reactivex.functions.Predicate<Integer>) value -> value == 0)
                .subscribe((io.reactivex.functions.Consumer<Integer>) value -> onCountZero(value)));

        disposables.add(viewModel.getErrorEvent()
                .toFlowableFor(this)
                .subscribe((io.reactivex.functions.Consumer<Throwable>) error -> onNetworkError(error)));

        adapter.getSortSelections().subscribe(viewModel.getSortOptionSubject());
        // Rows are delivered on the main thread because onItemsLoaded changes views and the
        // adapter.
        disposables.add(viewModel.getItems()
                .toFlowableFor(this)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<List<GalleryRow>>) items -> onItemsLoaded(items)));

        // The init event ends the refresh animation, the load-more-end event removes progress rows
        // and re-arms paging, and the load-more-start event appends a progress row.
        disposables.add(viewModel.getInitSubject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(unit -> onBottomReached(unit)));

        disposables.add(viewModel.getLoadMoreEndSubject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(unit -> onRefreshEvent(unit)));

        disposables.add(viewModel.getLoadMoreStartSubject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(unit -> onLoadMoreEvent(unit)));

        // No thread switch is needed because the value is only stored for the scroll listener.
        disposables.add(viewModel.getMaxItemCountSubject()
                .subscribe(value -> {
                    setMaxShowingCount(value);
                }));
        disposables.add(adapter.getCuratorsAreaClicks().subscribe(holder -> {
            openItem(holder);
        }));
        disposables.add(adapter.getCuratorsTitleClicks().subscribe(holder -> {
            openMoreDialog(holder);
        }));
        // openFooter runs before toggleLike, so the adapter binds the like stream of a
        // BaseGalleryViewHolder before the like request starts.
        disposables.add(adapter.getTopItemsClicks()
                .doOnNext(GalleryPopularFragment.this::openFooter)
                .subscribe(holder -> {
                    toggleLike(holder);
                }));
        disposables.add(adapter.getPopularImageClicks().subscribe(holder -> {
            openCreator(holder);
        }));
        disposables.add(adapter.getAreaSelections().subscribe(userSeq -> {
            openCreatorById(userSeq);
        }));
    }

    // Reloads once logged in while the popular page is selected, unless it was loaded already.
    private void applyLoginTrigger() {
        // combineLatest emits nothing until login has reported true and the page count has
        // reported 0; after that, each new true or 0 emits again with the other's latest value.
        // For example, true then 0 gives the pair (true, 0), and onPairReady refreshes unless 0 is
        // in loadedIds. LATEST backpressure keeps only the newest value of each source.
        disposables.add(
                Flowable.combineLatest(
                        overallViewModel.getLoginStateSignal().toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .filter((io.reactivex.functions.Predicate<Boolean>) flag -> flag)
                                .doOnNext((io.reactivex.functions.Consumer<Boolean>) flag -> logLoading(flag)),
                        overallViewModel.getPageCountSignal().toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .filter((io.reactivex.functions.Predicate<Integer>) count -> count == 0)
                                .doOnNext((io.reactivex.functions.Consumer<Integer>) count -> logCount(count)),
                        (start, count) -> pairOf(start, count))
                        .subscribe((io.reactivex.functions.Consumer<Pair>) pair -> onPairReady(pair)));
    }

    private static void logLoading(Boolean value) {
        Log.d("rxTest_popular", value.toString());
    }

    private static void logCount(Integer value) {
        Log.d("rxTest_popular", value.toString());
    }

    private static Pair pairOf(Boolean flag, Integer count) {
        return Pair.create(flag, count);
    }

    private void onPairReady(Pair pair) {
        // contains compares with equals, so the Integer count must equal a stored tab value for
        // the refresh to be skipped; onItemsLoaded stores the popular tab's value.
        if (!overallViewModel.getLoadedIds().contains(pair.second)) {
            viewModel.refresh();
        }
    }

    private void onCountZero(Integer value) {
        scrollToTop();
        // Writing -1 back leaves the stored value non-zero once the scroll to top is done.
        overallViewModel.getPageEvents().setValueSafely(-1);
    }

    private void onNetworkError(Throwable error) {

        // Errors that arrive while a connection is present are ignored here.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            messageDisplayer.toast(error);
            networkBlankView.setVisibility(View.VISIBLE);
            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void onItemsLoaded(List<GalleryRow> items) {
        // When offline the rows are dropped and the adapter keeps its current items.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            networkBlankView.setVisibility(View.VISIBLE);
            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            return;
        } else {
            networkBlankView.setVisibility(View.GONE);
        }

        // Later loads only replace rows. The first load attaches the adapter, starts the
        // placeholder blink and switches to the refresh layout. It also records the tab in
        // loadedIds, so the login trigger does not reload it.
        if (hasLoadedOnce) {
            adapter.setItems(items);
            refreshLayout.setVisibility(View.VISIBLE);
            Log.d("Popular_Publish", "adapter setItems done-afterward load");
        } else {
            popularRecyclerView.setAdapter(adapter);
            adapter.setItems(items);
            dummyImageView.setVisibility(View.VISIBLE);
            dummyImageView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.blink));
            swapViews(dummyImageView, refreshLayout);
            hasLoadedOnce = true;
            overallViewModel.getLoadedIds().add(GalleryTabType.POPULAR.getValue());
            Log.d("Popular_Publish", "adapter setItems done-first load");
        }
    }

    private void onBottomReached(Unit unit) {
        hideRefreshing();
    }

    private void onRefreshEvent(Unit unit) {
        // loadNextPage strips progress rows, and loadingMore is set again so the next scroll near
        // the end can request another page.
        loadNextPage();
        loadingMore = true;
    }

    private void onLoadMoreEvent(Unit unit) {
        appendLoadingItem();
    }

    private void setMaxShowingCount(Integer value) {
        maxShowingCount = value;
    }

    private void openItem(RecyclerView.ViewHolder holder) {

        // The row is cast to GalleryItemRow, so the cast fails for a row of another class.
        GalleryItemRow model = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        // The lookup result is handled on the main thread because it may open an activity or show
        // a toast.
        disposables.add(overallViewModel.loadPixelItem(model).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(galleryItem -> openPixelItem(galleryItem), error -> showError(error)));
    }

    private void openPixelItem(PixelItem galleryItem) {
        // loadPixelItem returns an empty id when the repository reports false, so that case shows
        // the already-deleted message.
        if (galleryItem != null && !TextUtils.isEmpty(galleryItem.getItemId())) {
            overallViewModel.loadCategory(GalleryListType.POPULAR, galleryItem.getItemId());
            PixelMainActivity.launchItem(getContext(), PixelActivity.class, galleryItem, false);
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_delete_already), Toast.LENGTH_SHORT).show();
        }
    }

    private void showError(Throwable error) {
        messageDisplayer.toast(error);
    }

    private void openMoreDialog(RecyclerView.ViewHolder holder) {

        GalleryItemMoreDialogFragment.newInstance((GalleryItemRow) adapter.getItem(holder.getAdapterPosition()))
                .show(getActivity().getSupportFragmentManager(), "moreImages");
    }

    private void openFooter(RecyclerView.ViewHolder holder) {

        // Only a non-null BaseGalleryViewHolder reaches onFooterBound; other holders are skipped.
        com.annimon.stream.Optional.ofNullable(holder)
                .filter((com.annimon.stream.function.Predicate<RecyclerView.ViewHolder>) BaseGalleryViewHolder.class::isInstance)
                .map((com.annimon.stream.function.Function<RecyclerView.ViewHolder, BaseGalleryViewHolder>) BaseGalleryViewHolder.class::cast).ifPresent(
                footer -> onFooterBound(footer)
        );
    }

    private void onFooterBound(BaseGalleryViewHolder footer) {
        adapter.bindLikeStream(footer);
    }

    private void toggleLike(RecyclerView.ViewHolder holder) {
        GalleryItemRow galleryItem = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        // The request asks for the opposite of the row's current liked flag. doOnEvent runs for
        // success, error and empty completion alike, so the adapter's cached like for the item is
        // dropped in every outcome, before the subscriber callbacks run.
        overallViewModel.setLiked(galleryItem.getGalleryItem(), !galleryItem.isLiked())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnEvent((newValue, error) -> refreshItem(galleryItem, newValue, error))
                .subscribe(
                        newValue -> onLikeChanged(galleryItem, newValue),
                        error -> onLikeFailed(galleryItem, error));
    }

    private void refreshItem(GalleryItemRow galleryItem, Boolean newValue, Throwable error) {
        adapter.removeCachedLike(galleryItem.getItemId());
    }

    private void onLikeChanged(GalleryItemRow galleryItem, Boolean newValue) {
        // Only a newly liked result stamps likedAt with the current time and saves the item; when
        // the row has publish info, the session like count also moves by the row's liked flag.
        if (newValue) {
            galleryItem.getGalleryItem().setLikedAt(System.currentTimeMillis());

            // The save's result is not used; a failed save is only logged.
            overallViewModel.fetchComments(galleryItem.getGalleryItem())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(saved -> { }, error -> Log.e("Popular_Publish", "fetchComments error", error));
            if (galleryItem.getPublishInfo() != null) {
                overallViewModel.setAutoRefresh(galleryItem.isLiked());
            }
        }
    }

    private void onLikeFailed(GalleryItemRow galleryItem, Throwable error) {
        // On failure the row's flag is toggled back and both the view model and the adapter are
        // notified, so the grid redraws the item.
        messageDisplayer.toast(error);
        galleryItem.toggleLike();
        viewModel.notifyItemsChanged();
        adapter.notifyDataSetChanged();
    }

    private void openCreator(RecyclerView.ViewHolder holder) {
        int userSeq = ((GalleryItemRow) adapter.getItem(holder.getAdapterPosition())).getGalleryItem().getUserSeq();
        GalleryCreatorActivity.launch(getActivity(), userSeq);
        // Opening from the image records the user-detail event, while opening by area selection
        // records the curator event.
        overallViewModel.unlikeItem(userSeq);
    }

    private void openCreatorById(Integer userSeq) {
        GalleryCreatorActivity.launch(getActivity(), userSeq);
        overallViewModel.likeItem(userSeq);
    }

    private void swapViews(View a, View b) {
        // The animation is cleared before a is hidden, so the blinking placeholder stops.
        a.clearAnimation();
        a.setVisibility(View.GONE);
        b.setVisibility(View.VISIBLE);
    }

    private GridLayoutManager createGridLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // With 2 spans, a row of view type 3 fills half a line, so two such rows sit side by side.
        // Before the adapter exists, every position gets span 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 0;
                }

                // Rows of view type 3 take one column, all others the full width.
                return adapter.getItem(position).getViewType() != 3 ? 2 : 1;
            }
        });
        return layoutManager;
    }

    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.scheduleRefreshed();
        }
    }

    /**
     * Rows of view type 100 are removed, and the remaining rows are set again in their order.
     */
    private void loadNextPage() {
        List<GalleryRow> items = com.annimon.stream.Stream.of(adapter.getItems())
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryPopularFragment::isNotFooter)
                .toList();
        adapter.setItems(items);
    }

    private static boolean isNotFooter(GalleryRow item) {
        return item.getViewType() != 100;
    }

    private void appendLoadingItem() {
        List<GalleryRow> currentItems = adapter.getItems();
        // A progress row is added only after a non-empty list that ends with an item row, so
        // repeated start events don't stack progress rows. The adapter's own list is changed in
        // place: with 10 rows, the progress row lands at index 10 and notifyItemInserted(10) is
        // sent.
        if (currentItems.size() > 0) {
            if (currentItems.get(currentItems.size() - 1) instanceof GalleryItemRow) {
                currentItems.add(new GalleryProgressRow());
                adapter.notifyItemInserted(currentItems.size() - 1);
            } else {
                return;
            }
        }
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // Both values subtract 3, so their gap equals item count minus last visible index. For
            // example, with 40 rows and last visible index 37 the values are 34 and 37, and the
            // gap 3 is under 4. A page is then requested if maxShowingCount is at least 37 and
            // loadingMore is set; at index 35 the gap is 5 and nothing happens. The cast holds for
            // the GridLayoutManager set in onCreateView.
            int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - 3;
            int currentImageCount = recyclerView.getAdapter().getItemCount() - 3;
            Log.d("Scroll for More images", "maxShowingCount : " + maxShowingCount + " currentImageCount : " + currentImageCount + " lastvisiblePosition : " + lastVisiblePosition);
            if (Math.abs(dy) > 0
                    && currentImageCount <= maxShowingCount
                    && currentImageCount - lastVisiblePosition < 4
                    && loadingMore) {
                viewModel.loadMore();
                // Cleared so that further scroll events do not request the same page again.
                loadingMore = false;
            }
        }
    }

    public void scrollToTop() {
        // The field is null after unbind, so a call made between views does nothing.
        if (popularRecyclerView != null) {
            popularRecyclerView.scrollToPosition(0);
        }
    }
}
