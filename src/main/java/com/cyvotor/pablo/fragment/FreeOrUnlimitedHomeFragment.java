/*
 * Shows the home tab as a two-column list of sections and switches between a free and an unlimited
 * section list based on the billing client's subscription flag. observeViewModels subscribes to
 * that flag and to the view model's refresh-finished signal. Each flag value sets mode, replaces
 * the one subscription in dataDisposables with the matching list subject and shows or hides the
 * floating subscribe banner. Scroll events drive the banner in free mode, gate pull-to-refresh and
 * trigger paging: a blank loading row is appended and loadMorePixels requested, and the row is
 * removed when the next section list arrives or the request fails. Adapter click callbacks and bus
 * events open item, category, collection and subscription screens.
 */
package com.cyvotor.pablo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.UnlimitedPreviewActivity;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.ItemIdEvent;
import com.cyvotor.pablo.model2.MoveItemEvent;
import com.cyvotor.pablo.model2.Track;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.HomeAdapter;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.navigation.scheme.SchemeParser;
import com.cyvotor.pablo.model.BlankSectionViewData;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.WeeklyBestItemsSectionViewData;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.category.RecommendedItemsActivity;
import com.cyvotor.pablo.presentation.category.WeeklyBestActivity;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayoutWithBg;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.squareup.otto.Subscribe;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Home tab fragment
 */
public class FreeOrUnlimitedHomeFragment extends UnbindableFragment implements PixelMainActivity.Refreshable {

    public static final String TAG = "FreeOrUnlimitedHomeFragment";
    @BindView(R.id.refreshLayout)
    RefreshNestedScrollAnimationLayoutWithBg refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_floating_banner)
    View floatingBanner;
    @BindView(R.id.layout_banner)
    ConstraintLayout bannerView;
    /**
     * Collaborators dereferenced by setupRecyclerView and observeViewModels; they must be non-null
     * by the time onActivityCreated runs.
     */
    RequestManager glideManager;
    PurchaseManager billingClient;
    MainViewModel mainViewModel;
    SubscribeViewModel subscribeViewModel;
    GifBitmapLoader gifBitmapLoader;
    /**
     * True from addLoadingItem until removeLoadingItem; while set, the scroll listener starts no
     * further page request, so one scroll burst cannot queue duplicate loads.
     */
    boolean loadingMore;
    /**
     * Layout manager snapshot refreshed on every scroll event and reapplied in onResume.
     */
    Parcelable layoutState;
    /**
     * These callbacks are filled by bindCallbacks and handed to HomeAdapter once, when the adapter
     * is first built.
     */
    private ItemClickCallback<Banner> bannerCallback;
    private ItemClickCallback<SubscriptionMainBanner> subscriptionBannerCallback;
    private ItemClickCallback<PixelItem> pixelItemCallback;
    private ItemClickCallback<SelectedItemHolder> pixelCardCallback;
    private ItemClickCallback<Category> categoryItemCallback;
    private ItemClickCallback<Category> categoryCallback;
    private ItemClickCallback<Collection> collectionCallback;
    private ItemClickCallback<View> viewAllCallback;
    private ItemClickCallback<WeeklyBestItemsSectionViewData> weeklyBestCallback;
    private ItemClickCallback<View> subscribeCallback;
    private ItemClickCallback<ArrayList<PixelItem>> recommendedCallback;
    /**
     * Built only when null, so the same adapter and its items survive view recreation; released in
     * onDestroy.
     */
    private HomeAdapter adapter;
    /**
     * Long-lived observers from observeViewModels, plus pending next-page requests. dataDisposables holds only the current
     * section-list subscription, so it can be handled alone on each mode switch. eventDisposables
     * holds collection lookups from bus events.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CompositeDisposable dataDisposables = new CompositeDisposable();
    private CompositeDisposable eventDisposables = new CompositeDisposable();
    private AtomicBoolean sectionLoaded = new AtomicBoolean(false);
    /**
     * Running sum of every dy seen by the scroll listener, compared with scrollTriggerY. For
     * example, three scrolls of 80px give 240px, which crosses the trigger only if 190dp converts
     * to less than 240px on the device.
     */
    private int scrollY = 0;
    private int scrollTriggerY = (int) DisplayUtils.dipToPx(190.0F);
    /**
     * The two decorations take turns at index 0: bannerOffsetDecoration adds bottom space for the
     * visible floating banner, and sectionDecoration has none.
     */
    PlaylistGridItemDecoration bannerOffsetDecoration = new PlaylistGridItemDecoration();
    PlaylistGridItemDecoration sectionDecoration = new PlaylistGridItemDecoration();
    /**
     * Acts only when the banner's visibility must actually change, so repeated scroll events past
     * the threshold do not restart the slide animation.
     */
    private ScrollThresholdListener bannerVisibilityListener = (scrollPosition, triggerPosition) -> {
        if (scrollPosition > triggerPosition) {
            if (floatingBanner.getVisibility() != View.VISIBLE) {
                floatingBanner.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
                floatingBanner.startAnimation(anim);

                // Removes whatever decoration sits at index 0, so this swap depends on exactly one
                // decoration being installed at a time.
                recyclerView.removeItemDecorationAt(0);

                // Bottom spacing equals the banner's current height, so the last rows can scroll
                // clear of it.
                bannerOffsetDecoration.setExtraBottomSpacing(floatingBanner.getHeight());
                recyclerView.addItemDecoration(bannerOffsetDecoration);


                Log.d("longViewIssue", "bottom banner visible");
            }
        } else {
            if (floatingBanner.getVisibility() != View.GONE) {
                floatingBanner.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
                floatingBanner.startAnimation(anim);

                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(sectionDecoration);


                Log.d("longViewIssue", "bottom banner Invisible");
            }
        }
    };

    // 0: free, 1: unlimited
    int mode = 0;
    String cursor = "";


    public static FreeOrUnlimitedHomeFragment newInstance() {
        return new FreeOrUnlimitedHomeFragment();
    }


    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with BusHolder.getInstance().unregister(this) in onDestroy. Both span the fragment's whole
        // lifetime, not just its view.
        BusHolder.getInstance().register(this);
    }

    /**
     * Views must be bound before bannerView is touched; the background then follows the device
     * language, with a default for any language other than the two checked.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.free_or_unlimited_fragment, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        if (DeviceInfo.isKorean()) {
            bannerView.setBackgroundResource(R.drawable.floating_kr);
        } else if (DeviceInfo.isJapanese()) {
            bannerView.setBackgroundResource(R.drawable.floating_jp);
        } else {
            bannerView.setBackgroundResource(R.drawable.floating_eng);
        }

        return rootView;
    }


    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCallbacks();

        setupRefreshLayout();
        observeViewModels();
    }

    /**
     * Refresh completion can arrive after unbind has nulled the views, because its subscription
     * lives until onDestroy, hence the null check.
     */
    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.scheduleRefreshedState();
        }
    }

    /**
     * Stops any fling before the views are torn down.
     */
    @Override
    public void onDestroyView() {
        if (recyclerView != null)
            recyclerView.stopScroll();
        super.onDestroyView();
    }


    /**
     * All three disposable groups outlive the view and are cleared only here, so observers keep
     * running while the fragment exists without a view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventDisposables.clear();
        disposables.clear();
        dataDisposables.clear();

        BusHolder.getInstance().unregister(this);

        if (adapter != null) adapter.releaseResources();
    }


    /**
     * Pull-to-refresh asks the view model to reload the current mode; the spinner is hidden later
     * via getFinishedProcessor, onRefreshEvent and hideRefreshing.
     */
    private void setupRefreshLayout() {
        setupRecyclerView();

        refreshLayout.setOnRefreshListener(() -> {
            if (mainViewModel != null) {
                mainViewModel.refreshLatest(mode);
            }
        });

    }


    /**
     * Smooth-scrolls to position 0 unless the list already starts at the top.
     */
    public void restoreScrollPosition() {
        if (recyclerView != null) {
            Optional.ofNullable(recyclerView.getLayoutManager())
                    .ifPresent(this::scrollToTopIfNeeded);
        }
    }

    private void scrollToTopIfNeeded(
            RecyclerView.LayoutManager layoutManager) {
        View topView = layoutManager.findViewByPosition(0);

        // The top is reached when the first item's top equals the top padding; when position 0 is
        // not laid out, 0 is compared instead.
        boolean currentViewAtTop = (topView != null ? topView.getTop() : 0) == recyclerView.getPaddingTop();
        if (!currentViewAtTop) {
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
    }


    /**
     * LATEST backpressure lets a busy main thread see only the newest subscription flag and
     * refresh signal, not a backlog.
     */
    private void observeViewModels() {
        disposables.add(billingClient.getAnyValid()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(is_unlimited -> {
                    onModeChanged(is_unlimited);
                }));
        disposables.add(mainViewModel.getFinishedProcessor()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finished -> onRefreshEvent(finished)));
    }

    /**
     * First loads the mode given by the billing client's current value, then the mode given by the
     * emitted value. Each load clears dataDisposables, so only the last subscription remains, and
     * mode ends at the emitted value. mode later picks the refresh and paging variant and whether
     * scrolling moves the banner.
     */
    private void onModeChanged(Boolean is_unlimited) {

        Boolean isCurrentUnlimited = billingClient.getAnyValid().getValue();


        if (isCurrentUnlimited) {
            Log.d("convertTestFrag", "wait For Unlimited Data");
            mode = 1;
            loadUnlimitedSections();

            hideFloatingBanner();


        } else {
            Log.d("convertTestFrag", "wait For Free Data");
            mode = 0;
            loadFreeSections();

            showFloatingBanner();

        }


        if (is_unlimited) {
            Log.d("convertTestFrag", "wait For Unlimited Data(Additively)");
            mode = 1;
            loadUnlimitedSections();

            hideFloatingBanner();

        } else {
            Log.d("convertTestFrag", "wait For Free Data(Additively)");
            mode = 0;
            loadFreeSections();

            showFloatingBanner();

        }
    }

    private void onRefreshEvent(
            Unit unit) {
        hideRefreshing();
    }


    /**
     * Clearing first drops the free-list subscription, so only one section list ever writes to the
     * adapter.
     */
    public void loadUnlimitedSections() {
        dataDisposables.clear();
        dataDisposables.add(mainViewModel.getUnlimitedListSubject()
                .toFlowableFor(this)
                .subscribe(this::handleUnlimitedSections));
    }


    /**
     * Removes the loading row before replacing the items. If swapWaiting(false) returns true, the
     * adapter is reattached with its scroll position kept.
     */
    private void handleUnlimitedSections(
            List<SectionViewData> unlimitedSectionViewDataList) {

        Log.d("handleLatest_fragment", "Unlimited_sectionViewDataList Size : " + unlimitedSectionViewDataList.size());
        removeLoadingItem();
        adapter.setItems(unlimitedSectionViewDataList);

        if (mainViewModel.swapWaiting(false)) {
            restoreAdapter();
        }

        sectionLoaded.set(true);

        // Unlimited mode has no floating banner, so the plain section decoration replaces any
        // banner offset.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(sectionDecoration);

    }



    /**
     * Same swap as loadUnlimitedSections, with results delivered on the main thread.
     */
    public void loadFreeSections() {
        dataDisposables.clear();

        dataDisposables.add(mainViewModel.getFreeListSubject()
                .toFlowableFor(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFreeSections));
    }

    /**
     * Unlike the unlimited handler, it leaves the decoration to the scroll listener, because the
     * banner may be showing in free mode.
     */
    private void handleFreeSections(
            List<SectionViewData> freeSectionViewDataList) {

        Log.d("blankFirstPage", "Free_sectionViewDataList Size : " + freeSectionViewDataList.size());
        Log.d("blankFirstPage", "------------------------------------------");
        Log.d("blankFirstPage", "------------------------------------------");
        removeLoadingItem();
        adapter.setItems(freeSectionViewDataList);

        PicassoApplication.getInstance().setPendingFlag(true);

        if (mainViewModel.swapWaiting(false)) {
            restoreAdapter();
        }

        sectionLoaded.set(true);

    }


    /**
     * bindCallbacks must already have run, since the adapter captures the callback fields at
     * construction.
     */
    private void setupRecyclerView() {

        if (adapter == null) {
            adapter = new HomeAdapter(bannerCallback, subscriptionBannerCallback, pixelItemCallback, pixelCardCallback, categoryItemCallback, categoryCallback, collectionCallback,
                    viewAllCallback, weeklyBestCallback, subscribeCallback, recommendedCallback, gifBitmapLoader, glideManager, getActivity().getSupportFragmentManager());
        }


        recyclerView.setAdapter(adapter);
        // Installs the decoration at index 0 that the banner swap later replaces.
        recyclerView.addItemDecoration(sectionDecoration);


        GridLayoutManager layoutManager = createGridLayoutManager();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        // View type 51 is one of the half-width types, so the pool keeps up to 200 recycled
        // holders of it.
        viewPool.setMaxRecycledViews(51, 200);


        // The list ends with no item animator at all.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();

        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(null);


        recyclerView.invalidateItemDecorations();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // The banner threshold only applies in free mode; in unlimited mode scrollY still
                // accumulates.
                scrollY += dy;
                if (mode == 0) {
                    Log.d("ScrollInHomeFrag", "scrollY : " + scrollY + " triggerY : " + scrollTriggerY);
                    bannerVisibilityListener.onScrollThreshold(scrollY, scrollTriggerY);
                }

                // enable is true when the list can still move up, i.e. is not at the top, and is
                // passed to setTouchDisable. When the list can move both ways, any refresh in
                // progress or being prepared is reset.
                boolean enable = recyclerView.canScrollVertically(-1);
                boolean enableDown = recyclerView.canScrollVertically(1);
                // 새로고침 인디케이터 activate
                if (refreshLayout != null) {
                    refreshLayout.setTouchDisable(enable);
                    if (enable && enableDown) {
                        RefreshNestedScrollAnimationLayoutWithBg.RefreshState state = refreshLayout.getState();
                        if (state == RefreshNestedScrollAnimationLayoutWithBg.RefreshState.REFRESHING
                                || state == RefreshNestedScrollAnimationLayoutWithBg.RefreshState.REFRESHING_PREPARE) {
                            refreshLayout.reset();
                        }
                    }
                }
                // The cast holds because GridLayoutManager extends LinearLayoutManager. Paging
                // starts closer to the end for half-width rows: with 40 items, a last visible
                // position of 35 gives 40-35=5, which is below 6 for type 51 or 152 but not below
                // 3 for other types.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int viewType = adapter.getItem(lastVisibleItemPosition).getSectionViewType();
                // A page is requested only when this mode's application flag is false and no load
                // is already running.
                boolean isForeground = (mode == 0 && PicassoApplication.getInstance().isForegroundFlag())
                        || (mode == 1 && PicassoApplication.getInstance().isResumed());

                if (!isForeground && !loadingMore && ((isWideItemType(viewType) && totalItemCount - lastVisibleItemPosition < 6) || (!isWideItemType(viewType) && totalItemCount - lastVisibleItemPosition < 3))) {
                    // The last item's section id is the paging key, read before the loading row is
                    // appended.
                    String sectionId = adapter.getItem(totalItemCount - 1).getSectionId();
                    loadNextPage(sectionId);
                }


            }
        });


        // Captures layout state on every scroll so onResume can return to the same place.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                Optional.of(rv.getLayoutManager())
                        .ifPresent(this::ignoreLayoutManager);

                layoutState = rv.getLayoutManager().onSaveInstanceState();

            }

            private void ignoreLayoutManager(RecyclerView.LayoutManager layoutManager) {
            }
        });
    }

    /**
     * Reapplies the position captured by the second scroll listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restore the saved layout manager state.
        if (layoutState != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);

        }
    }

    /**
     * Appends the loading row, then requests the next page for the current mode. The success
     * handlers do nothing: the row is cleared by the next section-list emission or by onLoadError.
     * The request stays in disposables until onDestroy.
     */
    private void loadNextPage(
            String sectionId) {

        addLoadingItem();

        disposables.add(mainViewModel.loadMorePixels(mode, sectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(FreeOrUnlimitedHomeFragment::onNextPageLoaded)
                .subscribe(FreeOrUnlimitedHomeFragment::onFirstPageLoaded, this::onLoadError));
    }

    private static void onFirstPageLoaded(
            Object objects) {
    }

    private static void onNextPageLoaded(
            Object objects) {
    }

    /**
     * Clearing loadingMore here lets the next scroll event retry the page.
     */
    private void onLoadError(
            Throwable e) {
        removeLoadingItem();
    }

    /**
     * Two spans: types 51 and 152 take one span, so two fit per row, and every other type takes
     * the full row. The lookup returns 0 while no adapter exists.
     */
    private GridLayoutManager createGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SectionViewData displayedSectionView;

                if (adapter == null) {
                    return 0;
                }

                displayedSectionView = adapter.getItem(position);

                // view types 51 and 152 take one of the two columns
                if (displayedSectionView.getSectionViewType() == 51 || displayedSectionView.getSectionViewType() == 152) {
                    return 1;
                } else {
                    return 2;
                }

            }
        });


        return gridLayoutManager;
    }


    /**
     * Wired by the view binding's debounced click listener.
     */
    @OnClick(R.id.layout_floating_banner)
    public void onClickSubscribeOk() {
        UnlimitedPreviewActivity.startFromFragment(this, true);
    }

    /**
     * Both hiding and showing stop any scroll in progress.
     */
    @Override
    public void onHiddenChanged(
            boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Optional.ofNullable(recyclerView)
                    .ifPresent(FreeOrUnlimitedHomeFragment::recycleOnHidden);
        } else {
            Optional.ofNullable(recyclerView)
                    .ifPresent(FreeOrUnlimitedHomeFragment::recycleOnShown);
        }
    }

    private static void recycleOnHidden(
            RecyclerView recyclerView) {
        recyclerView.stopScroll();
    }

    private static void recycleOnShown(
            RecyclerView recyclerView) {
        recyclerView.stopScroll();
    }

    /**
     * setAdapter resets the layout, so the manager state is saved first and reapplied afterwards
     * to keep the scroll position.
     */
    private void restoreAdapter() {
        Parcelable savedState = null;
        if (recyclerView.getLayoutManager() != null)
            savedState = recyclerView.getLayoutManager().onSaveInstanceState();

        recyclerView.setAdapter(adapter);
        if (savedState != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
    }

    /**
     * Bus events arrive from onCreate until onDestroy. An unknown pixel id does nothing.
     */
    @Subscribe
    public void onMoveItemEvent(
            ItemIdEvent itemIdEvent) {
        String pixelId = itemIdEvent.getPixelId();

        PixelItem pixelItem = mainViewModel.findPixelItem(pixelId);
        if (pixelItem != null) {
            PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, pixelItem, false);
        }
    }

    /**
     * Track is used as a carrier here: a title containing categorySeq or collectionSeq chooses the
     * target, and durationSeconds holds the sequence number. The category lookup is synchronous,
     * while the collection lookup is a stream kept in eventDisposables.
     */
    @Subscribe
    public void moveToCategoryEvent(
            Track trackModel) {

        if (trackModel.getTitle().contains("categorySeq")) {
            int categorySeq = trackModel.getDurationSeconds();

            Category category = mainViewModel.findCategory(categorySeq);

            if (category != null) {
                CategoryActivity.startWithGroup(requireActivity(), category.getCategoryId(), 0, 0);
            }
        } else if (trackModel.getTitle().contains("collectionSeq")) {
            int collectionSeq = trackModel.getDurationSeconds();

            eventDisposables.add(mainViewModel.findCollection(collectionSeq)
                    .subscribe(this::openCollection));


        }
    }

    private void openCollection(
            Collection collection) {
        CategoryActivity.startWithGroup(requireActivity(), collection.getCollectionId(), 1, 0);
    }


    /**
     * Same routing as moveToCategoryEvent, plus the item index. Categories pass 0 and collections
     * pass 1 as the group argument to CategoryActivity.
     */
    @Subscribe
    public void moveToItemInCategoryEvent(
            MoveItemEvent moveEvent) {

        if (moveEvent.getType().contains("moveItemInCategory")) {
            int categorySeq = moveEvent.getGroupSeq();
            Category category = mainViewModel.findCategory(categorySeq);

            if (category != null) {
                CategoryActivity.startWithItem(requireActivity(), category.getCategoryId(), moveEvent.getItemIndex(), 0, 0);
            }
        } else if (moveEvent.getType().contains("moveItemInCollection")) {

            int collectionSeq = moveEvent.getGroupSeq();
            eventDisposables.add(mainViewModel.findCollection(collectionSeq)
                    .subscribe(currentCollection -> openCollectionItem(moveEvent, currentCollection)));
        }
    }

    private void openCollectionItem(
            MoveItemEvent moveEvent, Collection collection) {
        CategoryActivity.startWithItem(requireActivity(), collection.getCollectionId(), moveEvent.getItemIndex(), 1, 0);
    }

    /**
     * Must run before setupRefreshLayout, which builds the adapter from these fields; in the other
     * order the adapter would receive nulls.
     */
    private void bindCallbacks() {
        bannerCallback = this::onBannerClicked;
        subscriptionBannerCallback = this::onSubscriptionBannerClicked;

        pixelItemCallback = this::onPixelItemClicked;
        pixelCardCallback = this::onPixelCardClicked;

        categoryItemCallback = this::onCategoryItemClicked;
        categoryCallback = this::onCategoryClicked;
        collectionCallback = this::onCollectionClicked;

        viewAllCallback = this::onViewAllClicked;
        weeklyBestCallback = this::onWeeklyBestClicked;
        subscribeCallback = this::showChildDialog;

        recommendedCallback = this::onRecommendedClicked;
    }


    /**
     * Records the banner as preview target, then gives its scheme to SchemeParser; if that returns
     * false, the URI is opened with ACTION_VIEW.
     */
    private void onBannerClicked(
            Banner banner) {
        if (mainViewModel != null) {
            mainViewModel.setPreviewTarget(banner.getBannerId());
        }

        if (banner != null && !SchemeParser.handleScheme(Uri.parse(banner.getScheme()))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getScheme())));
        }
    }

    private void onSubscriptionBannerClicked(
            SubscriptionMainBanner banner) {
        if (banner != null && !SchemeParser.handleScheme(Uri.parse(banner.getScheme()))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getScheme())));
        }
    }

    /**
     * Starts the pixel download before launching the editor screen.
     */
    private void onPixelItemClicked(
            PixelItem pixelItem) {
        if (mainViewModel != null) {
            mainViewModel.downloadPixel(pixelItem);
        }
        if (pixelItem != null) {
            PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, pixelItem, false);
        }
    }

    private void onPixelCardClicked(
            SelectedItemHolder pixelItem) {
        if (mainViewModel != null) {
            mainViewModel.downloadCollectionPixel(pixelItem);
        }
        if (pixelItem != null) {
            PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, pixelItem.getPixelItem(), false);
        }
    }

    /**
     * Selects the category in the view model, whereas onCategoryClicked deselects it; both open
     * the same category screen.
     */
    private void onCategoryItemClicked(
            Category category) {
        if (mainViewModel != null) {
            mainViewModel.selectViewType(category.getCategorySeq());
            mainViewModel.selectCategory(category);

        }
        if (category != null) {
            CategoryActivity.startWithGroup(requireActivity(), category.getCategoryId(), 0, 0);
        }
    }

    private void onCategoryClicked(
            Category category) {
        if (mainViewModel != null) {
            mainViewModel.selectViewType(category.getCategorySeq());
            mainViewModel.deselectCategory(category);
        }
        if (category != null) {
            CategoryActivity.startWithGroup(requireActivity(), category.getCategoryId(), 0, 0);
        }
    }

    private void onCollectionClicked(
            Collection collection) {
        if (mainViewModel != null) {
            mainViewModel.selectCollection(collection);
        }
        if (collection != null) {
            CategoryActivity.startWithGroup(requireActivity(), collection.getCollectionId(), 1, 0);
        }
    }

    /**
     * Clears the view model cache before opening the category list.
     */
    private void onViewAllClicked(
            View view) {
        if (mainViewModel != null) {
            mainViewModel.clearCache();
        }
        CategoryListActivity.start(requireActivity(), 0);
    }

    private void onWeeklyBestClicked(
            WeeklyBestItemsSectionViewData weeklyBestItemsSectionViewData) {
        WeeklyBestActivity.start(requireActivity(), weeklyBestItemsSectionViewData.getPixelItemList(), weeklyBestItemsSectionViewData.getUpdateAt(), 0, 0);
    }

    private void showChildDialog(
            View view) {
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
    }


    private void onRecommendedClicked(
            ArrayList<PixelItem> items) {
        RecommendedItemsActivity.start(requireActivity(), items, 0, 0);
    }


    /**
     * Makes the banner invisible and sets the list's bottom padding to 0, leaving top and side
     * padding unchanged.
     */
    public void hideFloatingBanner() {

        View subscribe_banner = floatingBanner;

        subscribe_banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        subscribe_banner.setVisibility(View.INVISIBLE);


        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), 0);

    }

    /**
     * Measuring with UNSPECIFIED gives the banner's natural height even before layout; that height
     * becomes the list's bottom padding. Visibility is left to the scroll listener.
     */
    public void showFloatingBanner() {

        View subscribe_banner = floatingBanner;
        subscribe_banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int bottomViewHeight = subscribe_banner.getMeasuredHeight(); // 배너의 height 값

        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), bottomViewHeight);


    }


    /**
     * Removes only a trailing row of view type 18, so an empty list or other last row is left
     * alone; loadingMore is cleared in every case.
     */
    private void removeLoadingItem() {
        int count = adapter.getItemCount();
        // view type 18 is the trailing loading item
        if (count > 0 && adapter.getItem(count - 1).getSectionViewType() == 18) {
            adapter.getItems().remove(count - 1);
            adapter.notifyItemRemoved(count - 1);
        }
        loadingMore = false;
    }

    /**
     * Sets loadingMore first, then appends a blank row only if the list is non-empty and does not
     * already end with one, so calls in a row add a single row.
     */
    private void addLoadingItem() {
        loadingMore = true;
        List<SectionViewData> existingItems = adapter.getItems();
        if (existingItems.size() > 0 && !(existingItems.get(existingItems.size() - 1) instanceof BlankSectionViewData)) {
            existingItems.add(new BlankSectionViewData());
            adapter.notifyItemInserted(existingItems.size() - 1);
        }
    }

    /**
     * Must match the types given one span in createGridLayoutManager.
     */
    private boolean isWideItemType(
            int viewType) {
        return viewType == 51 || viewType == 152;
    }

    @Override
    public void refresh() {
    }


    /**
     * Implemented by bannerVisibilityListener and called with scrollY and scrollTriggerY.
     */
    private interface ScrollThresholdListener {
        void onScrollThreshold(
                int scrollPosition, int triggerPosition);
    }


}
