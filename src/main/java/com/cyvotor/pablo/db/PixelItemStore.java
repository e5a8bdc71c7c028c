/*
 * Persists and reads pixel items, their categories and a single checksum row in a Realm database.
 * Each write runs as a ClosableRealm transaction; its return value goes to a Consumer, which
 * passes it on to the optional SuccessCallback. Synchronous lookups go through runSync and wait on
 * blockingGet, and live lookups return RxRealm Flowables built from the private query helpers.
 * Writes find stored items by the "key" field, using the item id as its value, while most reads
 * filter on "itemId". Visibility is a deleted/expose/time-window query plus an in-memory
 * minimum-version check, and isItemVisible repeats that rule for plain PixelItem objects.
 */
package com.cyvotor.pablo.db;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.common.RxRealm;
import com.cyvotor.pablo.db.model.ChecksumRealmModel;
import com.cyvotor.pablo.db.model.ItemCategoryInfoRealmModel;
import com.cyvotor.pablo.db.model.PixelCategoryRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;
import com.cyvotor.pablo.db.model.PixelRealmMapper;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.util.VersionUtils;

import io.reactivex.Flowable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PixelItemStore {
    /**
     * Syncs items first and then categories in one transaction, and passes the caller's own
     * categories list to the callback as the result, not a list read back from the database.
     */
    public static void saveCategoriesAndItems(final List<Category> categories, final List<PixelItem> items, final SuccessCallback<List<Category>> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<List<Category>>() {
            @Override
            public List<Category> execute(io.realm.Realm realm) {
                PixelRealmMapper.syncItems(realm, items);
                PixelRealmMapper.syncCategories(realm, categories);
                return categories;
            }
        }, new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories2) {
                if (callback != null) {
                    callback.onSuccess(categories2);
                }
            }
        });
    }

    public static void saveItem(final PixelItem item, final SuccessCallback<PixelItem> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<PixelItem>() {
            @Override
            public PixelItem execute(io.realm.Realm realm) {
                // These setters change the caller's PixelItem object itself before it is written,
                // so after the call the caller sees my, expose, imported set and deleted cleared.
                item.setMy(true);
                item.setExpose(true);
                item.setDeleted(false);
                item.setImported(true);
                // A non-zero usedTimestamp is kept, so re-saving an item does not change its
                // position in the usedTimestamp-descending lists; zero is treated as "never used"
                // and becomes the current time.
                if (item.getUsedTimestamp() == 0) {
                    item.setUsedTimestamp(System.currentTimeMillis());
                }
                item.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
                // The callback receives a fresh model mapped from the stored Realm object, not the
                // input item.
                return PixelRealmMapper.updateItemState(realm, item).mapToModel();
            }
        }, new Consumer<PixelItem>() {
            @Override
            public void accept(PixelItem newItem) {
                if (callback != null) {
                    callback.onSuccess(newItem);
                }
            }
        });
    }

    public static void fetchAndDeleteDeletedItems(final SuccessCallback<List<PixelItem>> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<List<PixelItem>>() {
            @Override
            public List<PixelItem> execute(io.realm.Realm realm) {
                // Finds every row flagged deleted; the rows are removed below in the same
                // transaction.
                RealmResults<PixelItemRealmModel> deletedItems = realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) true).findAll();
                if (ListUtils.isEmpty(deletedItems)) {
                    return Collections.emptyList();
                }
                // Rows are mapped to plain models before deleteAllFromRealm, because Realm objects
                // can no longer be read once they are deleted.
                List<PixelItem> deletedList = new ArrayList<>();
                if (deletedItems != null) {
                    for (PixelItemRealmModel deletedItem : deletedItems) {
                        deletedList.add(deletedItem.mapToModel());
                    }
                }
                // If the bulk delete reports failure, the callback gets an empty list, so callers
                // only see items that were actually removed.
                boolean isAllDeleted = deletedItems.deleteAllFromRealm();
                if (!isAllDeleted) {
                    return Collections.emptyList();
                }
                return deletedList;
            }
        }, new Consumer<List<PixelItem>>() {
            @Override
            public void accept(List<PixelItem> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    public static void resetExposureAndModified(final SuccessCallback<Boolean> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<Boolean>() {
            @Override
            public Boolean execute(io.realm.Realm realm) {
                // Every category's modifiedAt goes back to 0 and every item loses expose, so
                // nothing passes the visibility queries until a later sync sets expose again; the
                // result is always true.
                Stream.of(realm.where(PixelCategoryRealmModel.class).findAll()).forEach(model -> {
                    model.setModifiedAt(0L);
                });
                Stream.of(realm.where(PixelItemRealmModel.class).findAll()).forEach(model -> {
                    model.setExpose(false);
                });
                return true;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Runs with no callback and returns nothing. itemIds must not be null, because the for loop
     * would throw. Ids with no matching row are skipped.
     */
    public static void markItemsAsMy(final List<String> itemIds) {
        ClosableRealm.getInstance().runAsync(new ClosableRealm.RealmTransaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                // One timestamp is taken for the whole batch, so all newly marked items share the
                // same usedTimestamp and keep their list order relative to each other.
                long now = System.currentTimeMillis();
                for (String id : itemIds) {
                    PixelItemRealmModel item = realm.where(PixelItemRealmModel.class).equalTo("itemId", id).findFirst();
                    // Items that are already mine keep their existing usedTimestamp; only the flag
                    // change also refreshes the time.
                    if (item != null && !item.isMy()) {
                        item.setMy(true);
                        item.setUsedTimestamp(now);
                    }
                }
            }
        });
    }

    public static void updateItemUsage(final PixelItem item, final SuccessCallback<PixelItem> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<PixelItem>() {
            @Override
            public PixelItem execute(io.realm.Realm realm) {
                // Looks the row up by "key" with the item id as value and creates one if it is
                // missing; a new row has an empty itemId, which is filled in below.
                PixelItemRealmModel found = RealmQueries.findOrCreate(realm, PixelItemRealmModel.class, "key", item.getItemId());
                if (TextUtils.isEmpty(found.getItemId())) {
                    found.setItemId(item.getItemId());
                }
                found.setThumbnailPath(item.getThumbnailPath());
                found.setMy(item.isMy());
                found.setUsedTimestamp(item.getUsedTimestamp());
                found.setPercentage(item.getPercentage());
                // Returns the caller's item unchanged rather than a model read back from the
                // stored row.
                return item;
            }
        }, new Consumer<PixelItem>() {
            @Override
            public void accept(PixelItem newItem) {
                if (callback != null) {
                    callback.onSuccess(newItem);
                }
            }
        });
    }

    /**
     * Same find-or-create path as updateItemUsage, but it also copies the display scale, file and
     * cover paths and the gallery, imported and gif flags. Like that method, it hands the input
     * object back through the callback.
     */
    public static void updateItemDetails(final PixelItem newItem, final SuccessCallback<PixelItem> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<PixelItem>() {
            @Override
            public PixelItem execute(io.realm.Realm realm) {
                PixelItemRealmModel found = RealmQueries.findOrCreate(realm, PixelItemRealmModel.class, "key", newItem.getItemId());
                if (TextUtils.isEmpty(found.getItemId())) {
                    found.setItemId(newItem.getItemId());
                }
                found.setThumbnailPath(newItem.getThumbnailPath());
                found.setMy(newItem.isMy());
                found.setUsedTimestamp(newItem.getUsedTimestamp());
                found.setPercentage(newItem.getPercentage());
                found.setDisplayScale(newItem.getDisplayScale());
                found.setFilePath(newItem.getFilePath());
                found.setCoverPath(newItem.getCoverPath());
                found.setFromGallery(newItem.isFromGallery());
                found.setImported(newItem.isImported());
                found.setGif(newItem.isGif());
                return newItem;
            }
        }, new Consumer<PixelItem>() {
            @Override
            public void accept(PixelItem item) {
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }
        });
    }

    public static void syncItems(final List<PixelItem> items, final SuccessCallback<List<PixelItem>> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<List<PixelItem>>() {
            @Override
            public List<PixelItem> execute(final io.realm.Realm realm) {
                // Loads, in one query, every stored row whose key equals one of the incoming item
                // ids.
                RealmResults<PixelItemRealmModel> result = RealmQueries.findAllIn(realm, PixelItemRealmModel.class, "key",
                        Stream.ofNullable(items).map((Function<PixelItem, String>) PixelItem::getItemId).toList());
                // Items that already exist are updated in place; whatever remains is created afterwards
                List<PixelItem> copyToDelete = new ArrayList<>(items);
                // Example: incoming A, B, C with stored rows for A and C. A and C are updated in
                // this loop and taken out of copyToDelete, and B remains to be created below.
                for (PixelItemRealmModel itemRealmModel : result) {
                    Stream.ofNullable(items).filter((Predicate<PixelItem>) pixelItem -> {
                        // Rows are paired by itemId, not by key. A stored row that matches by key
                        // but has an empty itemId pairs with nothing, so its item stays in
                        // copyToDelete and gets its itemId through findOrCreate below.
                        return CharSequenceUtils.contentEquals(pixelItem.getItemId(), itemRealmModel.getItemId());
                    }).findFirst().ifPresent(matchingItem -> {
                        itemRealmModel.setThumbnailPath(matchingItem.getThumbnailPath());
                        itemRealmModel.setMy(matchingItem.isMy());
                        itemRealmModel.setUsedTimestamp(matchingItem.getUsedTimestamp());
                        itemRealmModel.setPercentage(matchingItem.getPercentage());
                        // remove drops only the first equal element, so with duplicate ids the
                        // later duplicates stay and are written again below over the same row.
                        copyToDelete.remove(matchingItem);
                    });
                }
                for (PixelItem item : copyToDelete) {
                    // findOrCreate returns the existing row when the key is already present, so
                    // leftover items update that row in place instead of adding a second one.
                    PixelItemRealmModel newItemModel = RealmQueries.findOrCreate(realm, PixelItemRealmModel.class, "key", item.getItemId());
                    if (newItemModel != null) {
                        if (TextUtils.isEmpty(newItemModel.getItemId())) {
                            newItemModel.setItemId(item.getItemId());
                        }
                        newItemModel.setThumbnailPath(item.getThumbnailPath());
                        newItemModel.setMy(item.isMy());
                        newItemModel.setUsedTimestamp(item.getUsedTimestamp());
                        newItemModel.setPercentage(item.getPercentage());
                    }
                }
                // The callback receives the incoming list unchanged.
                return items;
            }
        }, new Consumer<List<PixelItem>>() {
            @Override
            public void accept(List<PixelItem> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * userTimestamp is stored as the row's usedTimestamp. The callback gets the stored row mapped
     * back to a model, so fields not written here keep their earlier stored values.
     */
    public static void saveItemState(final String itemId, final String thumbnailPath, final boolean isMy, final long userTimestamp, final float percentage, final SuccessCallback<PixelItem> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<PixelItem>() {
            @Override
            public PixelItem execute(io.realm.Realm realm) {
                PixelItemRealmModel found = RealmQueries.findOrCreate(realm, PixelItemRealmModel.class, "key", itemId);
                if (TextUtils.isEmpty(found.getItemId())) {
                    found.setItemId(itemId);
                }
                found.setThumbnailPath(thumbnailPath);
                found.setMy(isMy);
                found.setUsedTimestamp(userTimestamp);
                found.setPercentage(percentage);
                return found.mapToModel();
            }
        }, new Consumer<PixelItem>() {
            @Override
            public void accept(PixelItem item) {
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * Stores source's attributes under the itemId argument, not source's own id, and always marks
     * the row as mine. Fields such as deleted and expose are not touched, so a new row keeps its
     * Realm defaults for them.
     */
    public static void saveMyItem(final String itemId, final PixelItem source, final String thumbnailPath, final SuccessCallback<PixelItem> callback) {
        ClosableRealm.getInstance().runAsyncWithConsumer(new ClosableRealm.ReturningTransaction<PixelItem>() {
            @Override
            public PixelItem execute(io.realm.Realm realm) {
                PixelItemRealmModel found = RealmQueries.findOrCreate(realm, PixelItemRealmModel.class, "key", itemId);
                if (TextUtils.isEmpty(found.getItemId())) {
                    found.setItemId(itemId);
                }
                found.setThumbnailPath(thumbnailPath);
                found.setMy(true);
                found.setUsedTimestamp(source.getUsedTimestamp());
                found.setDisplayScale(source.getDisplayScale());
                found.setSubscription(source.isSubscription());
                found.setGif(source.isGif());
                found.setModifiedAt(source.getModifiedAt());
                found.setImported(source.isImported());
                found.setContentsType(source.getContentsType());
                found.setPercentage(source.getPercentage());
                return found.mapToModel();
            }
        }, new Consumer<PixelItem>() {
            @Override
            public void accept(PixelItem item) {
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }
        });
    }

    public static List<PixelItem> getMyItems() {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<List<PixelItem>>() {
            @Override
            public List<PixelItem> apply(io.realm.Realm realm) {
                // Non-deleted items of mine, most recently used first, copied into plain models
                // before runSync returns.
                RealmResults<PixelItemRealmModel> query = PixelItemStore.myItemsQuery(realm).sort("usedTimestamp", Sort.DESCENDING).findAll();
                List<PixelItem> items = new ArrayList<>();
                for (PixelItemRealmModel model : query) {
                    items.add(model.mapToModel());
                }
                return items;
            }
        }).blockingGet();
    }

    /**
     * The lookup is limited to non-deleted items marked as mine; any other item with this id gives
     * null.
     */
    public static PixelItem findItemById(final String itemId) {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<PixelItem>() {
            @Override
            public PixelItem apply(Realm realm) {
                PixelItemRealmModel model = PixelItemStore.myItemsQuery(realm).equalTo("itemId", itemId).findFirst();
                if (model != null) {
                    return model.mapToModel();
                }
                return null;
            }
        }).blockingGet();
    }

    public static PixelItem findActiveItemById(final String itemId) {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<PixelItem>() {
            @Override
            public PixelItem apply(io.realm.Realm realm) {
                // Applies the full visibility rule (not deleted, exposed, inside the start/end
                // window at the current time, minimum version met) and gives null when any part
                // fails.
                PixelItemRealmModel item = PixelItemStore.findVisibleItemById(realm, System.currentTimeMillis(), itemId);
                return item != null ? item.mapToModel() : null;
            }
        }).blockingGet();
    }

    public static PixelItem findNonDeletedItemById(final String itemId) {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<PixelItem>() {
            @Override
            public PixelItem apply(io.realm.Realm realm) {
                // Only the deleted flag is checked, so hidden, expired or not-yet-started items
                // are still returned.
                PixelItemRealmModel model = realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) false).equalTo("itemId", itemId).findFirst();
                if (model != null) {
                    return model.mapToModel();
                }
                return null;
            }
        }).blockingGet();
    }

    public static Category findCategoryBySeq(final int categorySeq, final boolean isVisibleOnly) {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<Category>() {
            @Override
            public Category apply(io.realm.Realm realm) {
                Category result = null;
                // Category rows are matched on categorySeq, and the first match wins when several
                // share a seq.
                RealmQuery<PixelCategoryRealmModel> categoryQuery = realm.where(PixelCategoryRealmModel.class).equalTo("categorySeq", Integer.valueOf(categorySeq));
                if (isVisibleOnly) {
                    // With isVisibleOnly, a hidden category gives null instead of a category.
                    categoryQuery = categoryQuery.equalTo("hide", (Boolean) false);
                }
                PixelCategoryRealmModel categoryModel = categoryQuery.findFirst();
                if (categoryModel != null) {
                    result = categoryModel.mapToModel();
                    long now = System.currentTimeMillis();
                    // Every currently visible item is loaded, and attachItemsToCategory keeps the
                    // ones linked to this seq.
                    List<PixelItemRealmModel> itemModelList = PixelItemStore.queryVisibleItems(realm, now);
                    PixelItemStore.attachItemsToCategory(result, itemModelList, categorySeq, now);
                }
                return result;
            }
        }).blockingGet();
    }

    public static void setLastItemModifiedAt(final long modifiedAt) {
        ClosableRealm.getInstance().runAsync(new ClosableRealm.RealmTransaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                // The checksum is kept in one row: the first row found is reused, and one is
                // created only when none exists.
                ChecksumRealmModel checksumModel = realm.where(ChecksumRealmModel.class).findFirst();
                if (checksumModel == null) {
                    checksumModel = realm.createObject(ChecksumRealmModel.class);
                }
                checksumModel.setLastItemModifiedAt(modifiedAt);
            }
        });
    }

    public static long getLastItemModifiedAt() {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<Long>() {
            @Override
            public Long apply(io.realm.Realm realm) {
                // Returns 0 when no checksum row has been written yet.
                ChecksumRealmModel checksumModel = realm.where(ChecksumRealmModel.class).findFirst();
                if (checksumModel != null) {
                    return checksumModel.getLastItemModifiedAt();
                }
                return 0L;
            }
        }).blockingGet();
    }

    /**
     * Sorts in place with the highest sortOrder first; Collections.sort is stable, so equal orders
     * keep their input order. Example: orders 1, 3, 2 become 3, 2, 1.
     */
    public static void sortCategoriesByOrder(List<Category> categoryList) {
        Collections.sort(categoryList, new Comparator<Category>() {
            @Override
            public int compare(Category o1, Category o2) {
                if (o1.getSortOrder() < o2.getSortOrder()) {
                    return 1;
                }
                return o1.getSortOrder() > o2.getSortOrder() ? -1 : 0;
            }
        });
    }

    /**
     * Sorts in place by sortOrderInCategory, highest first; ties go to the larger modifiedAt.
     * Example: (5, t=10), (5, t=20), (7, t=1) become (7, t=1), (5, t=20), (5, t=10).
     */
    public static void sortItemsByPriority(List<PixelItem> itemList) {
        Collections.sort(itemList, new Comparator<PixelItem>() {
            @Override
            public int compare(PixelItem o1, PixelItem o2) {
                if (o1.getSortOrderInCategory() < o2.getSortOrderInCategory()) {
                    return 1;
                }
                if (o1.getSortOrderInCategory() > o2.getSortOrderInCategory()) {
                    return -1;
                }
                if (o1.getModifiedAt() < o2.getModifiedAt()) {
                    return 1;
                }
                if (o1.getModifiedAt() > o2.getModifiedAt()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    public static void sortItemsByIntMap(List<PixelItem> itemList, final String key) {
        Collections.sort(itemList, new Comparator<PixelItem>() {
            @Override
            public int compare(PixelItem o1, PixelItem o2) {
                // Every item must have an entry for key in its category sort-order map; a missing
                // entry gives null and intValue throws a NullPointerException.
                int sortOrder1 = o1.getBelongedCategoryAndPixelItemSortOrderHashMap().get(key).intValue();
                int sortOrder2 = o2.getBelongedCategoryAndPixelItemSortOrderHashMap().get(key).intValue();
                if (sortOrder1 < sortOrder2) {
                    return 1;
                }
                if (sortOrder1 > sortOrder2) {
                    return -1;
                }
                if (o1.getModifiedAt() < o2.getModifiedAt()) {
                    return 1;
                }
                if (o1.getModifiedAt() > o2.getModifiedAt()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Same ordering as sortItemsByIntMap, but it reads long values from the collection sort-order
     * map; every item must contain key there too.
     */
    public static void sortItemsByLongMap(List<PixelItem> itemList, final String key) {
        Collections.sort(itemList, new Comparator<PixelItem>() {
            @Override
            public int compare(PixelItem o1, PixelItem o2) {
                long sortOrder1 = o1.getBelongedCollectionAndPixelItemSortOrderHashMap().get(key).longValue();
                long sortOrder2 = o2.getBelongedCollectionAndPixelItemSortOrderHashMap().get(key).longValue();
                if (sortOrder1 < sortOrder2) {
                    return 1;
                }
                if (sortOrder1 > sortOrder2) {
                    return -1;
                }
                if (o1.getModifiedAt() < o2.getModifiedAt()) {
                    return 1;
                }
                if (o1.getModifiedAt() > o2.getModifiedAt()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Adds a mapped copy of each item whose category info entries include categorySeq, stamped
     * with the category id and that entry's sort order, and creates the list only when the first
     * match is found. An item with two entries for the same seq is added twice.
     */
    private static void attachItemsToCategory(Category category, List<PixelItemRealmModel> itemModelList, int categorySeq, long now) {
        for (PixelItemRealmModel itemModel : itemModelList) {
            for (ItemCategoryInfoRealmModel categoryInfoModel : itemModel.getCategoryInfoRealmModels()) {
                if (categoryInfoModel.getCategorySeq() == categorySeq) {
                    List<PixelItem> pixelItemList = category.getPixelItemList();
                    if (pixelItemList == null) {
                        pixelItemList = new ArrayList<>();
                        category.setPixelItemList(pixelItemList);
                    }
                    PixelItem pixelItem = itemModel.mapToModel();
                    pixelItem.setBelongedCategoryId(category.getCategoryId());
                    pixelItem.setSortOrderInCategory(categoryInfoModel.getSortOrder());
                    pixelItemList.add(pixelItem);
                }
            }
        }
        // The list stays as mapToModel left it when no item matched, so it is sorted only when it
        // exists.
        if (category.getPixelItemList() != null) {
            sortItemsByPriority(category.getPixelItemList());
        }
    }

    /**
     * Both ends of the window are inclusive: an item is visible when startAt <= now <= endAt. An
     * empty minVersion always passes the version check.
     */
    public static boolean isItemVisible(PixelItem pixelItem, long now) {
        if (pixelItem.isDeleted() || now < pixelItem.getStartAt() || now > pixelItem.getEndAt() || !pixelItem.isExpose()) {
            return false;
        }
        // Passes when VersionUtils.isVersionAtMost reports that the item's minVersion is at most
        // the running app's version name.
        return TextUtils.isEmpty(pixelItem.getMinVersion()) || VersionUtils.isVersionAtMost(pixelItem.getMinVersion(), PicassoApplication.getVersionName());
    }

    /**
     * The same version rule as isItemVisible, applied to a stored row and a version string given
     * by the caller.
     */
    private static boolean meetsMinVersion(String version, PixelItemRealmModel model) {
        return TextUtils.isEmpty(model.getMinVersion()) || VersionUtils.isVersionAtMost(model.getMinVersion(), version);
    }

    private static List<PixelItemRealmModel> queryVisibleItems(Realm realm, long now) {
        final String version = PicassoApplication.getVersionName();
        // The version check runs in memory after the Realm query, because it goes through
        // VersionUtils and is not a query predicate. The result is a plain list, not live results.
        return Stream.of(visibleItemsQuery(realm, now).findAll()).filter((Predicate<PixelItemRealmModel>) model -> {
            return meetsMinVersion(version, model);
        }).toList();
    }

    private static PixelItemRealmModel findVisibleItemById(Realm realm, long now, String itemId) {
        String version = PicassoApplication.getVersionName();
        PixelItemRealmModel model = visibleItemsQuery(realm, now).equalTo("itemId", itemId).findFirst();
        // null comes back both when no row matches and when the row fails the version check.
        if (model == null || meetsMinVersion(version, model)) {
            return model;
        }
        return null;
    }

    private static RealmQuery<PixelItemRealmModel> visibleItemsQuery(Realm realm, long now) {
        // Stored-row form of the deleted, expose and inclusive time-window parts of isItemVisible;
        // it has no version check, so callers that need it add meetsMinVersion.
        return realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) false).equalTo("expose", (Boolean) true).greaterThanOrEqualTo("endAt", now).lessThanOrEqualTo("startAt", now);
    }

    private static RealmQuery<PixelItemRealmModel> myItemsQuery(Realm realm) {
        // Base query for my items, which also backs findItemById and getMyItems.
        return realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) false).equalTo("isMy", (Boolean) true);
    }

    private static RealmQuery<PixelItemRealmModel> notImportedMyItemsQuery(Realm realm) {
        return realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) false).equalTo("imported", (Boolean) false).equalTo("isMy", (Boolean) true);
    }

    private static RealmQuery<PixelItemRealmModel> importedMyItemsQuery(Realm realm) {
        return realm.where(PixelItemRealmModel.class).equalTo("deleted", (Boolean) false).equalTo("imported", (Boolean) true).equalTo("isMy", (Boolean) true);
    }

    public static Flowable<RealmResults<PixelItemRealmModel>> findItemsByKeysAsync(final List<String> keyList) {
        // The query is built by keysQuery, so results are also limited to visible items at the
        // time of building.
        return RxRealm.getInstance().observeRealmResults(realm -> keysQuery(keyList, realm));
    }

    private static RealmResults keysQuery(List keyList, Realm realm) {
        // The empty key opens the group so that every given key can be OR-ed onto it
        RealmQuery query = visibleItemsQuery(realm, System.currentTimeMillis()).beginGroup().equalTo("key", "");
        // An empty keyList leaves only the opening condition, so just rows whose key is the empty
        // string match.
        for (String key : (List<String>) keyList) {
            query = query.or().equalTo("key", key);
        }
        // Unlike the sibling helpers, this uses findAllAsync, so Realm fills in the results in the
        // background rather than before returning.
        return query.endGroup().findAllAsync();
    }

    public static Flowable<RealmResults<PixelCategoryRealmModel>> findAllCategoriesAsync() {
        // Observes every category row, with no hide filter.
        return RxRealm.getInstance().observeRealmResults(realm -> allCategories(realm));
    }

    private static RealmResults allCategories(Realm realm) {
        return realm.where(PixelCategoryRealmModel.class).findAll();
    }

    public static Flowable<RealmResults<PixelItemRealmModel>> findVisibleItemsAsync() {
        return RxRealm.getInstance().observeRealmResults(realm -> visibleItems(realm));
    }

    private static RealmResults visibleItems(Realm realm) {
        // now is read once when the query is built, so the time window of these live results is
        // fixed to that moment.
        return visibleItemsQuery(realm, System.currentTimeMillis()).findAll();
    }

    public static Flowable<RealmResults<PixelItemRealmModel>> findMyItemsAsync() {
        return RxRealm.getInstance().observeRealmResults(realm -> myItemsSorted(realm));
    }

    private static RealmResults myItemsSorted(Realm realm) {
        // Non-deleted items of mine, most recently used first, as live Realm results.
        return myItemsQuery(realm).sort("usedTimestamp", Sort.DESCENDING).findAll();
    }

    public static Flowable<RealmResults<PixelItemRealmModel>> findNotImportedAsync() {
        return RxRealm.getInstance().observeRealmResults(realm -> notImportedSorted(realm));
    }

    private static RealmResults notImportedSorted(Realm realm) {
        // My non-deleted items that are not imported, newest usage first; importedSorted is the
        // counterpart with imported set.
        return notImportedMyItemsQuery(realm).sort("usedTimestamp", Sort.DESCENDING).findAll();
    }

    private static RealmResults importedSorted(Realm realm) {
        return importedMyItemsQuery(realm).sort("usedTimestamp", Sort.DESCENDING).findAll();
    }

    public static Flowable<RealmResults<PixelItemRealmModel>> findImportedAsync() {
        return RxRealm.getInstance().observeRealmResults(realm -> importedSorted(realm));
    }

    /**
     * The tags are OR-ed, not AND-ed: an item qualifies when its tag field contains any of the
     * non-empty entries.
     */
    public static Flowable<RealmResults<PixelItemRealmModel>> findItemsByTagsAsync(final List<String> tagOrList) {
        return RxRealm.getInstance().observeRealmResults(realm -> tagsQuery(tagOrList, realm));
    }

    private static RealmResults tagsQuery(List tagOrList, Realm realm) {
        RealmQuery query = visibleItemsQuery(realm, System.currentTimeMillis());
        // A null or empty list adds no tag condition, so every visible item is returned.
        if (ListUtils.isNotEmpty(tagOrList)) {
            // Non-empty tags are matched case-insensitively and OR-ed inside one group
            RealmQuery query2 = query.beginGroup();
            boolean hasCondition = false;
            for (int i = 0; i < tagOrList.size(); i++) {
                String tag = (String) tagOrList.get(i);
                // Empty entries are skipped. Example: ["red", "", "Blue"] gives tag contains "red"
                // OR tag contains "Blue", both case-insensitive.
                if (CharSequenceUtils.isNotEmpty(tag)) {
                    // or() is inserted only between two real conditions, never before the first
                    // one in the group.
                    if (hasCondition) {
                        query2 = query2.or();
                    }
                    query2 = query2.contains("tag", tag, Case.INSENSITIVE);
                    hasCondition = true;
                }
            }
            query = query2.endGroup();
        }
        return query.findAll();
    }

    public static List<PixelItem> getVisibleItemsList() {
        return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<List<PixelItem>>() {
            @Override
            public List<PixelItem> apply(io.realm.Realm realm) {
                // Visible items in query order, with no sorting; each is copied into a plain model
                // so the list can be used after the Realm closes.
                List<PixelItemRealmModel> itemModels = PixelItemStore.queryVisibleItems(realm, System.currentTimeMillis());
                List<PixelItem> visibleItems = new ArrayList<>();
                for (PixelItemRealmModel itemModel : itemModels) {
                    visibleItems.add(itemModel.mapToModel());
                }
                return visibleItems;
            }
        }).blockingGet();
    }
}
