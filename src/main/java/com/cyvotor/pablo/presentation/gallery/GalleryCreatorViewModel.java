/*
 * Backs a creator's gallery profile screen. init stores the viewed user and wires the local
 * pixel-item and counter streams, then loads the page structure, whose first sort option starts
 * the first page request. Each first-page response fills the profile LiveData and marks its sort
 * option as loaded. A combineLatest stream then merges cached gallery items with publish infos
 * into rows posted to galleryItems. loadMoreItems asks the repository for further pages and
 * reports progress through the subjects. The shared requestBuilder, sortOption and loadedPages tie
 * these steps together, so a sort option must be selected before loadMoreItems runs.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.api.BlockResponse;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListResponse;
import com.cyvotor.pablo.api.gallery.GalleryListResult;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.GalleryStructureComponent;
import com.cyvotor.pablo.api.gallery.GalleryStructureResult;
import com.cyvotor.pablo.api.gallery.ImageRequest;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.api.gallery.UserInfoOfCreator;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.UserInfoResponse;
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
import java.util.HashMap;
import java.util.List;

public class GalleryCreatorViewModel extends AndroidViewModel {
    /**
     * The four repositories are package-private and are not set by the constructor, so they must
     * be assigned before init, which dereferences userInfoManager and localDb.
     */
    UserRepository userInfoManager;

    GalleryRepository galleryApi;

    PublishRepository publishApi;

    PixelItemRepository localDb;

    GalleryListType galleryType = GalleryListType.CREATOR;

    ImageRequestBuilder requestBuilder = new ImageRequestBuilder();

    /**
     * Options of the last structure component read by applyPageStructure; they are passed into the
     * header row.
     */
    List<SortOption> sortOptions;
    private SortOption sortOption;
    /**
     * Stays -1 until init supplies the profile owner's seq; every request built here carries it.
     */
    private int viewedUserSeq = -1;
    /**
     * The creator's total shared count from the last loaded page, shown in the sort-options
     * header.
     */
    private int sharedCount = 0;

    private String logTag = "Creator_Publish";
    /**
     * Signals to the view: loaded fires after each first-page response, moreItems after each
     * load-more result or error, and reload just before a load-more request starts.
     */
    private io.reactivex.subjects.PublishSubject<Unit> loadedSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> moreItemsSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Unit> reloadSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.BehaviorSubject<SortOption> sortOptionSubject = io.reactivex.subjects.BehaviorSubject.create();

    private MutableLiveData<Integer> sharedCountLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> likeCountLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> followerCountLiveData = new MutableLiveData<>();
    private MutableLiveData<String> nickNameLiveData = new MutableLiveData<>();
    private MutableLiveData<String> coverPathLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> blockListUserLiveData = new MutableLiveData<>();

    public io.reactivex.subjects.PublishSubject<Unit> getLoadedSubject() {
        return loadedSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getMoreItemsSubject() {
        return moreItemsSubject;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getReloadSubject() {
        return reloadSubject;
    }

    public MutableLiveData<Integer> getSharedCount() { return sharedCountLiveData; }

    public MutableLiveData<Integer> getLikeCount() { return likeCountLiveData; }

    public MutableLiveData<Integer> getFollowerCount() { return followerCountLiveData; }

    public MutableLiveData<String> getNickName() { return nickNameLiveData; }

    public MutableLiveData<String> getCoverPath() { return coverPathLiveData; }

    public MutableLiveData<Boolean> getBlockListUser() { return blockListUserLiveData; }



    public ConsumerLiveData<List<GalleryRow>> getGalleryItems() {
        return galleryItems;
    }

    public ConsumerLiveData<Throwable> getErrors() {
        return errors;
    }

    public ConsumerLiveData<List<GalleryRow>> galleryItems = new ConsumerLiveData<>();

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public io.reactivex.disposables.CompositeDisposable imageDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Keyed by sort option code. An entry means that option's first page has arrived, so selecting
     * it again skips the network request.
     */
    private HashMap<Integer, Boolean> loadedPages = new HashMap<>();
    /**
     * Holds the in-flight load-more subscription for each sort option code; a disposed entry means
     * none is running.
     */
    private HashMap<Integer, io.reactivex.disposables.Disposable> pendingRequests = new HashMap<>();

    private ConsumerLiveData<Throwable> errors = new ConsumerLiveData<>();

    public GalleryCreatorViewModel(Application application) {
        super(application);
    }

    public void init(int viewedUserSeq) {
        this.viewedUserSeq = viewedUserSeq;
        Log.d(logTag + "onInit", "Subscription start");

        // requestBuilder is one shared instance. The request type set here carries into every later
        // build() in this class.
        requestBuilder.setPagingSize(GalleryListType.CREATOR.getCode()).setLastItemId("");


        // Whenever the local pixel item list emits, GIF rows already shown get their pixel item
        // resolved again.
        disposables.add(localDb.loadMyPixelItems().subscribe((List<PixelItem> itemList) -> {
            updateGifItems(itemList);
        }));
        // the local counters only apply when viewing the signed-in user's own profile
        if(userInfoManager.getUserSeq() == viewedUserSeq) {
            // Errors are logged and turned into an empty stream, so the flow completes instead of
            // reaching the subscribe error handler. Each emitted list posts its size as the shared
            // count.
            disposables.add(localDb.loadPixelItemsFromRealm()
                    .doOnError(e -> logPixelItemsError(e))
                    .onErrorResumeNext(Flowable.empty())
                    .map(GalleryCreatorViewModel::countOf)
                    .doOnNext(sharedCountLiveData::postValue)
                    .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), e -> logPixelItemsSubscribeError(e)));
            disposables.add(userInfoManager.getUserPreferences().observeLikeCount().subscribe(likeCountLiveData::postValue));
            // followerCount is fed the total shared count from user preferences.
            disposables.add(userInfoManager.getUserPreferences().observeTotalSharedCount().subscribe(followerCountLiveData::postValue));
        }
        // Runs for every viewed user, own profile or not.
        loadUserProfile();
    }

    /**
     * Only GIF rows are refreshed: each gets its pixel item again from resolvePixelItem, then the
     * same list is set again so observers redraw. Nothing happens before the first rows are
     * posted.
     */
    private void updateGifItems(List<PixelItem> itemList) {
        if (galleryItems.getValue() != null) {
            for (GalleryRow row : galleryItems.getValue()) {
                if (row instanceof GalleryItemRow && ((GalleryItemRow)row).getGalleryItem().isGif()) {
                    ((GalleryItemRow)row).setPixelItem(resolvePixelItem((GalleryItemRow)row));
                }
            }
            galleryItems.setValueSafely(galleryItems.getValue());
        }
    }

    private void logPixelItemsError(Throwable e) {
        Log.d(logTag, "onInit: getPixelationItems error " + e.getMessage());
    }

    private static Integer countOf(List list) {
        return list.size();
    }

    private void logPixelItemsSubscribeError(Throwable e) {
        Log.d(logTag, "onInit: getPixelationItems subscribe throwable " + e.getMessage());
    }

    /**
     * Errors from the structure request go to errors. A successful result drives
     * applyPageStructure, and through it the first page load.
     */
    public void loadUserProfile() {
        disposables.add(galleryApi.loadPageStructure(GalleryScreenType.USER_PROFILE)
                .subscribe(this::applyPageStructure, errors));
    }

    /**
     * sortOptions is overwritten by every component, so it ends as the last component's list. Each
     * component with at least one option calls selectSortOption with its first option, so
     * sortOption ends as the first option of the last such component.
     */
    private void applyPageStructure(GalleryStructureResult pageStructure) {
        List<GalleryStructureComponent> structureComponentList = pageStructure.getResult().getList();
        for (int i = 0; i < structureComponentList.size(); ++i) {
            GalleryStructureComponent structureComponent = structureComponentList.get(i);
            sortOptions = structureComponent.getGallerySortOptionList();
            if ((structureComponent.getGallerySortOptionList().size() > 0)) {
                selectSortOption(structureComponent.getGallerySortOptionList().get(0));
            }
        }
        Log.d(logTag, "pageStructure loaded");
    }

    /**
     * Reuses the shared requestBuilder, so the option and user seq set here stay in it for later
     * builds such as loadMoreItems.
     */
    public void selectSortOption(SortOption newOption) {
        sortOption = newOption;

        Log.d(logTag, "imageItem DB subscribed(type: " + newOption + " )");
        loadGalleryPage(galleryType, requestBuilder.setOption(sortOption.getSortOptionCode()).setUserSeq(viewedUserSeq).build());
    }

    /**
     * Only the sort option code keys the cache check; type is used only for the network call.
     * Clearing imageDisposables first cancels any earlier page request or merged item stream
     * before the new one starts.
     */
    public void loadGalleryPage(GalleryListType type, ImageRequest request) {
        int key = request.getSortOption();
        // Already loaded: skip the network and subscribe to the cached items for this option
        // again.
        if (loadedPages.get(key) != null) {
            loadGalleryItemsWithPublish();
            return;
        }
        imageDisposables.clear();
        imageDisposables.add(galleryApi.loadGalleryList(type, request)
                .doOnError( e -> logImageLoadError(e))
                .doFinally(this::logImageLoadCompleted)
                .subscribe(result -> applyGalleryPage(key, result), errors));
    }

    private void logImageLoadError(Throwable e) {
        Log.d(logTag, "gallery imageItem load failed" + e.getMessage());
    }

    private void logImageLoadCompleted() {
        Log.d(logTag, "gallery imageItem load completed(can be null)");
    }

    /**
     * For another creator, the server's like and shared counts are posted; for the signed-in
     * user's own profile, init's local streams feed those LiveData instead. A null or empty
     * nickname becomes Guest. loadedSubject fires even when the result is null.
     */
    private void applyGalleryPage(int key, GalleryListResponse response) {
        Log.d(logTag, "gallery imageItem loaded");
        if(response.getResult() != null && response.getResult().getUserInfoOfCreator() != null) {
            UserInfoOfCreator creatorUserInfo = response.getResult().getUserInfoOfCreator();
            if (userInfoManager.getUserSeq() != creatorUserInfo.getSeq()) {
                likeCountLiveData.postValue(creatorUserInfo.getLikeCount());
                sharedCountLiveData.postValue(creatorUserInfo.getTotalSharedCount());
            }
            coverPathLiveData.postValue(creatorUserInfo.getCoverPath());
            String nickName = TextUtils.isEmpty(creatorUserInfo.getNickName()) ? "Guest" : creatorUserInfo.getNickName();
            nickNameLiveData.postValue(nickName);
            blockListUserLiveData.postValue(creatorUserInfo.isBlockListUser());
            sharedCount = creatorUserInfo.getTotalSharedCount();
        }
        loadedSubject.onNext(Unit.INSTANCE);

        // Marked loaded before subscribing, so later selections of this option go straight to the
        // cache.
        loadedPages.put(key, true);
        loadGalleryItemsWithPublish();
    }

    /**
     * combineLatest emits only once both the cached items and the publish infos have emitted, then
     * again on each change of either. Consecutive equal publish info lists are dropped by
     * areListsEqual. Clearing imageDisposables drops the previous merged stream, so only the
     * current sort option feeds galleryItems.
     */
    private void loadGalleryItemsWithPublish() {
        imageDisposables.clear();
        imageDisposables.add(Flowable.combineLatest(galleryApi.getCachedItems(galleryType, requestBuilder.setOption(sortOption.getSortOptionCode()).setUserSeq(viewedUserSeq).build()).doOnNext(itemList -> logImagesPublished(itemList)),
                publishApi.getAllInfos().distinctUntilChanged(GalleryCreatorViewModel::areListsEqual).doOnNext(infoList -> logPublishInfoPublished(infoList)),
                (images, publish) -> combineGalleryItems(images, publish))
                .subscribe(list -> postGalleryItems(list)));
    }

    private void logImagesPublished(List<GalleryItem> imageList) {
        Log.d(logTag, "image Items published " + sortOption.getTitle());
    }

    private static boolean areListsEqual(List<PublishInfo> previous, List<PublishInfo> current) {
        return ListUtils.isEqual(previous, current);
    }

    private void logPublishInfoPublished(List<PublishInfo> infoList) {
        Log.d(logTag, "publishInfo published");
    }

    /**
     * An empty image list gives an empty result, without the sort-options header; otherwise the
     * header comes first, followed by one row per item.
     */
    private List combineGalleryItems(List<GalleryItem> imageList, List<PublishInfo> publish) {
        List finalList = new ArrayList<>();
        if (!imageList.isEmpty()) {
            finalList.add(new GallerySortOptionsItem(sortOptions, sortOption, sharedCount));
            finalList.addAll(buildGalleryItems(imageList, publish));
        }
        return finalList;
    }

    private void postGalleryItems(List finalList) {
        galleryItems.setValueSafely(finalList);
    }

    /**
     * Must run after a sort option is selected, since sortOption is dereferenced. At most one
     * load-more request per sort option runs at a time.
     */
    public void loadMoreItems() {
        ImageRequest request = requestBuilder.setOption(sortOption.getSortOptionCode()).setUserSeq(viewedUserSeq).build();
        io.reactivex.disposables.Disposable pending = pendingRequests.get(request.getSortOption());
        if (pending == null) {
            // A disposed placeholder stands for no request in flight, so the first call passes the
            // check below.
            pending = io.reactivex.disposables.Disposables.disposed();
            pendingRequests.put(request.getSortOption(), pending);
        }
        if (!pending.isDisposed()) return;
        if (galleryApi.hasMoreItems(galleryType, request)) {
            reloadSubject.onNext(Unit.INSTANCE);
            // Added to disposables rather than imageDisposables, so a sort change does not cancel
            // it; only onCleared does.
            io.reactivex.disposables.Disposable loading = galleryApi.loadAllPages(galleryType, request)
                            .doOnError(e -> onMoreItemsError(e))
                    .subscribe(value -> onMoreItemsLoaded(value), errors);
            pendingRequests.put(request.getSortOption(), loading);
            disposables.add(loading);
        }
    }

    private void onMoreItemsError(Throwable e) {
        moreItemsSubject.onNext(Unit.INSTANCE);
    }

    /**
     * A GalleryListResult with an empty list makes onMoreItemsFinished fire moreItemsSubject
     * before the unconditional emit below. A result of 0 items gives two signals, 5 items gives
     * one, and a value of another type gives one.
     */
    private void onMoreItemsLoaded(Object value) {
        Log.v(logTag, "more image Items added");
        com.annimon.stream.Optional.ofNullable(value)
                .filter(GalleryListResult.class::isInstance)
                .map(GalleryListResult.class::cast)
                .map(GalleryListResult::getList)
                .map(List::size)
                .filter(GalleryCreatorViewModel::isEmptyCount)
                .ifPresent(this::onMoreItemsFinished);
        moreItemsSubject.onNext(Unit.INSTANCE);
    }

    private static boolean isEmptyCount(Integer itemResultSize) {
        return itemResultSize == 0;
    }

    private void onMoreItemsFinished(Integer value) {
        moreItemsSubject.onNext(Unit.INSTANCE);
    }

    public void refreshGalleryItems() {
        galleryItems.setValueSafely(galleryItems.getValue());
    }

    /**
     * Positions start at 1, so with the header at index 0 of the combined list each row's position
     * equals its index: three items get 1, 2, 3. Each item is checked against every publish info,
     * and the last match wins.
     */
    public List<GalleryRow> buildGalleryItems(List<GalleryItem> newItems, List<PublishInfo> publishInfoList) {
        List<GalleryRow> rows = new ArrayList<>();
        int start = 1;
        for (GalleryItem item : newItems) {
            GalleryItemRow row = new GalleryItemRow(item);
            row.setPosition(start++);
            for (PublishInfo publishInfo : publishInfoList) {
                if (item.getItemId().equals(publishInfo.getServerItemId())) {
                    row.setPublishInfo(publishInfo);
                }
            }
            row.setPixelItem(resolvePixelItem(row));
            rows.add(row);
        }
        return rows;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every subscription started here, including load-more requests and the
        // local streams from init.
        disposables.clear();
        imageDisposables.clear();
    }

    public int getCurrentUserSeq() {
        return userInfoManager.getUserSeq();
    }

    public io.reactivex.Maybe<BlockResponse> blockUser(int seq) {
        return galleryApi.addBlock(seq);
    }

    public io.reactivex.Maybe<BlockResponse> unblockUser(int seq) {
        return galleryApi.deleteBlock(seq);
    }

    /**
     * Deletes itemId on the server on the io scheduler. On success it removes the local publish
     * info for that server id, fetches user info again and then decrements the shared count, in
     * that order. Nothing runs until the caller subscribes.
     */
    public io.reactivex.Maybe<?> loadUserInfo(final String itemId) {
        return galleryApi.deleteItem(itemId)
                .doOnSuccess((Object value) -> { handleUserInfoResponse(itemId, value); })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(this::refreshUser);
    }

    private void handleUserInfoResponse(String itemId, Object value) {
        // User info fetch errors are posted to errors.
        publishApi.deleteByServerItemIdAsync(itemId).subscribe();
        disposables.add(userInfoManager.fetchUserInfo()
        .subscribe(GalleryCreatorViewModel::logUserInfoTest, GalleryCreatorViewModel.this::postError));
    }

    private static void logUserInfoTest(UserInfoResponse userInfoResponse) {
        Log.d("userinfo call test","in GalleryCreatorViewModel");
    }

    private void postError(Throwable e) {
        errors.setValueSafely(e);
    }

    private void refreshUser(Object value) {
        userInfoManager.decreaseSharedCount();
    }

    /**
     * A publish info with a non-empty local id points at the locally stored pixel item; otherwise
     * the server item id is used as the lookup key.
     */
    public PixelItem resolvePixelItem(GalleryItemRow row) {
        if (row.getPublishInfo() != null && !TextUtils.isEmpty(row.getPublishInfo().getLocalItemId())) {
            return localDb.findPixelItemByKey(row.getPublishInfo().getLocalItemId());
        }
        return localDb.findPixelItemByKey(row.getGalleryItem().getItemId());
    }
}
