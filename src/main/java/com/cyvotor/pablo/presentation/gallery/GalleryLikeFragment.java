/*
 * Shows the user's liked gallery items in a two-column grid with pull-to-refresh, paging, an
 * offline placeholder and an empty state. The view-model, loader, request-manager and toaster
 * fields are assigned outside this class and must be set before onActivityCreated. onCreateView
 * prepares the RecyclerView; onActivityCreated builds the adapter and then subscribes to the
 * view-model and adapter streams. Item lists pass through showItems, which chooses among offline,
 * empty and list screens; load-state events add or remove the progress row and re-arm paging.
 * Adapter clicks open an item, the more dialog, the creator screen, or toggle a like, and both
 * disposable groups are cleared in onDestroyView.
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

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GalleryLikeFragment extends UnbindableFragment {

    @BindView(R.id.likeRecyclerView)
    RecyclerView likeRecyclerView;

    /**
     * Assigned outside this class; it must be set before onActivityCreated, which uses it at once.
     */
    GalleryOverallViewModel overallViewModel;

    GalleryLikeViewModel likeViewModel;

    GifFrameLoader gifFrameLoader;

    com.bumptech.glide.RequestManager requestManager;

    ErrorToaster toaster;

    @BindView(R.id.dummy_image)
    ImageView dummyImageView;

    @BindView(R.id.upperDivider)
    View upperDivider;

    @BindView(R.id.refreshLayout)
    RefreshNestedScrollAnimationLayout refreshLayout;

    @BindView(R.id.networkBlank)
    View networkBlankView;

    @BindView(R.id.nolikedItem)
    View noLikedItemView;

    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts subscriptions
     * again when the view is recreated.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Item-list and adapter-click subscriptions, kept apart from the view-model ones but cleared
     * at the same point.
     */
    CompositeDisposable adapterDisposables = new CompositeDisposable();

    GalleryLikeAdapter adapter;

    /**
     * Starts false, so no page is requested until a more-load event arrives; the scroll listener
     * sets it false when it requests a page.
     */
    boolean canLoadMore;
    /**
     * False for each new view; the first non-empty list attaches the adapter and plays the
     * placeholder swap.
     */
    boolean initialLoadDone;

    public static GalleryLikeFragment newInstance() {
        return new GalleryLikeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gallery_like, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Reset here because the fragment instance can outlive its view.
        initialLoadDone = false;

        likeRecyclerView.addItemDecoration(new GalleryItemSpacingDecoration(16, 16, 0, 0));
        likeRecyclerView.setLayoutManager(createLayoutManager());
        // LoadMoreScrollListener casts the layout manager to LinearLayoutManager, which holds
        // because GridLayoutManager extends it.
        likeRecyclerView.addOnScrollListener(new LoadMoreScrollListener());

        // The offline screen is shown only when both connection checks fail.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            networkBlankView.setVisibility(View.VISIBLE);

            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noLikedItemView.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // likeViewModel is dereferenced here, so it must already be assigned.
        Log.d("Like_PublishonInit", "GalleryLikeFragment - Observation start viewmodel id : " + likeViewModel.hashCode());

        // Order matters: setupRefreshAndScroll creates the adapter, and observeViewModels
        // subscribes to its click streams.
        setupRefreshAndScroll();
        observeViewModels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        adapterDisposables.clear();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    private void setupRefreshAndScroll() {
        adapter = new GalleryLikeAdapter(
                requestManager,
                gifFrameLoader,
                overallViewModel
        );

        refreshLayout.setOnRefreshListener(new RefreshNestedScrollAnimationLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                if (null != likeViewModel) {
                    likeViewModel.loadCurrentItem();
                    overallViewModel.requestLogin();
                }
            }
        });

        likeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // -1 asks whether the list can scroll toward its top, 1 toward its bottom.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                boolean canScrollDown = recyclerView.canScrollVertically(1);

                if (null == refreshLayout) {
                    return;
                }
                // Pull-to-refresh only works while the list is at its top.
                refreshLayout.setTouchDisable(canScrollUp);

                // In mid-list, where both directions are possible, a running or starting refresh
                // is reset, for example when the user flings down while the spinner shows.
                if (canScrollUp && canScrollDown) {
                    RefreshNestedScrollAnimationLayout.RefreshState state = refreshLayout.getState();
                    if (state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING
                            || state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING_PREPARE) {
                        refreshLayout.reset();
                    }
                }
            }
        });
    }

    @OnClick(R.id.btnRetry)
    public void onClickRetry() {
        likeViewModel.reloadCurrentItem();
    }

    private void observeViewModels() {
        // combineLatest waits until both filtered sources have emitted, then fires on each new
        // value of either; only true login values and page 2 pass, so reloadIfMissing runs once
        // the user is logged in on page 2.
        disposables.add(Flowable.combineLatest(
                overallViewModel.getLoginStateSignal()
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter(enabled -> isEnabled(enabled))
                        .doOnNext(value -> logLikeValue(value)),
                overallViewModel.getPageCountSignal()
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter(tab -> isLikeTab(tab))
                        .doOnNext(value -> logIntegerValue(value)),
                (first, second) -> zipToPair(first, second)
        ).subscribe(pair -> reloadIfMissing(pair)));

        // A page event of 2 scrolls the list up, then the relay is set to -1 so a later 2 counts
        // as a new event; the -1 itself is filtered out here.
        disposables.add(overallViewModel.getPageEvents()
                .toFlowableFor(this)
                .filter(tab -> isLikeTabAgain(tab))
                .subscribe(tab -> onTabSelected(tab)));

        disposables.add(likeViewModel.getErrorLiveData()
                .toFlowableFor(this)
                .subscribe(throwable -> showNetworkError(throwable)));

        // showItems changes views, so emissions are moved to the main thread.
        adapterDisposables.add(likeViewModel.getLikeItemsLiveData()
                .toFlowableFor(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> showItems(items)));

        disposables.add(likeViewModel.getItemLoadStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onRefreshDone(event)));

        disposables.add(likeViewModel.getMoreLoadStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPagingReady(event)));

        disposables.add(likeViewModel.getRefreshStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoadingStarted(event)));

        adapterDisposables.add(adapter.getLikeClicks()
                .subscribe(holder -> onItemClicked(holder)));

        adapterDisposables.add(adapter.getMoreClicks()
                .subscribe(holder -> showMoreDialog(holder)));

        // doOnNext runs first, so the adapter tracks the holder before toggleLike runs.
        adapterDisposables.add(adapter.getCommentClicks()
                .doOnNext(holder -> dispatchHolderClick(holder))
                .subscribe(holder -> toggleLike(holder)));


        adapterDisposables.add(adapter.getShareClicks()
                .subscribe(holder -> openCreatorProfile(holder)));
    }

    static private void logLikeValue(Boolean value) {
        Log.d("rxTest_like", value.toString());
    }

    static private boolean isEnabled(Boolean enable) {
        return enable;
    }

    static private  boolean isLikeTabAgain(Integer tab) {
        return tab == 2;
    }

    static private void logIntegerValue(Integer value) {
        Log.d("rxTest_like", value.toString());
    }

    static private boolean isLikeTab(Integer tab) {
        return tab == 2;
    }

    static private Pair zipToPair(Boolean first, Integer second) {
        return Pair.create(first, second);
    }

    private void reloadIfMissing(Pair pair) {
        // Compares the page index from the pair with the ids that showItems records after its
        // first load, and reloads only when it is absent.
        if (!overallViewModel.getLoadedIds().contains(pair.second)) {
            likeViewModel.loadCurrentItem();
        }
    }

    private void onTabSelected(Integer tab) {
        scrollToTop();
        // -1 resets the page event so the next 2 is delivered again.
        overallViewModel.getPageEvents().accept(-1);
    }

    private void showNetworkError(Throwable throwable) {
        // Every error is toasted. The offline screen is shown only while offline.
        toaster.toast(throwable);
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            networkBlankView.setVisibility(View.VISIBLE);

            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noLikedItemView.setVisibility(View.GONE);
        }
    }

    private void showItems(List<GalleryRow> items) {
        // Offline takes priority: even a non-empty list is hidden behind the network placeholder.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {

            refreshLayout.setVisibility(View.GONE);
            noLikedItemView.setVisibility(View.GONE);
            networkBlankView.setVisibility(View.VISIBLE);

        } else if (items.size() == 0) {

            refreshLayout.setVisibility(View.GONE);
            noLikedItemView.setVisibility(View.VISIBLE);
            networkBlankView.setVisibility(View.GONE);

        } else {

            networkBlankView.setVisibility(View.GONE);
            noLikedItemView.setVisibility(View.GONE);

            // Later emissions only replace rows; the first one also attaches the adapter and swaps
            // out the placeholder.
            if (initialLoadDone) {
                adapter.setItems(items);
                refreshLayout.setVisibility(View.VISIBLE);
                Log.d("Like_Publish", "adapter setItems done-afterward load");

            } else {
                likeRecyclerView.setAdapter(adapter);
                adapter.setItems(items);

                dummyImageView.setVisibility(View.VISIBLE);
                dummyImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
                // crossFade clears the blink animation and hides the placeholder in the same call,
                // so the list appears at once.
                crossFade(dummyImageView, refreshLayout);

                initialLoadDone = true;

                // Recording the like tab here lets reloadIfMissing skip reloading on later login
                // or page signals.
                overallViewModel.getLoadedIds().add(GalleryTabType.LIKE.getValue());
                Log.d("Like_Publish", "adapter setItems done-first load");
            }
        }
    }

    private void onRefreshDone(Unit event) {
        stopRefreshing();
    }

    private void onPagingReady(Unit event) {
        removeLoadingItems();
        // Paging is re-armed only after the progress row is gone, so the next request adds a fresh
        // one.
        canLoadMore = true;
    }

    private void onLoadingStarted(Unit event) {
        addLoadingItem();
    }

    private void onItemClicked(RecyclerView.ViewHolder holder) {
        GalleryItemRow item = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        // Loads the full item first; the result is handled on the main thread because it launches
        // an activity or shows a toast.
        disposables.add(overallViewModel.loadPixelItem(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pixelItem -> openPixelItem(pixelItem),
                        throwable -> showError(throwable)));
    }

    private void openPixelItem(PixelItem item) {
        // A null item or empty id shows the already-deleted message instead of opening the editor.
        if (null != item && !TextUtils.isEmpty(item.getItemId())) {
            overallViewModel.loadCategory(GalleryListType.LIKE, item.getItemId());
            PixelMainActivity.launchItem(getContext(), PixelActivity.class, item, false);
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_delete_already), Toast.LENGTH_SHORT).show();
        }
    }

    private void showError(Throwable throwable) {
        toaster.toast(throwable);
    }

    private void showMoreDialog(RecyclerView.ViewHolder holder) {
        GalleryItemRow item = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        GalleryItemMoreDialogFragment.newInstance(item).show(getActivity().getSupportFragmentManager(), "moreImages");
    }

    private void dispatchHolderClick(RecyclerView.ViewHolder holder) {
        // Only BaseGalleryViewHolder instances are tracked; null or other holder types are passed
        // over silently.
        com.annimon.stream.Optional.ofNullable(holder)
                .filter((BaseGalleryViewHolder.class)::isInstance)
                .map((BaseGalleryViewHolder.class)::cast)
                .ifPresent((holder2) -> { applyHolderClick(holder2);   });
    }

    private void applyHolderClick(BaseGalleryViewHolder holder) {
        adapter.trackLikedItems(holder);
    }

    private void openCreatorProfile(RecyclerView.ViewHolder holder) {
        GalleryItemRow item = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        int userSeq = item.getGalleryItem().getUserSeq();
        // The creator screen is opened, then unlikeItem is called with the same user sequence.
        GalleryCreatorActivity.launch(getActivity(), userSeq);
        overallViewModel.unlikeItem(userSeq);
    }

    private void toggleLike(RecyclerView.ViewHolder holder) {
        GalleryItemRow item = (GalleryItemRow) adapter.getItem(holder.getAdapterPosition());
        // Requests the opposite of the row's current liked state.
        overallViewModel.setLiked(item.getGalleryItem(), !item.isLiked())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((result, throwable) -> refreshItemAfterLike(item, result, throwable))
                .subscribe(
                        result -> onLikeResult(item, result),
                        throwable -> onLikeError(item, throwable));
    }

    private void refreshItemAfterLike(GalleryItemRow item, Boolean result, Throwable throwable) {
        adapter.removeLikedItem(item.getItemId());
    }

    private void onLikeResult(GalleryItemRow item, Boolean result) {

        if (result) {
            // Stamps the like time locally; fetchComments runs on the io scheduler, its result is
            // ignored and a failure is only logged.
            item.getGalleryItem().setLikedAt(System.currentTimeMillis());
            overallViewModel.fetchComments(item.getGalleryItem())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            comments -> { },
                            throwable -> Log.w("Like_Publish", "fetchComments failed", throwable));

            // Auto refresh is changed only for rows that carry publish info.
            if (item.getPublishInfo() != null) {
                overallViewModel.setAutoRefresh(item.isLiked());
            }
        }
    }

    private void onLikeError(GalleryItemRow item, Throwable throwable) {
        toaster.toast(throwable);
        // Flips the row's local like flag, then reloads the list and redraws every row.
        item.toggleLike();
        likeViewModel.refreshList();
        adapter.notifyDataSetChanged();
    }

    private void crossFade(View dummyImage, View original) {

        // Switches instantly: the placeholder's animation is cleared and it is hidden before the
        // original view is shown.
        dummyImage.clearAnimation();
        dummyImage.setVisibility(View.GONE);
        original.setVisibility(View.VISIBLE);
    }

    private GridLayoutManager createLayoutManager() {

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    // Spans are requested before the adapter exists, so 0 is returned until it is
                    // created.
                    return 0;
                }
                // Rows of view type 3 take a single column, all others the full width.
                if (adapter.getItem(position) != null
                        && adapter.getItem(position).getViewType() != 3) {
                    return 2;
                }
                return 1;
            }
        });
        return manager;
    }

    private void stopRefreshing() {
        // The view may already be unbound when a refresh-done event arrives.
        if (refreshLayout != null) {
            refreshLayout.scheduleRefreshed();
        }
    }

    public void scrollToTop() {
        if (null != likeRecyclerView) {
            likeRecyclerView.scrollToPosition(0);
        }
    }

    private void removeLoadingItems() {
        // Rebuilds the list without progress rows and hands it back to the adapter in one step.
        List<GalleryRow> rows = com.annimon.stream.Stream.of(adapter.getItems())
                .filter(row -> isNotLoadingItem(row))
                .toList();
        adapter.setItems(rows);
    }

    /**
     * View type 100 marks the progress rows added by addLoadingItem.
     */
    static private boolean isNotLoadingItem(GalleryRow row) { return row.getViewType() != 100; }

    private void addLoadingItem() {
        List<GalleryRow> items = adapter.getItems();
        // A progress row is added only after an item row, so the list never has two in a row and
        // an empty list gets none.
        if (items.size() > 0
                && items.get(items.size() - 1) instanceof GalleryItemRow) {
            // Mutates the adapter's list in place, then reports the insertion at the new last
            // index.
            items.add(new GalleryProgressRow());
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Works because GridLayoutManager, set in onCreateView, is a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The same 3 is subtracted from both values, so it cancels out in the difference. For
            // example, with 40 rows and linearLayoutManager.findLastVisibleItemPosition() at 37, total is 37 and
            // lastVisibleItemPosition 34, and 3 < 4 requests a page.
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() - 3;
            int total = recyclerView.getAdapter().getItemCount() - 3;

            Log.d("Scroll for More images", " currentImageCount : " + total + " lastvisiblePosition : " + lastVisibleItemPosition);

            // Request the next page when scrolling near the end of the list.
            if (Math.abs(dy) > 0 && total - lastVisibleItemPosition < 4 && canLoadMore) {
                likeViewModel.loadMore();
                canLoadMore = false;
            }
        }
    }

}
