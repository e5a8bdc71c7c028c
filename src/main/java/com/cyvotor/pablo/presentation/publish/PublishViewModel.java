/*
 * Holds the state behind the shared-items screen. It merges stored publish records with local
 * pixel items into one list, keeps the user's shared gallery cache in step with the server, and
 * runs the like, delete and open actions. loadPublishData starts the flow: it watches the user
 * sequence to reload the gallery, combines two repository streams into the item list, and watches
 * login state to raise refresh events. Results and failures reach the view through LiveData
 * holders, while the like and delete calls return Maybe streams that the caller must subscribe to.
 * Long-lived subscriptions sit in two composite disposables that onCleared clears.
 */
package com.cyvotor.pablo.presentation.publish;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserInfoResponse;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.gallery.GalleryLikeViewModel;
import com.cyvotor.pablo.presentation.publish.items.PendingPublishItem;
import com.cyvotor.pablo.presentation.publish.items.PixelPublishItem;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class PublishViewModel extends AndroidViewModel {

    private static final String tag = PublishViewModel.class.getSimpleName();

    /**
     * The repository fields and galleryLikeViewModel are assigned outside the constructor and must
     * be set before loadPublishData runs, or the first subscription throws a NullPointerException.
     */
    UserRepository userRepository;

    PublishRepository publishRepository;

    PixelItemRepository localDatabase;

    GalleryRepository galleryRepository;

    LoginStore sessionRepository;

    EventLogger analytics;

    GalleryLikeViewModel galleryLikeViewModel;

    /**
     * Last user sequence other than -1. Every gallery request is built with it, so a request made
     * before onUserSeqLoaded runs uses the int default of 0.
     */
    int userSeq;

    /**
     * A single placeholder cell that prependCreateItem puts first in every non-empty list. The
     * same instance is reused across emissions.
     */
    private final PendingPublishItem createItemCell = new PendingPublishItem();
    private ConsumerLiveData<List<PublishItem>> items = new ConsumerLiveData<>(Collections.emptyList());
    private SingleLiveEvent<Unit> refreshState = new SingleLiveEvent<>();
    /**
     * A PublishSubject does not replay, so only subscribers already present when onRefresh fires
     * see the event.
     */
    private io.reactivex.subjects.PublishSubject<Unit> refreshSubject = io.reactivex.subjects.PublishSubject.create();
    private ConsumerLiveData<Throwable> loadError = new ConsumerLiveData<>();
    private ConsumerLiveData<Throwable> actionError = new ConsumerLiveData<>();
    private ConsumerLiveData<Boolean> busyState = new ConsumerLiveData<>();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Kept apart from disposables so that onUserSeqLoaded can drop the previous cache subscription
     * without cancelling anything else.
     */
    public io.reactivex.disposables.CompositeDisposable galleryDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Replaced by each load that reloadIfCached starts; the same disposable is also added to
     * disposables so that onCleared cancels it.
     */
    private io.reactivex.disposables.Disposable pendingDisposable = io.reactivex.disposables.Disposables.disposed();
    private boolean loggedIn = false;
    /**
     * A shared, mutable builder. Its paging settings persist between calls, and each request sets
     * userSeq just before build.
     */
    ImageRequestBuilder galleryRequestFactory = new ImageRequestBuilder();

    private SingleLiveEvent<PublishItem> selectedItem = new SingleLiveEvent<>();


    public PublishViewModel(Application application) {
        super(application);

    }


    public ConsumerLiveData<List<PublishItem>> getItems() {
        return items;
    }

    public SingleLiveEvent<Unit> getRefreshState() {
        return refreshState;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getRefreshSubject() {
        return refreshSubject;
    }

    public ConsumerLiveData<Throwable> getLoadError() {
        return loadError;
    }

    public ConsumerLiveData<Throwable> getActionError() {
        return actionError;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Each call adds a fresh set of subscriptions to disposables, so it is meant to run once per
     * view model.
     */
    public void loadPublishData() {
        galleryRequestFactory.setPagingSize(GalleryListType.SHARED.getCode()).setLastItemId("");

        // distinctUntilChanged keeps a repeated sequence value from clearing and reloading the
        // gallery again.
        disposables.add(userRepository
                .observeUserSeq()
                .distinctUntilChanged()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onUserSeqLoaded));

        // combineLatest waits until both sources have emitted once, then rebuilds the merged list
        // whenever either one emits again.
        disposables.add(Flowable.combineLatest(publishRepository.getAllInfos(), localDatabase.loadMyPixelItems(), PublishViewModel::mergePublishInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(this::prependCreateItem)
                .subscribe(this::postItems, this::reportLoadError));

        // skip(1) drops the first login value, so only a later switch to true raises a refresh.
        // The screen opening while already logged in does not.
        disposables.add(sessionRepository.isLoggedIn()
                .skip(1L)
                .filter((Predicate<Boolean>) Boolean::booleanValue)
                .map(PublishViewModel::mapToRefresh)
                .subscribe(this::onRefresh));
        // A second subscription on the same source keeps the loggedIn flag current, including the
        // first value that the refresh stream skips.
        disposables.add(sessionRepository.isLoggedIn()
                .subscribe(this::setLoggedIn, PublishViewModel::ignoreError));
    }

    private void onUserSeqLoaded(Integer seq) {
        // -1 marks "no user" and is ignored, so userSeq and the gallery stay as they were.
        if(seq != -1) {
            userSeq = seq.intValue();
            Log.d("userseq : ", "is " + userSeq);

            // Clearing first leaves at most one cache observer, tied to the current user.
            galleryDisposables.clear();

            galleryDisposables.add(galleryRepository.getCachedItems(GalleryListType.SHARED,
                    galleryRequestFactory.setUserSeq(userSeq).build())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnNext(PublishViewModel::logCacheSize)
                    .doOnNext(this::syncGalleryItems)
                    .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
                            PublishViewModel::logCacheError));

            // The cache for this user's shared list is cleared after the observer is attached, and
            // loadGallery then fetches fresh pages that feed it.
            galleryRepository.clearCaches(galleryRepository.cacheKeyOf(GalleryListType.SHARED,
                    galleryRequestFactory.setUserSeq(userSeq).build()));

            loadGallery(GalleryListType.SHARED);

            galleryLikeViewModel.reloadCurrentItem();
        }
    }

    private static void logCacheSize(List list) {
        Log.d(tag, "testObserveGallery: from cache size " + com.annimon.stream.Stream.of(list).count());
    }

    private void syncGalleryItems(List<GalleryItem> items) {
        // This subscription is not added to any composite, so clearing the view model does not
        // cancel it.
        publishRepository
                .syncGalleryItems(items)
                .subscribe(list -> logItems(items, list),
                        PublishViewModel::ignoreCacheError);
    }

    private static void logItems(List<GalleryItem> items, List<PublishInfo> list) {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++)
                Log.d("rxsharetest", "in publishViewModel : " + items.get(i).getItemId() + items.get(i).isMyLiked());
        }
    }

    private static void logCacheError(Throwable e) {
        Log.d("rxsharetest", "testObserveGallery: from cache error " + e.getMessage());
    }

    /**
     * For each publish record, every local pixel item is scanned for one whose id equals the
     * record's local item id. On a match, the thumbnail path and the pixel item are copied onto
     * the cell, and if several match, the last one wins. For example, records with local ids "a"
     * and "" plus pixel items "a" and "b" give two cells, and only the first cell gets a pixel
     * item. Output order follows infoList.
     */
    private static List mergePublishInfo(List<PublishInfo> infoList,
                                         List<PixelItem> pixelItemList) {
        List items = new ArrayList<PublishItem>();

        Iterator iterator = infoList.iterator();

        while (iterator.hasNext()) {
            PublishInfo pi = (PublishInfo) iterator.next();
            Log.d("rxsharetest", pi.getServerItemId() + " / " + pi.getLocalItemId() + " / " + pi.isLiked() );
            PixelPublishItem cell = new PixelPublishItem(pi);
            Iterator iterator1 = pixelItemList.iterator();
            while (iterator1.hasNext()) {
                PixelItem pixelItem = (PixelItem) iterator1.next();
                if (pixelItem.getItemId().equals(cell.getLocalItemId())) {
                    cell.getPublishInfo()
                            .setThumbnailPath(pixelItem.getThumbnailPath());
                    cell.setPixelItem(pixelItem);
                }
            }
            items.add(cell);
        }
        return items;
    }

    /**
     * setValueSafely is used because this runs on an io thread.
     */
    private void postItems(List<PublishItem> items) {
        this.items.setValueSafely(items);
    }

    private void reportLoadError(Throwable e) {
        Log.d("errorToastTest" , "position 1");
        this.loadError.setValueSafely(e);
    }

    private static Unit mapToRefresh(Boolean b) {
        return Unit.INSTANCE;
    }

    /**
     * Raises both a one-shot LiveData event and the subject event before fetching user info. Both
     * events are sent even if that fetch later fails.
     */
    private void onRefresh(Unit ignored) {
        this.refreshState.postValue(Unit.INSTANCE);
        this.refreshSubject.onNext(Unit.INSTANCE);

        this.disposables.add(this.userRepository
                .fetchUserInfo()
                .subscribe(response -> logUserInfoOne(response),
                        PublishViewModel::ignoreRequestError));
    }

    private static void logUserInfoOne(UserInfoResponse response) {
        Log.d("userinfo call test", "in PublishViewModel-1" );
    }

    private void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Only errors are handled here; the loaded pages reach the screen through the cache stream
     * observed in onUserSeqLoaded.
     */
    public void loadGallery(GalleryListType type) {
        disposables.add(galleryRepository
                .loadGalleryList(type, galleryRequestFactory.setUserSeq(userSeq).build())
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), this::reportActionError));
    }

    private void reportActionError(Throwable e) {
        Log.d("errorToastTest" , "position 2" + e.getMessage());
        actionError.setValueSafely(e);
    }

    /**
     * Returns true and starts loading every remaining page when the repository reports more items
     * for the current user, and returns false with nothing started otherwise.
     */
    public boolean reloadIfCached() {
        if (galleryRepository.hasMoreItems(GalleryListType.SHARED,
                galleryRequestFactory.setUserSeq(userSeq).build())) {
            this.pendingDisposable = this.galleryRepository
                    .loadAllPages(GalleryListType.SHARED, galleryRequestFactory.setUserSeq(userSeq).build())
                    .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), this::reportSyncError);
            this.disposables.add(this.pendingDisposable);
            return true;
        } else {
            return false;
        }
    }

    private void reportSyncError(Throwable e) {
        Log.d("errorToastTest" ,"position 3");
        this.actionError.setValueSafely(e);
    }

    /**
     * A non-empty list gains the create cell in front, so [a, b] becomes [create, a, b]. An empty
     * list stays empty, which lets the screen show its blank view instead of a lone create cell.
     */
    private List<PublishItem> prependCreateItem(List<PublishItem> sourceItems) {
        List newList;
        if (ListUtils.isNotEmpty(sourceItems)) {
            newList = new ArrayList<PublishItem>();
            newList.add(this.createItemCell);
            newList.addAll(sourceItems);
        } else {
            newList = new ArrayList<PublishItem>();
        }

        return newList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.disposables.clear();
        galleryDisposables.clear();
    }

    /**
     * Re-posts the current list unchanged so that observers redraw after a cell was changed in
     * place.
     */
    public void refreshItems() {
        this.items.setValueSafely(this.items.getValue());
    }

    /**
     * Sends the given like state for the cell's server item. The request runs on the io scheduler
     * once the caller subscribes.
     */
    public io.reactivex.Maybe<Boolean> setLiked(PixelPublishItem cell, boolean isLiked) {
        return this.galleryRepository
                .likeItem(cell.getPublishInfo().getServerItemId(), isLiked)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Both doOnSuccess callbacks run only on success: first removePublish, then
     * decreaseSharedCount. Nothing runs until the returned Maybe is subscribed.
     */
    public io.reactivex.Maybe<?> deleteGalleryItem(PixelPublishItem cell) {
        PublishInfo publishInfo = cell.getPublishInfo();
        return this.galleryRepository
                .deleteItem(publishInfo.getServerItemId())
                .doOnSuccess(o -> this.removePublish(cell, o))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(this::decreaseSharedCount);
    }

    /**
     * The local publish record is deleted with a subscription that is not kept, then the user info
     * is refetched.
     */
    private void removePublish(PixelPublishItem cell, Object ignored) {
        this.publishRepository.deleteByServerItemIdAsync(cell.getPublishInfo().getServerItemId()).subscribe();

        this.disposables.add(this.userRepository
                .fetchUserInfo()
                .subscribe(response -> logUserInfoTwo(response),
                        this::reportRemoveError));
    }

    private static void logUserInfoTwo(UserInfoResponse response) {
        Log.d("userinfo call test", "in PublishViewModel-2" );
    }

    private void reportRemoveError(Throwable e) {
        Log.d("errorToastTest", "position 4");
        this.actionError.setValueSafely(e);
    }

    private void decreaseSharedCount(Object ignored) {
        this.userRepository.decreaseSharedCount();
    }

    /**
     * Looks up the record by server id on io and, if one is emitted, clears its local item id.
     */
    public void loadPublishInfo(String serverItemId) {
        this.disposables.add(this.publishRepository.findByServerItemId(serverItemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::clearLocalId));
    }

    /**
     * The record is written back only when it actually had a local id, so calling this again is a
     * no-op.
     */
    private void clearLocalId(PublishInfo info) {
        if (!TextUtils.isEmpty(info.getLocalItemId())) {
            info.setLocalItemId("");
            this.publishRepository.insertInfoAsync(info).subscribe();
        }

    }

    public io.reactivex.Maybe<?> saveGalleryItem(PublishInfo info) {
        return this.galleryRepository.updateItemFromPublish(info);
    }

    public void updateLikeCount(boolean isLiked) {
        if (isLiked) {
            this.userRepository.increaseLikeCount();
        } else {
            this.userRepository.decreaseLikeCount();
        }

    }

    /**
     * The item must be a PixelPublishItem, or the cast throws. A cell with a local id is resolved
     * from the local database, and a null there is returned as is. Otherwise, with neither network
     * nor wifi connected, it returns null, which the fragment reports as a network error. In the
     * remaining case it builds a 2D pixel item from the server data.
     */
    public PixelItem toPixelItem(PublishItem item) {
        PixelPublishItem cell = (PixelPublishItem) item;
        PixelItem pixelItem;
        if (!TextUtils.isEmpty(cell.getLocalItemId())) {
            pixelItem = this.localDatabase.findPixelItemByKey(cell.getPublishInfo().getLocalItemId());
            return pixelItem;
        } else {
            if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
                return null;
            }

            pixelItem = new PixelItem();
            pixelItem.setItemId(cell.getPublishInfo().getServerItemId());
            pixelItem.setDisplayScale(1.0F);
            pixelItem.setMy(true);
            pixelItem.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
            pixelItem.setCoverPath(cell.getPublishInfo().getCoverPath());
            pixelItem.setFilePath((cell.getPublishInfo().getFilePath()));
            pixelItem.setFromGallery(false);
            pixelItem.setImported(true);
            pixelItem.setUsedTimestamp(System.currentTimeMillis());
            pixelItem.setGif(cell.getPublishInfo().isGif());
            // The record's local id is then set to the server id and saved, so the next call for
            // this cell takes the database branch.
            this.localDatabase.deletePixelItem(pixelItem);
            cell.getPublishInfo().setLocalItemId(cell.getPublishInfo().getServerItemId());
            this.publishRepository.insertInfoAsync(cell.getPublishInfo()).subscribe();
            return pixelItem;
        }
    }

    public Single<PublishInfo> getPublishInfo(String key) {
        return this.publishRepository.findByServerItemId(key);
    }

    public void trackShare(String itemId) {
        analytics.selectItemMakeShare(itemId, Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
    }

    /**
     * Reads only the first logged-in value. When it is true, it fetches user info, and a failed
     * fetch logs the user out.
     */
    public void observeLogin() {
        this.disposables.add(
                this.userRepository.getLoggedInSubject()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .firstElement()
                        .filter((Predicate<Boolean>) BooleanUtils::isTrue)
                        .flatMapSingle(this::fetchUserInfo)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(PublishViewModel::logUserInfoFour, PublishViewModel::ignoreNetError)
        );
    }

    /**
     * If the fetch completes empty, toSingle turns that into an error, which ignoreNetError
     * swallows without logging out.
     */
    private io.reactivex.SingleSource<UserInfoResponse> fetchUserInfo(Boolean ignored) {
        return this.userRepository.fetchUserInfo()
                .doOnEvent(this::onUserInfoError)
                .toSingle();
    }

    /**
     * Only an actual error logs out. doOnEvent also fires on success and on empty completion, with
     * a null error.
     */
    private void onUserInfoError(UserInfoResponse info, Throwable error) {
        if (error != null) {
            userRepository.setLoggedOut();
        }
    }

    private static void ignoreError(Throwable e) {

    }

    private static void logUserInfoFour(UserInfoResponse response) {
        Log.d("userinfo call test", "in PublishViewModel-4" );
    }

    private static void ignoreNetError(Throwable e) {

    }

    private static void ignoreRequestError(Throwable e) {

    }

    private static void ignoreCacheError(Throwable e) {

    }

}
