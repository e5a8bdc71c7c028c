/*
 * Holds the state of the publish flow and exposes it as live data. That state is the list of local
 * pixel items not yet published, the tags of the item being published and that item's image info.
 * loadPublishData wires the long-lived streams: the unpublished list, the count of all local
 * items, and login state. loadPublishInfo or loadRemoteInfo then fill the tag list and image info
 * for one item from its local or server id. The tag methods mutate the current tag list in place
 * and re-post it. publishItem zips the item's files, sends the publish request, then bumps the
 * shared count, refreshes achievements and caches the new gallery entry.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.util.Log;
import android.util.Pair;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.publish.PublishResponse;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishProcessViewModel extends AndroidViewModel {
    private static final String TAG = "PublishProcessViewModel";

    private Map<Integer, io.reactivex.disposables.Disposable> disposablesByIndex = new HashMap<>();

    /**
     * These collaborators are package-visible and the constructor does not set them, so they must
     * be assigned before loadPublishData, a loader or publishItem runs.
     */
    UserRepository userSession;
    PublishRepository publishApi;
    PixelItemRepository pixelItemDao;
    GalleryRepository galleryRepository;
    LoginStore loginStore;
    EventLogger eventLogger;
    AchievementTracker achievementTracker;

    private ConsumerLiveData<InfoOfImageToPublish> imageToPublish = new ConsumerLiveData<>();
    /**
     * Starts as an empty list, so markSelectedItem has a list to work on before the first load
     * finishes.
     */
    private ConsumerLiveData<List<PixelItem>> pixelItems = new ConsumerLiveData<>(new ArrayList<>());
    /**
     * Starts as an empty mutable list, so addTag can append before any publish info has been
     * loaded.
     */
    private ConsumerLiveData<List<TagItem>> tagItems = new ConsumerLiveData<>(new ArrayList<>());
    /**
     * Counts all local items, published or not; the select screen uses it to tell "nothing made
     * yet" from "everything already published".
     */
    private ConsumerLiveData<Long> itemCount = new ConsumerLiveData<>(0L);
    /**
     * Fires once when a login happens after loadPublishData started, so the select screen can
     * continue to the publish screen.
     */
    private SingleLiveEvent<Unit> refreshEvent = new SingleLiveEvent();
    /**
     * Read by the select screen: 1 picks the gallery empty-state views, and any other value picks
     * the make ones.
     */
    private int position = 0;
    /**
     * Mirrors the latest login state and stays false until the login store first emits.
     */
    private boolean ready = false;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Configured in loadPublishData and reused in addPublishedGalleryItem, where the user seq is
     * added to build the shared-list cache key.
     */
    ImageRequestBuilder galleryRequestBuilder = new ImageRequestBuilder();

    public ConsumerLiveData<InfoOfImageToPublish> getImageToPublish() {
        return imageToPublish;
    }

    public ConsumerLiveData<List<PixelItem>> getPixelItems() {
        return pixelItems;
    }

    public ConsumerLiveData<List<TagItem>> getTagItems() {
        return tagItems;
    }

    public ConsumerLiveData<Long> getItemCount() {
        return itemCount;
    }

    public SingleLiveEvent<Unit> getEvents() {
        return refreshEvent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReady() {
        return ready;
    }

    public PublishProcessViewModel(Application application) {
        super(application);
    }


    /**
     * Starts three subscriptions into disposables; each call adds another set, so it is meant to
     * run once per view model.
     */
    public void loadPublishData() {
        // These request settings become part of the key under which addPublishedGalleryItem later
        // saves the newly published item.
        galleryRequestBuilder.setPagingSize(GalleryListType.SHARED.getCode()).setLastItemId("");
        PublishProcessViewModel model = this;
        // combineLatest re-emits whenever either the local items or the publish infos change,
        // pairing the latest of each. The count is taken from the unfiltered local list, and then
        // the list without published items is posted. An error is logged and ends the stream
        // quietly, so after a failure the list stops updating.
        disposables.add(io.reactivex.Flowable.combineLatest(pixelItemDao.loadPixelItemsFromRealm(), publishApi.getAllInfos(), Pair::create)
                .doOnNext((io.reactivex.functions.Consumer<Pair>) (pair) -> model.updateItemCount(pair))
                .map((pair) -> combineSourceLists(pair))
                .doOnNext((io.reactivex.functions.Consumer<List>) pixelItems::setValueSafely)
                .doOnError((io.reactivex.functions.Consumer<Throwable>) PublishProcessViewModel::logInitError)
                .onErrorResumeNext(io.reactivex.Flowable.empty())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), (io.reactivex.functions.Consumer<Throwable>) (error) -> onErrorDiscarded(error))
        );

        // skip(1) drops the first emitted login state, so only a later true, such as one after
        // returning from login, posts the refresh event.
        disposables.add(loginStore.isLoggedIn()
                .skip(1L)
                .filter((io.reactivex.functions.Predicate<Boolean>) (logged) -> logged)
                .map(PublishProcessViewModel::toDoneSignal)
                .subscribe((unit) -> model.postDoneEvent(unit), PublishProcessViewModel::onErrorSkipped)
        );

        // Unlike the stream above, this keeps every emission including the first, so ready always
        // reflects the latest state.
        disposables.add(loginStore.isLoggedIn()
                .subscribe((logged) -> model.setReady(logged), (error) -> onErrorIgnored(error))
        );
    }

    private void updateItemCount(Pair pair) {
        // pair.first is the full local item list, so published items are counted too.
        itemCount.setValueSafely(com.annimon.stream.Stream.of((List) pair.first).count());
    }

    private List combineSourceLists(Pair pair) {
        // pair.first holds the local pixel items and pair.second holds the stored publish infos.
        return keepUnpublished((List) pair.first, (List) pair.second);
    }

    private static void logInitError(Throwable error) {
        Log.e(TAG,"onInit: " + error.getMessage());
    }

    private static Unit toDoneSignal(Boolean signal) {
        return Unit.INSTANCE;
    }

    private void postDoneEvent(Unit unit) {
        // postValue is used because this can be reached off the main thread.
        refreshEvent.postValue(Unit.INSTANCE);
    }

    private void setReady(Boolean ready) {
        this.ready = ready;
    }

    /**
     * Looks up the publish info stored under a local item id on the io thread; lookup errors are
     * dropped and nothing is posted.
     */
    public void loadPublishInfo(String itemId) {
        PublishProcessViewModel model = this;
        disposables.add(publishApi.findByLocalItemId(itemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((info) -> model.bindLocalInfo(itemId, info), (error) -> onErrorIgnored(error))
        );
    }

    private void bindLocalInfo(String itemId, PublishInfo info) {
        String tag = info.getTag();
        // Tags are stored as one string with # before each tag. For example, "#cat #pixel" splits
        // into "", "cat " and "pixel"; the empty piece is skipped and the rest are trimmed to cat
        // and pixel. The length check runs before trimming, so a piece made only of spaces becomes
        // an empty name. A string with no # leaves the tag list unchanged.
        if (tag != null && tag.contains("#")) {
            List<TagItem> list = new ArrayList<>();
            for (String s : tag.split("#")) {
                if (s.length() > 0) {
                    TagItem tagItem = new TagItem();
                    tagItem.name = s.trim();
                    tagItem.selected = false;
                    list.add(tagItem);
                }
            }
            tagItems.setValueSafely(list);
        }

        // The thumbnail and gif flag come from the local pixel item, not from the publish info.
        PixelItem item = pixelItemDao.findPixelItemByKey(itemId);

        InfoOfImageToPublish infoOfImageToPublish = new InfoOfImageToPublish();
        infoOfImageToPublish.setLocalItemId(itemId);
        infoOfImageToPublish.setServerItemId(info.getServerItemId());
        infoOfImageToPublish.setThumbnailPath(item.getThumbnailPath());
        infoOfImageToPublish.setGif(item.isGif());
        infoOfImageToPublish.isImageInLocal = true;
        imageToPublish.setValueSafely(infoOfImageToPublish);
    }

    /**
     * Same flow as loadPublishInfo, keyed by the server item id.
     */
    public void loadRemoteInfo(String itemId) {
        PublishProcessViewModel model = this;
        disposables.add(publishApi.findByServerItemId(itemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((info) -> model.bindRemoteInfo(itemId, info))
        );
    }

    /**
     * The tag parsing matches bindLocalInfo, but the image info comes only from the server record,
     * using its cover path as the thumbnail.
     */
    private void bindRemoteInfo(String itemId, PublishInfo info) {
        String tag = info.getTag();
        if (tag != null && tag.contains("#")) {
            List<TagItem> list = new ArrayList<>();
            for (String s : tag.split("#")) {
                if (s.length() > 0) {
                    TagItem tagItem = new TagItem();
                    tagItem.name = s.trim();
                    tagItem.selected = false;
                    list.add(tagItem);
                }
            }
            tagItems.setValueSafely(list);
        }

        InfoOfImageToPublish infoOfImageToPublish = new InfoOfImageToPublish();
        infoOfImageToPublish.setServerItemId(itemId);
        infoOfImageToPublish.setLocalItemId(info.getLocalItemId());
        infoOfImageToPublish.setThumbnailPath(info.getCoverPath());
        infoOfImageToPublish.setGif(info.isGif());
        infoOfImageToPublish.isImageInLocal = false;
        imageToPublish.setValueSafely(infoOfImageToPublish);
    }

    /**
     * Appends to the current list in place and re-posts the same list to notify observers; the
     * name is not trimmed and duplicates are kept.
     */
    public void addTag(String string) {
        TagItem tagItem = new TagItem();
        tagItem.name = string;
        tagItem.selected = false;
        tagItems.getValue().add(tagItem);
        tagItems.setValueSafely(tagItems.getValue());
    }

    /**
     * An out-of-range position throws inside the try and is only logged, leaving the list
     * unchanged.
     */
    public void updateTag(String string, boolean selected, int position) {
        try {
            tagItems.getValue().get(position).name = string;
            tagItems.getValue().get(position).selected = selected;

            tagItems.setValueSafely(tagItems.getValue());
        } catch (Exception e) {
            Log.d("errortagfrag", e.getMessage());
        }
    }

    /**
     * Has no bounds check, so an out-of-range position throws to the caller.
     */
    public void setTagChecked(boolean check, int position) {
        tagItems.getValue().get(position).selected = check;

        tagItems.setValueSafely(tagItems.getValue());
    }

    public void removeTag(int position) {
        // The int argument selects remove by index, not by element.
        tagItems.getValue().remove(position);
        tagItems.setValueSafely(tagItems.getValue());
    }

    /**
     * Only ever sets selected to true; use setTagChecked to clear it.
     */
    public void checkTag(int position) {
        tagItems.getValue().get(position).selected = true;
        tagItems.setValueSafely(tagItems.getValue());
    }

    /**
     * Sets selected on the item whose id equals the given item's and clears it on every other
     * item. The items themselves are changed in place, and a new list holding them is posted. If
     * the live data holds no list, an empty list is posted.
     */
    public void markSelectedItem(PixelItem item) {
        List list = com.annimon.stream.Optional.ofNullable(pixelItems)
                .map((ConsumerLiveData live) -> (List) live.getValue())
                .map((List items) -> markSelectedInList(item, items))
                .orElse(Collections.emptyList());
        pixelItems.setValueSafely(list);
    }

    private static List markSelectedInList(PixelItem item, List<PixelItem> items) {
        return com.annimon.stream.Stream.of(items)
                .map((PixelItem pixelItem) -> updateSelection(item, pixelItem))
                .toList();
    }

    private static PixelItem updateSelection(PixelItem item, PixelItem pixelItem) {
        pixelItem.setSelected(pixelItem.getItemId().equals(item.getItemId()));
        return pixelItem;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the loaders and tag-save lookups added here; the Maybes returned by publishItem
        // and requestTagChange belong to their callers.
        disposables.dispose();
    }

    /**
     * Drops every local item whose id matches some info's local id; for example, items a, b and c
     * with an info for b leave a and c. Each item scans the whole id list, so the cost grows with
     * items times infos, and that latency is logged.
     */
    private List<PixelItem> keepUnpublished(List<PixelItem> srcList, List<PublishInfo> infoList) {
        long ms = System.currentTimeMillis();
        List<String> targetIdList = com.annimon.stream.Stream.of(infoList)
                .map((PublishInfo info) -> info.getLocalItemId())
                .toList();
        List<PixelItem> extractedWithoutPublished = com.annimon.stream.Stream.of(srcList)
                .filterNot((PixelItem pixelItem) -> containsItemId(targetIdList, pixelItem))
                .toList();
        Log.d(TAG,"apply: pixelitem, publishitem diff latency "
                + (System.currentTimeMillis() - ms) + " ms");
        return extractedWithoutPublished;
    }

    private static boolean containsItemId(List<String> idList, PixelItem pixelItem) {
        // Returns true as soon as one id matches.
        return com.annimon.stream.Stream.of(idList)
                .filter((String id) -> isSameItemId(pixelItem, id))
                .findFirst()
                .orElse(null) != null;
    }

    private static boolean isSameItemId(PixelItem pixelItem, String id) {
        return CharSequenceUtils.contentEquals(pixelItem.getItemId(), id);
    }

    // Zips the item's files before sending the publish request.
    public io.reactivex.Maybe<PublishResponse> publishItem(String tags, String localId, boolean isGif) {
        // Collects only those of the original png, the gif duration text and the GIF entry that
        // exist, so the zip can hold zero to three of them.
        List<File> files = new ArrayList<>();
        String origin = FileUtil.getItemFilePath(localId, "origin", ".png");
        String durations = FileUtil.getItemFilePath(localId, "gifDuration", ".txt");
        String gif = FileUtil.getItemFile(localId).getAbsolutePath() + "/GIF";

        File file = new File(origin);
        if (file.exists()) {
            files.add(file);
        }
        File file1 = new File(durations);
        if (file1.exists()) {
            files.add(file1);
        }
        File file2 = new File(gif);
        if (file2.exists()) {
            files.add(file2);
        }

        // The archive is written to the backup directory and named after the local id, for example
        // abc.zip for item abc.
        File zipFile = new File(FileUtil.getBackupDir() + "/" + (localId + ".zip"));
        try {
            PublishProcessViewModel model = this;
            // Zipping runs on the io thread and the publish request is sent once it emits. The try
            // only catches exceptions thrown while building the chain; later failures arrive as
            // stream errors.
            return FileUtils.zipFilesObservable(files, zipFile)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap((_nil) -> model.sendPublishRequest(tags, localId, isGif, _nil));

        } catch (Exception ex) {
            return io.reactivex.Maybe.error(ex);
        }
    }

    /**
     * On success, the three side effects run in order: shared count and achievements, a no-op,
     * then the gallery cache entry.
     */
    private io.reactivex.MaybeSource sendPublishRequest(String tags, String localId, boolean isGif, Object _nil) {
        PublishProcessViewModel model = this;
        return publishApi.publish(1f, tags, localId, isGif)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess((response) -> model.refreshAfterPublish(response))
                .doOnSuccess((response) -> onPublishResponseIgnored(response))
                .doOnSuccess((response) -> model.addPublishedGalleryItem(isGif, response));
    }

    private void refreshAfterPublish(PublishResponse response) {
        userSession.increaseSharedCount();
        refreshUserState();
    }

    /**
     * Builds one gallery entry from the response and the current user, flags it as just published,
     * and saves it under the shared-list cache key for this user.
     */
    private void addPublishedGalleryItem(boolean isGif, PublishResponse response) {
        int userSeq = userSession.getUserSeq();
        List<GalleryItem> galleryItems = new ArrayList<>();
        GalleryItem galleryItem = new GalleryItem();

        galleryItem.setUserSeq(userSession.getUserSeq());
        galleryItem.setItemSeq(response.getItemSeq());
        galleryItem.setNickName(userSession.getNickName());
        galleryItem.setCoverPath(response.getCoverPath());
        galleryItem.setFilePath(response.getFilePath());
        galleryItem.setItemId(response.getItemId());
        galleryItem.setLikeCount(response.getLikeCount());
        galleryItem.setModifiedAt(response.getModifiedAt());
        galleryItem.setTag(response.getTag());
        galleryItem.setGif(isGif);
        galleryItem.setPublishedJustBefore(true);
        galleryItems.add(galleryItem);

        galleryRepository.saveItems(galleryRepository.cacheKeyOf(GalleryListType.SHARED,
                galleryRequestBuilder.setUserSeq(userSeq).build()), galleryItems);
    }

    private static void onPublishResponseIgnored(PublishResponse e) {
    }

    private void refreshUserState() {
        achievementTracker.refresh();
    }

    /**
     * Sends the tag change to the server and, only on success, rewrites the tag in the locally
     * stored publish info; nothing runs until the caller subscribes.
     */
    public io.reactivex.Maybe<?> requestTagChange(String serverId, String tags) {
        PublishProcessViewModel model = this;
        return galleryRepository.modifyTag(serverId, tags)
                .doOnSuccess((_nil) -> model.loadAndSaveTag(serverId, tags, _nil));
    }

    private static void onErrorDiscarded(Throwable error) {
    }

    /**
     * This follow-up lookup is added to disposables, so it is cancelled if the view model is
     * cleared first.
     */
    private void loadAndSaveTag(String serverId, String tags, Object o) {
        PublishProcessViewModel model = this;
        disposables.add(publishApi.findByServerItemId(serverId)
                .subscribe((info) -> model.saveTag(tags, info), (error) -> onErrorIgnored(error))
        );
    }

    private void saveTag(String tags, PublishInfo info) {
        // Overwrites the whole tag string and stores the info again; the result of the insert is
        // not observed.
        info.setTag(tags);
        publishApi.insertInfoAsync(info).subscribe();
    }

    private static void onErrorSkipped(Throwable error) {
    }

    private static void onErrorIgnored(Throwable error) {
    }
}
