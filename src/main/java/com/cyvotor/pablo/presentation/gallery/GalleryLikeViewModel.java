/*
 * Supplies the current user's liked-items list to the gallery screen. subscribeToData must run
 * first: it tracks the user sequence number from the user repository, and it re-resolves local
 * pixel items for GIF rows whenever the local database emits. loadCurrentItem and
 * reloadCurrentItem fetch the LIKE list from the gallery API for that user. subscribeLikeList then
 * combines the API's cached items with publish infos into GalleryItemRow lists and posts them to
 * likeItemsLiveData. loadMore pages further, the three Unit subjects signal points in these loads
 * to observers, and request failures go to errorLiveData.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListResponse;
import com.cyvotor.pablo.api.gallery.GalleryListResult;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.ImageRequest;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserRepository;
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

public class GalleryLikeViewModel extends AndroidViewModel {

    GalleryRepository galleryApi;

    PublishRepository publishRepository;

    UserRepository userRepository;

    /**
     * userSubscriptions holds the user and local-database streams from subscribeToData, and
     * likeSubscriptions holds network loads and the combined like stream. Both are cleared in
     * onCleared.
     */
    public io.reactivex.disposables.CompositeDisposable userSubscriptions = new io.reactivex.disposables.CompositeDisposable();
    public io.reactivex.disposables.CompositeDisposable likeSubscriptions = new io.reactivex.disposables.CompositeDisposable();

    String logTag = "Like_Publish";

    /**
     * One builder is shared by every request, and the paging size, last item id and user seq set
     * on it stay for later builds. As a result, loadMore builds with whatever paging size the last
     * load left.
     */
    ImageRequestBuilder imageRequestFactory = new ImageRequestBuilder();

    GalleryListType likeType = GalleryListType.LIKE;

    private ConsumerLiveData<Throwable> errorLiveData = new ConsumerLiveData<>();

    PixelItemRepository localDb;

    private io.reactivex.subjects.PublishSubject<Unit> itemLoadStateSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> moreLoadStateSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> refreshStateSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Holds the user seqs whose LIKE list has loaded at least once; for these, loadCurrentItem
     * skips the network fetch and resubscribes to the cached items directly.
     */
    private HashMap<Integer, Boolean> loadedItemFlags = new HashMap<>();


    public ConsumerLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getItemLoadStateSubject() {
        return itemLoadStateSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getMoreLoadStateSubject() {
        return moreLoadStateSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getRefreshStateSubject() {
        return refreshStateSubject;
    }

    public ConsumerLiveData<List<GalleryRow>> getLikeItemsLiveData() {
        return likeItemsLiveData;
    }

    public ConsumerLiveData<List<GalleryRow>> likeItemsLiveData = new ConsumerLiveData<>();

    public GalleryLikeViewModel(Application application) {
        super(application);
    }

    /**
     * Starts at 0; setCurrentItemId is only ever fed values other than -1.
     */
    int currentItemId;

    private static boolean isValidItemId(Integer integer) {
        return integer != -1;
    }

    public void subscribeToData() {

        // distinctUntilChanged drops repeats of the same seq, and the filter stops -1 before it
        // reaches setCurrentItemId.
        userSubscriptions
                .add(userRepository.observeUserSeq()
                        .distinctUntilChanged()
                        .filter(GalleryLikeViewModel::isValidItemId)
                        .subscribe(this::setCurrentItemId));
        // Sets the builder's starting paging size and last item id before any load builds a
        // request.
        imageRequestFactory
                .setPagingSize(GalleryListType.SHARED.getCode())
                .setLastItemId("");
        // Each emission of the local pixel items triggers refreshGifItems, which does not use the
        // emitted list; it re-resolves the rows already posted.
        userSubscriptions.add(
                localDb.loadMyPixelItems()
                        .doOnError(GalleryLikeViewModel::ignoreError)
                        .subscribe(this::refreshGifItems));
    }

    private void setCurrentItemId(Integer integer) {
        currentItemId = integer;
    }

    /**
     * Updates the posted rows in place: for each GalleryItemRow whose item is a GIF, it looks the
     * pixel item up again through resolveLocalItem, then reposts the same list so observers
     * redraw. If the list changes while it is being walked, the ConcurrentModificationException is
     * only logged, and that pass ends without a repost.
     */
    private void refreshGifItems(List items) {
        try {
            if (likeItemsLiveData.getValue() != null) {
                for (GalleryRow galleryRow : likeItemsLiveData.getValue()) {
                    if (galleryRow instanceof GalleryItemRow) {
                        GalleryItemRow galleryItemRow = (GalleryItemRow) galleryRow;
                        if (galleryItemRow.getGalleryItem().isGif()) {
                            galleryItemRow.setPixelItem(resolveLocalItem(galleryItemRow));
                        }

                    }
                }
                likeItemsLiveData.setValueSafely(likeItemsLiveData.getValue());
            }
        } catch (ConcurrentModificationException e) {
            Log.d("concurrent exception", "like");
        }
    }

    /**
     * With currentItemId -1 this only reposts the current rows. Otherwise it signals
     * itemLoadStateSubject and then either resubscribes to cached data for a seq already in
     * loadedItemFlags or fetches the LIKE list first. itemId captures the seq now, so the flag
     * recorded on success belongs to the user the request was built for even if currentItemId
     * changes meanwhile.
     */
    public void loadCurrentItem() {
        int itemId = currentItemId;
        if (currentItemId == -1) {
            if (likeItemsLiveData.getValue() != null) {
                likeItemsLiveData.setValueSafely(likeItemsLiveData.getValue());
            }
            itemLoadStateSubject.onNext(Unit.INSTANCE);
        } else {
            itemLoadStateSubject.onNext(Unit.INSTANCE);
            if (loadedItemFlags.get(itemId) != null) {
                subscribeLikeList();
            } else {
                imageRequestFactory.setPagingSize(
                        GalleryListType.LIKE.getCode());
                // On success, onItemLoaded marks the seq and starts the combined stream; errors
                // are logged by doOnError and then delivered to errorLiveData.
                likeSubscriptions.add(galleryApi.loadGalleryList(GalleryListType.LIKE,
                        imageRequestFactory
                                .setUserSeq(currentItemId)
                                .build())
                        .doOnError(this::onItemLoadError)
                        .doFinally(this::onItemLoadComplete)
                        .subscribe(response -> onItemLoaded(itemId, response),
                                errorLiveData));
            }
        }
    }

    private void onItemLoadError(Throwable throwable) {
        Log.d(logTag, "gallery imageItem load failed" + throwable.getMessage());
    }

    private void onItemLoadComplete() {
        Log.d(logTag, "gallery imageItem load completed(can be null)");
    }

    /**
     * The response is not read here; the rows come from galleryApi.getAllCachedItems in
     * subscribeLikeList.
     */
    private void onItemLoaded(int itemId, GalleryListResponse response) {
        Log.d(logTag, "gallery imageItem loaded");
        loadedItemFlags.put(itemId, true);
        subscribeLikeList();
    }

    /**
     * Sends the same request as the fetch branch of loadCurrentItem, but unconditionally: it
     * ignores loadedItemFlags, does not signal itemLoadStateSubject and does not check for -1.
     */
    public void reloadCurrentItem() {
        int itemId = currentItemId;
        imageRequestFactory.setPagingSize(GalleryListType.LIKE.getCode());

        likeSubscriptions.add(galleryApi.loadGalleryList(GalleryListType.LIKE,
                imageRequestFactory
                        .setUserSeq(currentItemId)
                        .build())
                .doOnError(this::onReloadError)
                .doFinally(this::onReloadComplete)
                .subscribe(response -> onItemReloaded(itemId, response),
                        errorLiveData));
    }

    private void onReloadError(Throwable throwable) {
        Log.d(logTag, "gallery imageItem load failed" + throwable.getMessage());
    }

    private void onReloadComplete() {
        Log.d(logTag, "gallery imageItem load completed(can be null)");
    }

    private void onItemReloaded(int itemId, GalleryListResponse response) {
        Log.d(logTag, "gallery imageItem loaded");
        loadedItemFlags.put(itemId, true);
        subscribeLikeList();
    }


    /**
     * clear disposes every subscription in likeSubscriptions, including any loadGalleryList or
     * loadAllPages request still running, so the new combined stream is the only one it holds at
     * that moment. combineLatest emits only after both sources have emitted once, then again on
     * each new emission of either. Consecutive publish-info lists that ListUtils.isEqual treats as
     * equal are dropped before combining.
     */
    private void subscribeLikeList() {
        Log.d(logTag + "onInit", "Subscription start");
        likeSubscriptions.clear();
        likeSubscriptions
                .add(Flowable
                        .combineLatest(
                                galleryApi
                                        .getAllCachedItems()
                                        .doOnNext(this::onLikedItemsPublished),
                                publishRepository
                                        .getAllInfos()
                                        .distinctUntilChanged((list, list2) -> areSameItems(list, list2))
                                        .doOnNext(this::onPublishInfoPublished),
                                this::combineLikedItems)
                        .subscribe(this::postLikedItems));
    }

    private void onLikedItemsPublished(List likedItems) {
        Log.d(logTag, "liked imageItems published size : " + likedItems.size());
    }

    private static boolean areSameItems(List list, List list2) {
        return ListUtils.isEqual(list, list2);
    }

    private void onPublishInfoPublished(List publishInfos) {
        Log.d(logTag, "publishInfo published");
    }

    private List combineLikedItems(List likeItems, List publishInfos) {
        return mergeItemsWithPublish(likeItems, publishInfos);
    }

    private void postLikedItems(List items) {
        likeItemsLiveData.setValueSafely(items);
    }

    /**
     * Builds its request from the builder as the last load left it. If the API reports more items,
     * refreshStateSubject signals the start and loadAllPages runs. Otherwise, or when the seq is
     * -1, moreLoadStateSubject signals at once.
     */
    public void loadMore() {
        if (currentItemId == -1) {
            moreLoadStateSubject.onNext(Unit.INSTANCE);
        } else {
            ImageRequest request = imageRequestFactory.setUserSeq(currentItemId).build();
            if (galleryApi.hasMoreItems(likeType, request)) {
                refreshStateSubject.onNext(Unit.INSTANCE);
                likeSubscriptions.add(galleryApi.loadAllPages(likeType, request)
                        .doOnError(this::onMoreError)
                        .subscribe(this::onMoreLoaded,
                                errorLiveData));
            } else {
                moreLoadStateSubject.onNext(Unit.INSTANCE);
            }
        }

    }

    /**
     * Signals observers that the page load ended; the same error then also reaches errorLiveData.
     */
    private void onMoreError(Throwable throwable) {
        moreLoadStateSubject.onNext(Unit.INSTANCE);
    }

    /**
     * moreLoadStateSubject fires once per loaded response, and fires a second time when the
     * response is a GalleryListResult with an empty list. Any other response type, or null, gets
     * only the single signal. For example, a result of 20 items signals once and a result of 0
     * items signals twice.
     */
    private void onMoreLoaded(Object response) {
        Log.v(logTag, "more image Items added");

        com.annimon.stream.Optional.ofNullable(response)
                .filter(GalleryListResult.class::isInstance)
                .map(GalleryListResult.class::cast)
                .map(GalleryListResult::getList)
                .map(List::size)
                .filter(GalleryLikeViewModel::isEmptyPage)
                .ifPresent(this::onMoreEmpty);

        moreLoadStateSubject.onNext(Unit.INSTANCE);
    }

    private static boolean isEmptyPage(Integer size) {
        return size == 0;
    }

    private void onMoreEmpty(Integer size) {
        moreLoadStateSubject.onNext(Unit.INSTANCE);
    }

    public void refreshList() {
        likeItemsLiveData.setValueSafely(likeItemsLiveData.getValue());
    }

    /**
     * Builds one row per liked item, in order, numbering positions from 1, so the third item gets
     * 3. Each row takes the publish info whose server item id equals the item id; because the
     * inner loop does not stop at a match, the last match in publishInfos wins. The pixel item is
     * resolved after that, so it can use the publish info's local id. An empty likeItems gives an
     * empty list.
     */
    public List<GalleryRow> mergeItemsWithPublish(List<GalleryItem> likeItems, List<PublishInfo> publishInfos) {

        List<GalleryRow> rows = new ArrayList<>();

        int position = 1;
        for (GalleryItem item : likeItems) {
            GalleryItemRow galleryItemRow = new GalleryItemRow(item);
            galleryItemRow.setPosition(position);
            for (PublishInfo publishInfo : publishInfos) {
                if (item.getItemId().equals(publishInfo.getServerItemId())) {
                    galleryItemRow.setPublishInfo(publishInfo);
                }
            }
            galleryItemRow.setPixelItem(resolveLocalItem(galleryItemRow));
            rows.add(galleryItemRow);
            position ++;
        }
        return rows;
    }

    /**
     * Looks the item up by the publish info's local item id when a publish info exists and that id
     * is non-empty; otherwise it uses the gallery item's own id.
     */
    public PixelItem resolveLocalItem(GalleryItemRow feedItemRow) {
        if (feedItemRow.getPublishInfo() != null && !TextUtils.isEmpty(feedItemRow.getPublishInfo().getLocalItemId())) {
            return localDb.findPixelItemByKey(feedItemRow.getPublishInfo().getLocalItemId());
        } else {
            return localDb.findPixelItemByKey(feedItemRow.getGalleryItem().getItemId());
        }
    }

    /**
     * Disposes everything held in both containers when the ViewModel is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        userSubscriptions.clear();
        likeSubscriptions.clear();
    }

    private static void ignoreError(Throwable throwable) {
    }
}
