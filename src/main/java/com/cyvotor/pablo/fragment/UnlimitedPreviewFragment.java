/*
 * Shows a two-column preview feed in which every item tap, and a tap on the floating banner, opens
 * the subscribe dialog. On activity creation it subscribes to the application's recent-sections
 * stream, which fills the HomeAdapter after a delay, then builds the click callbacks and the
 * RecyclerView; the adapter takes whichever callbacks exist when setupRecyclerView runs, so that
 * order matters. Scrolling drives two things: the floating banner slides in past 190 dp, and near
 * the end of the list a further page is requested while a placeholder item is shown. View-scoped
 * subscriptions are cleared in onDestroyView; the bus registration and adapter resources are
 * released in onDestroy.
 */
package com.cyvotor.pablo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.component.adapter.HomeAdapter;
import com.cyvotor.pablo.model.BlankSectionViewData;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;
import com.bumptech.glide.RequestManager;
import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class UnlimitedPreviewFragment extends UnbindableFragment implements PixelMainActivity.Refreshable {
    public static final String TAG = "UnlimitedPreviewFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bound in onCreateView and nulled on unbind; its measured height also sets the list's bottom
     * padding.
     */
    @BindView(R.id.layout_floating_banner)
    View floatingBanner;
    /**
     * Collaborators written by UnlimitedPreviewFragmentInjector; they must be set before
     * onActivityCreated builds the adapter and scroll listener.
     */
    UnlimitedPreviewViewModel unlimitedPreviewViewModel;
    SubscribeViewModel subscribeViewModel;
    RequestManager requestManager;
    PurchaseManager billingClient;
    GifBitmapLoader gifBitmapLoader;

    /**
     * True from addLoadingItem until removeLoadingItem; while set, scrolling starts no further
     * page request, and onDestroyView uses it to drop the placeholder.
     */
    boolean isLoading;
    /**
     * Page number sent with each next-page request; loadLatest resets it to 2.
     */
    int page = 2;
    /**
     * Delay in milliseconds applied to recent-sections emissions. The delay operator takes the
     * value when the stream is built, so later writes affect only streams subscribed afterwards.
     */
    int refreshIntervalMs;

    /**
     * Created once and kept across view recreation, so loaded items survive onDestroyView and
     * reappear in the next RecyclerView; its resources are released in onDestroy.
     */
    private HomeAdapter adapter;
    /**
     * Holds next-page requests; cleared in onDestroyView so a response cannot touch a destroyed
     * view. It is created lazily because onActivityCreated can run again when the view is rebuilt.
     */
    private CompositeDisposable viewDisposables;
    /**
     * Holds the recent-sections subscription; loadLatest clears it before subscribing, so at most
     * one is active.
     */
    private CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * Read by PreviewItemAnimator once the item at position 0 finishes its add animation;
     * getAndSet makes each request cause at most one scroll to the top.
     */
    private AtomicBoolean scrollToTopPending = new AtomicBoolean(false);

    String loadKey = "";

    /**
     * Click callbacks handed to HomeAdapter; they stay null until bindConsumers runs.
     */
    private ItemClickCallback<Banner> bannerConsumer;
    private ItemClickCallback<SubscriptionMainBanner> subscriptionBannerConsumer;
    private ItemClickCallback<PixelItem> pixelItemConsumer;
    private ItemClickCallback<SelectedItemHolder> productConsumer;
    private ItemClickCallback<Category> contentSelectConsumer;
    private ItemClickCallback<Category> contentConsumer;
    private ItemClickCallback<Collection> collectionConsumer;
    private ItemClickCallback<View> viewConsumer;
    private ItemClickCallback<WeeklyBestItemsSectionViewData> sectionConsumer;
    private ItemClickCallback<View> headerConsumer;
    private ItemClickCallback<ArrayList<PixelItem>> listConsumer;

    /**
     * Running sum of vertical scroll deltas in pixels, used as the distance from the top; it is
     * not reset when the view is recreated.
     */
    private int scrollOffset = 0;
    private int scrollThreshold = (int) DisplayUtils.dipToPx(190);
    /**
     * Shows the banner past the threshold and hides it otherwise; the visibility checks start an
     * animation only on a change of state, not on every scroll event. Example: with a threshold of
     * 570 px (190 dp at density 3), offsets 300, 600 and 620 start one slide-in, at 600.
     */
    private ScrollOffsetListener scrollListener = (scrollOffset, scrollThreshold) -> {
        if (scrollOffset > scrollThreshold) {
            if (floatingBanner.getVisibility() != View.VISIBLE) {
                floatingBanner.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
                floatingBanner.startAnimation(animation);
            }
        } else {
            if (floatingBanner.getVisibility() != View.INVISIBLE) {
                floatingBanner.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
                floatingBanner.startAnimation(animation);
            }
        }
    };

    private CompositeDisposable lifecycleDisposables = new CompositeDisposable();
    Unbinder unbinder2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus registration spans the whole fragment lifetime, not each view, and is matched by
        // the unregister in onDestroy.
        BusHolder.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unlimited_preiview_fragment, container, false);
        // The binding is kept in unbinder2 and released in onDestroyView.
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewDisposables == null) {
            viewDisposables = new CompositeDisposable();
        }
        // Emissions are delayed and delivered by a later main-thread message, so they always
        // arrive after initViews has created the adapter within this same call.
        loadLatest();
        // Must run before initViews, because the adapter captures the callback references when it
        // is constructed.
        bindConsumers();
        initViews();
    }

    public static UnlimitedPreviewFragment newInstance() {
        return new UnlimitedPreviewFragment();
    }

    @Override
    public void onDestroyView() {
        if (viewDisposables != null) {
            viewDisposables.clear();
        }
        // The pending request is disposed just above, so the placeholder is dropped here;
        // otherwise the retained adapter would still show it when the view comes back.
        if (isLoading && adapter != null) {
            removeLoadingItem();
        }
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        // The null check and the reset make a second pass harmless, since unbind throws when
        // called twice.
        if (unbinder2 != null) {
            unbinder2.unbind();
            unbinder2 = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDisposables.clear();

        BusHolder.getInstance().unregister(this);

        if (adapter != null) {
            // The adapter outlives individual views, so its resources are released only here.
            adapter.releaseResources();
        }
    }

    private void initViews() {
        setupRecyclerView();
    }

    private void loadLatest() {
        refreshIntervalMs = PicassoApplication.getInstance().getTimeoutMillis();
        page = 2;
        requestDisposables.clear();
        UnlimitedPreviewFragment fragment = this;
        // Each emission from the application's recent-sections source is delayed by
        // refreshIntervalMs and then handed to showLatestItems on the main thread.
        requestDisposables.add(PicassoApplication.getInstance().getRecentLiveData()
                .toFlowableFor(this)
                .delay(refreshIntervalMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<SectionViewData>>) sectionViewDataList -> {
                    fragment.showLatestItems(sectionViewDataList);
                }));
        // Reads the bound floating banner, so loadLatest must run after onCreateView.
        adjustRecyclerPadding();
    }

    /**
     * Applies a list only when the application's update count is exactly 1; any other count leaves
     * the list unchanged. Applying one also lowers the stored timeout to 100 ms for later
     * subscriptions, removes a trailing placeholder and replaces the adapter's items.
     */
    private void showLatestItems(List sectionViewDataList) {
        Log.d("handleLatest_fragment", "Preview_sectionViewDataList Size : " + sectionViewDataList.size());
        if (PicassoApplication.getInstance().getUpdateCount() == 1) {
            PicassoApplication.getInstance().setTimeoutMillis(100);
            this.refreshIntervalMs = 100;
            removeLoadingItem();
            adapter.setItems(sectionViewDataList);
        }
    }

    private void setupRecyclerView() {
        // Built only on the first call and reused on view recreation, keeping the callbacks, image
        // loaders and fragment manager it received then.
        if (adapter == null)
            adapter = new HomeAdapter(bannerConsumer, subscriptionBannerConsumer, pixelItemConsumer, productConsumer, contentSelectConsumer, contentConsumer, collectionConsumer, viewConsumer, sectionConsumer, headerConsumer, listConsumer, gifBitmapLoader, requestManager, getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        // Each new RecyclerView gets its own decoration, which sets offsets from the adapter's
        // view types.
        recyclerView.addItemDecoration(new PreviewItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setNestedScrollingEnabled(false);
        PreviewItemAnimator animator = new PreviewItemAnimator();
        animator.setAddDuration(300L);
        recyclerView.setItemAnimator(animator);
        recyclerView.invalidateItemDecorations();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.canScrollVertically(-1);
                recyclerView.canScrollVertically(1);
                // dy is positive when scrolling down, so the sum grows downward and shrinks back
                // toward 0 going up.
                scrollOffset += dy;
                scrollListener.onScrolled(scrollOffset, scrollThreshold);
                // The cast holds because createLayoutManager returns a GridLayoutManager, which
                // extends LinearLayoutManager.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // Grid types 51 and 152 sit two per row, so they trigger within 6 positions of the
                // end, other types within 2. Example: 40 items with the last visible at 35 of type
                // 51 gives 40 - 35 = 5 < 6 and loads the next page; of type 2 it would wait until
                // position 39. Nothing loads while a request is pending or premium is active.
                int viewType = ((SectionViewData) adapter.getItem(lastVisibleItemPosition)).getSectionViewType();
                // Load the next page when close to the end of the list
                if (!unlimitedPreviewViewModel.isPremiumActive() && !isLoading && (
                        (isSpecialType(viewType) && (totalItemCount - lastVisibleItemPosition) < 6)
                                || (!isSpecialType(viewType) && (totalItemCount - lastVisibleItemPosition) < 2))) {
                    // The key is the section id of the current last item, read before the
                    // placeholder is appended.
                    String nextLoadKey = ((SectionViewData) adapter.getItem(totalItemCount - 1)).getSectionId();
                    loadNextPage(nextLoadKey);
                }
            }
        });
    }

    private void loadNextPage(String key) {
        // Affects only delays built after this point; the running recent-sections stream keeps its
        // own delay.
        refreshIntervalMs = 5;
        // isLoading is set before the request starts, so further scroll events cannot start a
        // second one meanwhile.
        addLoadingItem();
        UnlimitedPreviewFragment fragment = this;
        // Added to viewDisposables so that onDestroyView cancels a pending request.
        viewDisposables.add(unlimitedPreviewViewModel.requestPreview(page, key)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(o -> {
                    consumeEmission(o);
                })
                .subscribe(UnlimitedPreviewFragment::consumeResult, throwable -> {
                    fragment.onLoadError(throwable);
                }));
    }

    private static void consumeResult(Object o) {
        // The result is not used here.
    }

    private static void consumeEmission(Object o) {
        // The emission is not used here.
    }

    private void onLoadError(Throwable throwable) {
        // Clearing isLoading lets a later scroll near the end request the page again.
        removeLoadingItem();
    }

    private boolean isSpecialType(int viewType) {
        // The same view types that PreviewItemDecoration and the span lookup treat as half-width
        // grid cells.
        return viewType == 51 || viewType == 152;
    }

    private GridLayoutManager createLayoutManager() {
        // Two spans per row: types 51 and 152 take one span each, so two fit on a row, and all
        // other types take both spans. Until the adapter exists, every position reports a span
        // size of 0.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter == null) {
                    return 0;
                }
                if (adapter.getItem(i).getSectionViewType() == 51 ||
                        adapter.getItem(i).getSectionViewType() == 152) {
                    return 1;
                } else {
                    return 2;
                }
            }

        });
        return lm;
    }

    @OnClick(R.id.layout_floating_banner)
    public void onClickSubscribeOk() {
        SubscribeDialogHelper.showSubscribeDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Both hiding and showing stop any fling in progress; the Optional skips calls made
            // before binding or after unbind, when recyclerView is null.
            Optional.ofNullable(recyclerView).ifPresent(UnlimitedPreviewFragment::stopScrollOnHide);
        } else {
            Optional.ofNullable(recyclerView).ifPresent(UnlimitedPreviewFragment::stopScrollOnShow);
        }
    }

    private static void stopScrollOnHide(RecyclerView v) {
        v.stopScroll();
    }

    private static void stopScrollOnShow(RecyclerView v) {
        v.stopScroll();
    }

    private void bindConsumers() {
        UnlimitedPreviewFragment fragment = this;
        bannerConsumer = o -> {
            fragment.onBannerLoaded(o);
        };
        subscriptionBannerConsumer = o -> {
            fragment.onSubscriptionBannerLoaded(o);
        };
        pixelItemConsumer = o -> {
            fragment.onPixelItemLoaded(o);
        };
        productConsumer = o -> {
            fragment.onContentLoaded(o);
        };
        contentConsumer = o -> {
            fragment.onContentLoaded(o);
        };
        contentSelectConsumer = o -> {
            fragment.onContentSelected(o);
        };
        collectionConsumer = o -> {
            fragment.onCollectionLoaded(o);
        };
        viewConsumer = o -> {
            fragment.onFooterLoaded(o);
        };
        sectionConsumer = o -> {
            fragment.onSectionLoaded(o);
        };
        headerConsumer = o -> {
            fragment.onHeaderLoaded(o);
        };
        listConsumer = listCategory -> {
            fragment.onListLoaded(listCategory);
        };
    }

    private void onBannerLoaded(Banner banner) {
        showSubscribeDialog();
    }

    private void onSubscriptionBannerLoaded(SubscriptionMainBanner banner) {
        showSubscribeDialog();
    }

    private void onPixelItemLoaded(PixelItem pixelItem) {
        showSubscribeDialog();
    }

    private void onContentLoaded(SelectedItemHolder category) {
        showSubscribeDialog();
    }

    private void onContentSelected(Category category) {
        showSubscribeDialog();
    }

    private void onContentLoaded(Category category) {
        showSubscribeDialog();
    }

    private void onCollectionLoaded(Collection collection) {
        showSubscribeDialog();
    }

    private void onFooterLoaded(View footerItem) {
        showSubscribeDialog();
    }

    private void onSectionLoaded(WeeklyBestItemsSectionViewData sectionViewData) {
        showSubscribeDialog();
    }

    private void onHeaderLoaded(View v) {
        showSubscribeDialog();
    }

    private void onListLoaded(ArrayList<PixelItem> categoryList) {
        showSubscribeDialog();
    }

    public void adjustRecyclerPadding() {
        // measure(0, 0) passes UNSPECIFIED specs, so the banner reports its natural height even
        // while invisible or not yet laid out; that height is then reserved as the list's bottom
        // padding.
        floatingBanner.measure(0, 0);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), floatingBanner.getMeasuredHeight());
    }

    /**
     * Empty, so refresh requests from the host activity have no effect here.
     */
    @Override
    public void refresh() {
    }

    /**
     * Called on every scroll event with the accumulated offset and the threshold.
     */
    private interface ScrollOffsetListener {
        void onScrolled(int scrollOffset, int scrollThreshold);
    }

    private void removeLoadingItem() {
        // Removes only a trailing item of section view type 18; when there is none, the call just
        // resets isLoading. notifyItemRemoved animates that single removal instead of rebinding
        // the whole list.
        int totalItemCount = adapter.getItemCount();
        if (totalItemCount > 0 && adapter.getItem(totalItemCount - 1).getSectionViewType() == 18) {
            adapter.getItems().remove(totalItemCount - 1);
            adapter.notifyItemRemoved(totalItemCount - 1);
        }
        isLoading = false;
    }

    private void addLoadingItem() {
        // Appends a BlankSectionViewData only when the list is non-empty and does not already end
        // with one, so repeated calls add at most one; isLoading is set even when nothing is
        // appended.
        isLoading = true;
        List items = this.adapter.getItems();
        if (items.size() > 0 && !(items.get(items.size() - 1) instanceof BlankSectionViewData)) {
            items.add(new BlankSectionViewData());
            this.adapter.notifyItemInserted(items.size() - 1);
        }
    }

    private void showSubscribeDialog() {
        SubscribeDialogHelper.showSubscribeDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Non-static so it can read the fragment's recyclerView and pending flag; the null check on
     * recyclerView covers an animation that ends after unbind.
     */
    private class PreviewItemAnimator extends DefaultItemAnimator {
        @Override
        public void onAddFinished(RecyclerView.ViewHolder viewHolder) {
            super.onAddFinished(viewHolder);
            if (viewHolder != null && viewHolder.getAdapterPosition() == (0)) {
                if (scrollToTopPending.getAndSet(false) && recyclerView != null) {
                    Optional.ofNullable(recyclerView.getLayoutManager()).ifPresent(this::scrollToTop);
                }
            }
        }

        private void scrollToTop(RecyclerView.LayoutManager layoutManager) {
            layoutManager.scrollToPosition(0);
        }
    }
}
