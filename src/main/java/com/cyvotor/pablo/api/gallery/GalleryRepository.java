/*
 * Connects the gallery API to a local cache made of three DAOs: an item store, a list-membership
 * store and per-list paging info. Each list is identified by a string key from cacheKeyOf.
 * loadGalleryList fetches a page and, on success, writes it through saveListResult; if the server
 * code is non-zero, it clears that list's caches instead. loadAllPages and hasMoreItems read the
 * stored paging info (last item id and end flag) to decide whether a next page exists and where it
 * starts. Like and report calls run on the io scheduler and turn non-zero codes into
 * HolicApiException, and updateItemFromPublish copies like state from a publish into the item
 * cache.
 */
package com.cyvotor.pablo.api.gallery;

import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.api.BlockResponse;
import com.cyvotor.pablo.api.HolicApiException;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.Response;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.cache.gallery.CacheDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemInfoDao;
import com.cyvotor.pablo.cache.gallery.GalleryItemListDao;
import com.cyvotor.pablo.presentation.gallery.GalleryScreenType;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.SingleSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import java.util.List;

public class GalleryRepository {

    private static final String TAG = "GalleryRepository";

    private GalleryApi              api;
    private RequestHeaders          headers;
    /**
     * Holds GalleryItem rows themselves, shared across lists and looked up by item id.
     */
    private CacheDao                itemCache;
    /**
     * Despite the name, holds GalleryItemInfo rows pairing a list id with an item id; reads of a
     * list's items and of liked items go through it.
     */
    private GalleryItemInfoDao      listCache;
    /**
     * Holds one GalleryItemListInfo per list id: the last item id fetched and whether the server
     * reported the end.
     */
    private GalleryItemListDao      infoCache;
    private GalleryPreferences      preferences;

    public GalleryRepository(GalleryApi api, RequestHeaders headers, CacheDao itemCache, GalleryItemInfoDao listCache, GalleryItemListDao infoCache, GalleryPreferences preferences) {
        this.api = api;
        this.headers = headers;
        this.itemCache = itemCache;
        this.listCache = listCache;
        this.infoCache = infoCache;
        this.preferences = preferences;
    }

    public Maybe<BlockResponse> addBlock(int seq) {
        return api.addBlock(headers.getHeaders(), new BlockRequest(seq));
    }

    public Maybe<BlockResponse> deleteBlock(int seq) {
        return api.deleteBlock(headers.getHeaders(), new BlockRequest(seq));
    }

    /**
     * Builds the list id from the type key plus optional parts, each with its own separator so
     * that different null combinations cannot collide. For example, POPULAR with sortOption 2,
     * tagSeq 7 and userSeq null gives "gallery_popular-2/7". Paging size and lastItemId are not
     * part of the key, so every page of one list maps to the same cached rows.
     */
    public String cacheKeyOf(GalleryListType listType, ImageRequest request) {

        Integer sortOption = request.getSortOption();
        Integer tagSeq = request.getTagSeq();
        Integer userSeq = request.getUserSeq();
        String s = listType.getKey();
        if (sortOption != null) {
            s+='-';
            s+=sortOption;
        }
        if (tagSeq != null) {
            s += '/';
            s += tagSeq;
        }
        if (userSeq != null) {
            s += '*';
            s += userSeq;
        }
        return s;
    }

    /**
     * The side effects in doOnSuccess run before the subscriber sees the response, so the cache is
     * already updated when it does. No scheduler is set here; the caller chooses where the call
     * runs.
     */
    public Maybe<GalleryListResponse> loadGalleryList(GalleryListType listType, ImageRequest request) {

        Log.d(TAG, "requestType code : " +  listType.getCode() + " sortOption Code: " + request.sortOption + " tagSeq: " + request.getTagSeq() + " userSeq: " + request.getUserSeq() + " paging size: " + request.getPagingSize());

        return api.listItems(headers.getHeaders(), request).doOnSuccess(response -> {
            handleListResponse(listType, request, response);
        }).doFinally(() -> {
            logRequestCompleted();
        }).doOnError(e -> {
            logLoadError(e);
        });
    }

    /**
     * A code of 0 means success. Passing the request's lastItemId lets saveListResult tell a first
     * page (empty id) from a later one. Any other code wipes every cached row for this list key.
     */
    private void handleListResponse(GalleryListType listType, ImageRequest request, GalleryListResponse response) {
        if (response.getCode() == 0) {
            GalleryListResult result = response.getResult();
            saveListResult(cacheKeyOf(listType, request), request.getLastItemId(), result);
        } else {
            clearCaches(cacheKeyOf(listType, request));
        }
    }

    private static void logRequestCompleted() {
        Log.d(TAG, "ImageItems Request just completed...");
    }

    private static void logLoadError(Throwable e) {
        Log.d("mappernullTest", "loadGalleryList: error " + e.getMessage());
    }

    /**
     * Deletes by list id from all three stores, so items, membership and paging state for the list
     * are removed together.
     */
    public void clearCaches(String listId) {
        itemCache.deleteByListId(listId);
        listCache.deleteByListId(listId);
        infoCache.deleteByListId(listId);
    }

    public Maybe<GalleryStructureResult> loadPageStructure(GalleryScreenType screenType) {
        return api.listStructure(headers.getHeaders(), new PageStructureRequest(screenType));
    }

    /**
     * Emits at most one next page per subscription. It takes the first paging-info emission (a
     * default not-ended entry if none is stored) and completes empty once the end flag is set.
     * Otherwise it fetches the page after the stored last item.
     */
    public Maybe<?> loadAllPages(GalleryListType listType, ImageRequest request) {
        String listId = cacheKeyOf(listType, request);
        return loadListInfo(listId).firstElement().filter((io.reactivex.functions.Predicate<GalleryItemListInfo>) info -> hasNextPage(info))
                .flatMap(info -> {
                    return fetchNextPage(request, listType, info);
                });

    }

    private static boolean hasNextPage(GalleryItemListInfo info) {
        return !info.isEnd();
    }

    /**
     * Mutates the caller's request so the next listItems call starts after the cached last item;
     * the same request object then carries that cursor.
     */
    private MaybeSource fetchNextPage(ImageRequest request, GalleryListType listType, GalleryItemListInfo info) {
        request.setLastItemId(info.getLastItemId());
        return loadGalleryList(listType, request);
    }

    /**
     * Blocks the calling thread until the DAO emits. Because the default info is not ended, a list
     * that has never been loaded reports more items.
     */
    public boolean hasMoreItems(GalleryListType listType, ImageRequest request) {
        String listId = cacheKeyOf(listType, request);
        return !loadListInfo(listId).firstElement().blockingGet().isEnd();
    }

    public Maybe<Boolean> likeItem(String itemId, boolean like) {
        // The server call runs on the io scheduler. A code of 0 becomes true, and any other code
        // becomes a HolicApiException that carries the server code and message.
        return api.likeItem(headers.getHeaders(), new LikeRequest(itemId, like)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(response -> {
            return toLikeResult(response);
        });
    }

    private static MaybeSource toLikeResult(Response response) {
        return response.getCode() == 0 ?
                Maybe.just(true) : Maybe.error(new HolicApiException(response.getCode(), response.getMessage()));
    }

    public Flowable<List<GalleryItem>> getCachedItems(GalleryListType listType, ImageRequest request) {
        String listId = cacheKeyOf(listType, request);
        return listCache.getItemsInList(listId);
    }

    public Flowable<List<GalleryItem>> getAllCachedItems() {
        return listCache.getLikedItems(true);
    }

    /**
     * Returns the first stored entry. For a null or empty result, it returns a default with an
     * empty last id and end set to false, which reads as "start from the beginning".
     */
    private static GalleryItemListInfo firstListInfo(String listId, List list) {
        return (GalleryItemListInfo) com.annimon.stream.Stream.ofNullable(list).findFirst().orElse(new GalleryItemListInfo(listId, "", false));
    }

    private Flowable<GalleryItemListInfo> loadListInfo(String listId) {
        return infoCache.findByListId(listId).map(list -> firstListInfo(listId, list));
    }

    private static GalleryItemInfo toItemInfo(String listId, GalleryItem item) {
        return new GalleryItemInfo(listId, item.getItemId());
    }

    /**
     * A null item list yields an empty list of membership rows rather than failing.
     */
    private List<GalleryItemInfo> toItemInfos(String listId, List<GalleryItem> list) {
        return com.annimon.stream.Stream.ofNullable(list).map((com.annimon.stream.function.Function<GalleryItem, GalleryItemInfo>)(item -> toItemInfo(listId, item))).toList();
    }


    /**
     * Items are inserted first so that membership rows point at stored items. A first page (empty
     * lastItemId) goes through insertForList with the list id, and later pages through plain
     * insert. The paging cursor becomes the last item of this page, so items a, b, c store "c",
     * and an empty page stores "". The server's end flag is saved with it.
     */
    public void saveListResult(String listId, String lastItemId, GalleryListResult result) {
        itemCache.insert(result.getList());
        if (!TextUtils.isEmpty(lastItemId))
            listCache.insert(toItemInfos(listId, result.getList()));
        else
            listCache.insertForList(listId, toItemInfos(listId, result.getList()));
        String lastId = !ListUtils.isNotEmpty(result.getList()) ? "" :
                result.getList().get(result.getList().size() - 1).getItemId();
        infoCache.insert(new GalleryItemListInfo(listId, lastId, result.end));
    }

    /**
     * Adds items and their membership under the list id but leaves the paging info untouched.
     */
    public void saveItems(String listId, List<GalleryItem> list) {
        itemCache.insert(list);
        listCache.insert(toItemInfos(listId, list));
    }

    /**
     * ReportRequest takes reportType before itemId, which differs from this method's parameter
     * order.
     */
    public Maybe<?> reportItem(String itemId, int reportType, String content) {
        return api.reportItem(headers.getHeaders(), new ReportRequest(reportType, itemId, content)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(response -> {
            return toReportResult(response);
        });
    }

    private static MaybeSource toReportResult(Response response) {
        return response.getCode() == 0 ?
                Maybe.just(true) : Maybe.error(new HolicApiException(response.getCode(), response.getMessage()));
    }

    /**
     * Runs the insert on the io scheduler and emits the Long it returns; in RxJava 2, a null
     * return completes the Maybe empty.
     */
    public Maybe<?> saveItemAsync(GalleryItem item) {
        return Maybe.fromCallable(() -> saveItem(item)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Long saveItem(GalleryItem item) {
        return itemCache.insert(item);
    }

    /**
     * Looks up the cached item by server item id. If the lookup fails, the item built from the
     * publish info has no item id and nothing is written. Otherwise the like state is applied and
     * the item is written back.
     */
    public Maybe<?> updateItemFromPublish(PublishInfo info) {
        Log.d("rxsharetest", "serverid of item to update for gallerydb : " + info.getServerItemId());
        return itemCache.getItemById(info.getServerItemId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(e -> fallbackFromPublish(info, e))
                .toMaybe()
                .filter(item -> !TextUtils.isEmpty(item.getItemId()))
                .map(item -> {
                    return applyPublishInfo(info, item);
                })
                .map(item -> {
                    return saveItemToDb(item);
                })
                .doOnError(e -> logUpdateError(e));
    }


    /**
     * The lookup error is dropped, and a placeholder item built from the publish info takes its
     * place.
     */
    private static SingleSource<GalleryItem> fallbackFromPublish(PublishInfo info, Throwable e) {
        return Single.fromCallable(() -> buildItemFromPublish(info));
    }

    /**
     * No item id is set here, so the id filter in updateItemFromPublish discards this item.
     */
    private static GalleryItem buildItemFromPublish(PublishInfo info) {
        Log.d("rxsharetest", "error occured while updating gallerydb with selectItem of serverid!!!");
        GalleryItem item = new GalleryItem();
        item.setModifiedAt(info.getModifiedAt());
        item.setCoverPath(info.getCoverPath());
        item.setFilePath(info.getFilePath());
        item.setMyLiked(info.isLiked());
        item.setLikeCount(info.getLikeCount());
        return item;
    }

    /**
     * likedAt is set to the current time whether the new state is liked or unliked.
     */
    private static GalleryItem applyPublishInfo(PublishInfo info, GalleryItem item) {
        Log.d("rxsharetest", "state of like when updating gallery db(recent or shared)" + String.valueOf(info.isLiked()));
        item.setMyLiked(info.isLiked());
        item.setLikeCount(info.getLikeCount());
        item.setLikedAt(System.currentTimeMillis());
        return item;
    }

    /**
     * The Long from the insert is what updateItemFromPublish finally emits.
     */
    private Long saveItemToDb(GalleryItem item) {
        return itemCache.insert(item);
    }

    private static void logUpdateError(Throwable e) {
        Log.d("rxsharetest", "error occured when updating gallery db");
    }

    public Maybe<?> deleteItem(String itemId) {
        // retry(1) resubscribes once on error, so the server call may run twice. After a
        // successful HTTP result, the item is removed from the local cache without checking the
        // response code.
        return api.deleteItem(headers.getHeaders(), new DeleteRequest(itemId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).retry(1L).doOnSuccess(response -> onItemDeleted(itemId, response));
    }

    private void onItemDeleted(String itemId, Response response) {
        itemCache.deleteById(itemId);
    }

    /**
     * Emits true on the io scheduler without any server or cache call.
     */
    public Maybe<Boolean> confirmSuccess(String itemId) {
        return Maybe.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Returns the raw server response; unlike likeItem, a non-zero code is not turned into an
     * error.
     */
    public Maybe<?> modifyTag(String itemId, String tagName) {
        return api.modifyTag(headers.getHeaders(), new ModifyTagRequest(itemId, tagName)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Errors from this Single are what updateItemFromPublish treats as "item not cached".
     */
    public Single<GalleryItem> getItemFromCache(String itemId) {
        return itemCache.getItemById(itemId);
    }
}
