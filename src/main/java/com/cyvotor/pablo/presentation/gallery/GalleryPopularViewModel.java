/*
 * Builds the row list for the popular gallery screen and exposes it as LiveData, along with Rx
 * signals for initial load, load-more progress, the maximum item count and the sort option.
 * refresh() loads the page structure, which builds the curator and weekly/monthly header rows and
 * picks a sort option. Choosing a sort option fetches that option's list once, then follows the
 * repository's cached items combined with publish info. Each emission rebuilds the rows, and local
 * pixel items are attached to them. subscribe() must run before values pushed to the sort option
 * subject take effect. loadMore() assumes a sort option has already been set.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListResponse;
import com.cyvotor.pablo.api.gallery.GalleryListResult;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.GalleryStructureComponent;
import com.cyvotor.pablo.api.gallery.GalleryStructureResult;
import com.cyvotor.pablo.api.gallery.GalleryStructureType;
import com.cyvotor.pablo.api.gallery.GalleryUserInfo;
import com.cyvotor.pablo.api.gallery.ImageRequest;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.gallery.PopularCurator;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class GalleryPopularViewModel extends AndroidViewModel {

    @Inject
    GalleryRepository galleryApi;

    @Inject
    PublishRepository publishInfoSource;

    @Inject
    PixelItemRepository localDataSource;

    String tag = "Popular_Publish";

    /**
     * One builder is shared by every request, so setOption and the paging setters change all later
     * requests built from it.
     */
    ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
    GalleryListType galleryType = GalleryListType.POPULAR;

    /**
     * Passed as the error consumer to the list, structure and load-more subscriptions, so their
     * failures arrive here instead of being thrown.
     */
    private ConsumerLiveData<Throwable> errorEvent = new ConsumerLiveData<>();

    ////// outputs
    private io.reactivex.subjects.PublishSubject<Unit> initSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> loadMoreEndSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> loadMoreStartSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * As a BehaviorSubject, it replays the last maximum count from the page structure to late
     * subscribers.
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> maxItemCountSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Values pushed here reach setSortOption only after subscribe() has connected this subject.
     */
    private io.reactivex.subjects.BehaviorSubject<SortOption> sortOptionSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * The three structure rows stay null until onPageStructureLoaded sets them; updateItems adds
     * them to the list even while they are null.
     */
    private GalleryRow curatorHeader;
    private GalleryRow curatorGroup;
    private GalleryRow weeklyMonthlyTop;

    public ConsumerLiveData<List<GalleryRow>> items = new ConsumerLiveData();
    /**
     * The same list instance is cleared and refilled on each update, then handed to items again.
     */
    private List<GalleryRow> itemList = new ArrayList<>();

    /**
     * Null until the first setSortOption; loadItemsWithPublishInfo and loadMore dereference it
     * without a check.
     */
    private SortOption sortOption;

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds only the current list fetch or combined stream, and is cleared before each new one so
     * a superseded sort option stops delivering rows.
     */
    public io.reactivex.disposables.CompositeDisposable requestDisposables = new io.reactivex.disposables.CompositeDisposable();

    public GalleryPopularViewModel(@NonNull Application application) {
        super(application);
    }



    public ConsumerLiveData<Throwable> getErrorEvent() {
        return errorEvent;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getInitSubject() {
        return initSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getLoadMoreEndSubject() {
        return loadMoreEndSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getLoadMoreStartSubject() {
        return loadMoreStartSubject;
    }

    public io.reactivex.subjects.BehaviorSubject<Integer> getMaxItemCountSubject() {
        return maxItemCountSubject;
    }

    public io.reactivex.subjects.BehaviorSubject<SortOption> getSortOptionSubject() {
        return sortOptionSubject;
    }

    public ConsumerLiveData<List<GalleryRow>> getItems() {
        return items;
    }

    public void subscribe() {

        Log.d(tag + "onInit", "Subscription start");
        // Every request built afterwards carries these paging values until something changes them.
        requestBuilder.setPagingSize(GalleryListType.POPULAR.getCode())
                .setLastItemId("");

        // Each time the local pixel items change, the current GIF rows are re-linked to them.
        disposables.add(localDataSource.loadMyPixelItems()
                .subscribe(this::updateGifItems));
        disposables.add(sortOptionSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .subscribe(this::onSortOptionChanged));
    }

    private void updateGifItems(List<PixelItem> pixelItems) {
        try {
            // Nothing is updated before the first row list has been published.
            if (items.getValue() != null) {

                for (GalleryRow row : items.getValue()) {
                    if (row instanceof GalleryItemRow) {
                        GalleryItemRow i = (GalleryItemRow) row;
                        // Only GIF rows get their pixel item refreshed; other rows keep whatever
                        // buildItems attached.
                        if (i.getGalleryItem().isGif()) {
                            i.setPixelItem(findLocalPixelItem(i));
                        }
                    }
                }

                // The rows were changed in place, so setting the same list again is what notifies
                // observers.
                items.setValueSafely(items.getValue());
            }
        } catch (ConcurrentModificationException e) {

            // The exception is swallowed, so rows already visited keep their new pixel item and
            // the rest keep the old one.
            Log.d("concurrent exception", "Popular");
        }

    }

    private void onSortOptionChanged(SortOption sortOption) {

        setSortOption(sortOption);
    }


    public void refresh() {
        // Forgetting the loaded sort codes makes the next setSortOption fetch from the network
        // again instead of reading the cache.
        loadedPages.clear();
        disposables.add(galleryApi.loadPageStructure(GalleryScreenType.POPULAR)
                .subscribe(this::onPageStructureLoaded, errorEvent)
        );
    }

    private void onPageStructureLoaded(GalleryStructureResult response) {

        Log.d(tag, "pageStructure loaded");
        if (response.getResult() != null) {
            List<GalleryStructureComponent> children = response.getResult().getList();
            for (int i = 0; i < children.size(); i++) {
                GalleryStructureComponent child = children.get(i);

                // Each component is matched by its type code; components of any other type are
                // ignored.
                if (child.getType() == GalleryStructureType.POPULAR_CURATOR.getCode()) {
                    curatorHeader = createCuratorHeader(child);

                    List<GalleryUserInfo> curators = child.getGalleryUserInfoList();

                    final List<PopularCurator> poplist = new ArrayList<>();

                    com.annimon.stream.Stream.of(curators)
                            .forEach(curator -> {
                                addCurator(poplist, curator);
                            });

                    curatorGroup = buildCuratorGroup(poplist);

                } else if (child.getType() == GalleryStructureType.WEEKLY_MONTHLY_TOP.getCode()) {

                    weeklyMonthlyTop = createWeeklyMonthlyTop(child);

                    // An existing sort option is kept across refreshes, and the server's first
                    // option is used only when none is set yet. Either branch calls setSortOption,
                    // which starts a load.
                    if (child.getGallerySortOptionList().size() > 0) {

                        if (sortOption == null) {
                            setSortOption(child.getGallerySortOptionList().get(0));
                        } else {

                            setSortOption(sortOption);
                        }
                    }

                    // Emitted once for each weekly/monthly component in the structure.
                    maxItemCountSubject.onNext(child.getMaxShowingItemCount());


                }
            }


        }
    }

    private static void addCurator(List<PopularCurator> poplist, GalleryUserInfo curator) {
        poplist.add(new PopularCurator(curator));
    }

    public void setSortOption(SortOption sortOption) {

        this.sortOption = sortOption;
        Log.d(tag, "imageItem DB subscribed(type: " + this.sortOption + " )");

        // Storing the option before building the request matters, because loadItemsWithPublishInfo
        // reads this.sortOption again for its cache query.
        loadGalleryItems(galleryType, requestBuilder.setOption(Integer.valueOf(this.sortOption.getSortOptionCode())).build());

    }

    // sort option codes whose items have already been loaded
    private HashMap<Integer, Boolean> loadedPages = new HashMap<>();

    public void loadGalleryItems(GalleryListType type, ImageRequest request) {
        final int sort = request.getSortOption();
        // A sort code that was already fetched skips the network and re-reads the repository
        // cache.
        if (loadedPages.get(sort) != null) {

            loadItemsWithPublishInfo();

            return;
        }

        // This disposes any earlier fetch or combined stream, so switching options quickly leaves
        // only the latest request active.
        requestDisposables.clear();
        requestDisposables.add(galleryApi.loadGalleryList(type,
                request)
                .doOnError(this::onLoadError)
                .doFinally(this::onLoadComplete)
                .subscribe((GalleryListResponse response) -> onGalleryLoaded(sort, response), errorEvent));
    }

    private void onLoadError(Throwable error) {
        Log.d(tag, "gallery imageItem load failed" + error.getMessage());
    }

    private void onLoadComplete() {
        Log.d(tag, "gallery imageItem load completed(can be null)");

    }

    private void onGalleryLoaded(int sort, GalleryListResponse response) {
        Log.d(tag, "gallery imageItem loaded");
        // Signals that at least one list has arrived. It is emitted on every first fetch of a sort
        // code, not only the first one overall.
        initSubject.onNext(Unit.INSTANCE);

        // The code is marked only on success; after a failure the next selection of the same
        // option fetches again.
        loadedPages.put(sort, true);

        loadItemsWithPublishInfo();
    }

    private void loadItemsWithPublishInfo() {
        // Clearing here also disposes the finished fetch subscription that called this method.
        requestDisposables.clear();
        // combineLatest emits only after both the cached items and the publish infos have produced
        // a value. After that, a change in either one rebuilds every row.
        requestDisposables.add(Flowable.combineLatest(galleryApi.getCachedItems(galleryType, requestBuilder.setOption(Integer.valueOf(sortOption.getSortOptionCode())).build())
                        .doOnNext(this::onItemsPublished),
                publishInfoSource.getAllInfos()
                        .distinctUntilChanged((list, list2) -> matchPublishInfo(list, list2))
                        .doOnNext(this::onPublishInfoLoaded),

                (list, list2) -> combineItems(list, list2))
                .subscribe(this::updateItems));

    }

    private void onItemsPublished(List<GalleryItem> items) {
        Log.d(tag, "image Items published " + sortOption.getTitle());
    }

    private static boolean matchPublishInfo(List<PublishInfo> oldInfos, List<PublishInfo> infos) {
        return ListUtils.isEqual(oldInfos, infos);
    }

    private void onPublishInfoLoaded(List<PublishInfo> response) {

        Log.d(tag, "publishInfo published");

    }

    private List combineItems(@NonNull List<GalleryItem> items, @NonNull List<PublishInfo> infos) {
        return buildItems(items, infos);
    }

    private void updateItems(List rows) {

        itemList.clear();
        itemList.add(curatorHeader);
        itemList.add(curatorGroup);
        itemList.add(weeklyMonthlyTop);

        // Only a GalleryHeaderItem row gets the sort option, so the header carries the option of
        // the items listed below it.
        if (weeklyMonthlyTop != null && weeklyMonthlyTop instanceof GalleryHeaderItem) {

            ((GalleryHeaderItem) weeklyMonthlyTop).setSortOption(sortOption);
        }

        // Item rows follow the three structure rows, so the first item row is at list index 3.
        itemList.addAll(rows);
        items.setValueSafely(itemList);
    }

    /**
     * Requests the next items for the current sort option, if there are any.
     */
    public void loadMore() {

        ImageRequest request = requestBuilder.setOption(sortOption.getSortOptionCode()).build();

        // When no more items are available, the end signal is sent without a request, so the UI
        // can stop its loading indicator.
        if (galleryApi.hasMoreItems(galleryType, request)) {
            loadMoreStartSubject.onNext(Unit.INSTANCE);
            disposables.add(galleryApi
                    .loadAllPages(galleryType, request)
                    .doOnError(this::onLoadMoreError)
                    .subscribe(this::onLoadMoreResponse, errorEvent));
        } else {
            loadMoreEndSubject.onNext(Unit.INSTANCE);
        }


    }


    private void onLoadMoreError(Throwable error) {
        loadMoreEndSubject.onNext(Unit.INSTANCE);
    }

    private void onLoadMoreResponse(Object response) {
        Log.v(tag, "more image Items added");
        // The response is checked only when it is a GalleryListResult whose list is empty; any
        // other response skips onNoMoreItems.
        com.annimon.stream.Optional.ofNullable(response)
                .filter((com.annimon.stream.function.Predicate<Object>) GalleryListResult.class::isInstance)
                .map((com.annimon.stream.function.Function<Object, GalleryListResult>) GalleryListResult.class::cast)
                .map((com.annimon.stream.function.Function<GalleryListResult, List>) GalleryListResult::getList)
                .map((com.annimon.stream.function.Function<List, Integer>) List::size)
                .filter((com.annimon.stream.function.Predicate<Integer>) GalleryPopularViewModel::isEmptyCount)
                .ifPresent(this::onNoMoreItems);

        // The end signal is sent after every response, so an empty list produces one more emission
        // through onNoMoreItems.
        loadMoreEndSubject.onNext(Unit.INSTANCE);
    }


    private static boolean isEmptyCount(Integer s) {
        // The Integer is unboxed for the comparison, so a null count would throw here.
        return s == 0;
    }

    private void onNoMoreItems(Integer s) {
        loadMoreEndSubject.onNext(Unit.INSTANCE);
    }


    /**
     * Re-emits the current list unchanged so observers redraw after rows were changed elsewhere.
     */
    public void notifyItemsChanged() {
        items.setValueSafely(items.getValue());
    }

    public List<GalleryRow> buildItems(List<GalleryItem> galleryItems, List<PublishInfo> infos) {


        final List<GalleryRow> items = new ArrayList<>();

        // Positions are 1-based and follow the order of the gallery items; three items get
        // positions 1, 2 and 3.
        int position = 1;
        for (GalleryItem g : galleryItems) {
            GalleryItemRow galleryItemRow = new GalleryItemRow(g);
            galleryItemRow.setPosition(position);

            // Every publish info is scanned for each item, and when several share the server id,
            // the last match wins.
            for (PublishInfo publishInfo : infos) {
                if (g.getItemId().equals(publishInfo.getServerItemId())) {

                    galleryItemRow.setPublishInfo(publishInfo);
                }
            }

            // The lookup runs after the publish info is attached, because findLocalPixelItem
            // prefers the info's local id.
            galleryItemRow.setPixelItem(findLocalPixelItem(galleryItemRow));

            items.add(galleryItemRow);

            position++;
        }


        return items;
    }

    public GalleryRow buildCuratorGroup(List<PopularCurator> poplist) {

        List<GalleryRow> curators = new ArrayList<>();

        for (PopularCurator curator : poplist) {
            curators.add(new PopularCuratorItem(curator));
        }

        // All curators become a single row, so the curator area takes one list position however
        // many curators there are.
        return new CuratorAreaItem(curators);
    }

    public GalleryRow createCuratorHeader(GalleryStructureComponent item) {
        return new GalleryStructureItem(item);
    }

    public GalleryRow createWeeklyMonthlyTop(GalleryStructureComponent item) {
        return new GalleryHeaderItem(item);
    }

    public PixelItem findLocalPixelItem(GalleryItemRow i) {

        // Example: an item with publish info whose local id is set is looked up by that local id.
        // Without publish info, or with an empty local id, it falls back to the gallery item id.
        if (i.getPublishInfo() != null) {

            if (!TextUtils.isEmpty(i.getPublishInfo().getLocalItemId())) {

                return localDataSource.findPixelItemByKey(i.getPublishInfo().getLocalItemId());
            }
        }
        return localDataSource.findPixelItemByKey(i.getGalleryItem().getItemId());
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing both composites disposes the outstanding subscriptions so none of them calls
        // back into this view model after it is cleared.
        disposables.clear();
        requestDisposables.clear();
    }
}
