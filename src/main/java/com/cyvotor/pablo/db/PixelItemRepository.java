/*
 * Turns live Realm query streams from PixelItemStore into lists of Category and PixelItem models
 * for the UI. Several loaders join a query stream with the purchase manager's "any valid purchase"
 * flag through combineLatest. Whenever either side emits, the combiner marks every item with the
 * subscriber flag, so the same item objects can be updated again when only the flag changes. The
 * write and single-lookup methods pass straight through to PixelItemStore. Their success callbacks
 * do nothing, so callers get no result back from a save.
 */
package com.cyvotor.pablo.db;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.model.ItemCategoryInfoRealmModel;
import com.cyvotor.pablo.db.model.PixelCategoryRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.ItemCategoryInfo;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.VersionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the purchase manager; every query and write is a static call on PixelItemStore.
 */
public class PixelItemRepository {
    private static final String logTag = "c";

    /**
     * Source of the subscriber flag: getAnyValid is turned into a Flowable with LATEST
     * backpressure, and distinctUntilChanged keeps a repeated value from re-running the combiners.
     */
    private PurchaseManager billingManager;

    public PixelItemRepository(PurchaseManager purchaseManager) {
        this.billingManager = purchaseManager;
    }

    /**
     * Get all categories with PixelItem set.
     * The category list and each PixelItem set are sorted.
     *
     * This does not consider in app purchase.
     *
     * @return Flowable with a Category list
     */
    public Flowable<List<Category>> loadCategoriesWithItems() {
        // combineLatest emits nothing until both Realm queries have emitted once. After that, a
        // change to either result set rebuilds the whole category list.
        return Flowable.combineLatest(
                PixelItemStore.findAllCategoriesAsync(),
                PixelItemStore.findVisibleItemsAsync(),
                new BiFunction<RealmResults<PixelCategoryRealmModel>, RealmResults<PixelItemRealmModel>, List<Category>>() {

                    @Override
                    public List<Category> apply(RealmResults<PixelCategoryRealmModel> pixelCategoryRealmModels, RealmResults<PixelItemRealmModel> pixelItemRealmModels) throws Exception {
                        // Load pixel item info to category item set
                        // all categories
                        Map<Integer, Category> categories = new HashMap<>();
                        for (PixelCategoryRealmModel model : pixelCategoryRealmModels)
                            Optional.ofNullable(model).ifPresent(model2 -> putCategory(categories, model2));

                        String versionName = PicassoApplication.getVersionName();
                        for (PixelItemRealmModel model : pixelItemRealmModels) {
                            // check minimum version
                            if (!TextUtils.isEmpty(model.getMinVersion()) && !VersionUtils.isVersionAtMost(model.getMinVersion(), versionName)) {
                                continue;
                            }

                            // One item can belong to several categories. A separate PixelItem is
                            // mapped for each membership, so each copy carries its own category id
                            // and sort order.
                            for (ItemCategoryInfoRealmModel info : model.getCategoryInfoRealmModels()) {
                                final Category category = categories.get(info.getCategorySeq());
                                // Category info that points to a seq with no loaded category is
                                // ignored, so the item is left out of that category.
                                if (category == null) continue;

                                List<PixelItem> pixelItemSet = category.getPixelItemList();
                                // The list is created only when the first item arrives. A category
                                // with no items keeps whatever list mapToModel gave it.
                                if (pixelItemSet == null) {
                                    pixelItemSet = new ArrayList<>();
                                    category.setPixelItemList(pixelItemSet);
                                }

                                PixelItem pixelItem = model.mapToModel();

                                pixelItem.setBelongedCategoryId(category.getCategoryId());
                                pixelItem.setSortOrderInCategory(info.getSortOrder());

                                pixelItemSet.add(pixelItem);
                            }
                        }

                        //sort categories
                        ArrayList<Category> result = new ArrayList<>();
                        // HashMap values come back in no defined order, so the explicit sort on
                        // the next line fixes the category order.
                        result.addAll(categories.values());

                        PixelItemStore.sortCategoriesByOrder(result);

                        //sort pixelitems
                        Stream.ofNullable(result).forEach(category -> sortCategoryItems(category));

                        return result;
                    }

                    // The previous value returned by put is not used, so on a duplicate seq the
                    // last category read wins.
                    private void putCategory(Map<Integer, Category> categories, PixelCategoryRealmModel model) {
                        Category existingCategory = categories.put(model.getCategorySeq(), model.mapToModel());
                    }

                    private void sortCategoryItems(Category category) {
                        PixelItemStore.sortItemsByPriority(category.getPixelItemList());
                    }
                }
        );
    }


    /**
     * Same category tree as loadCategoriesWithItems, with the subscriber flag applied to every
     * item and hidden categories removed; the work is subscribed on the io scheduler.
     */
    public Flowable<List<Category>> loadValidCategories() {
        return Flowable.combineLatest(
                loadCategoriesWithItems(),
                billingManager.getAnyValid().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
                new BiFunction<List<Category>, Boolean, List<Category>>() {
                    @Override
                    public List<Category> apply(List<Category> pixelCategories, Boolean subscriber) {

                        Log.d(logTag, "getValidCategoriesWithPixelItemSet, apply: subscriber " + subscriber);
                        // Set subscriber state
                        Stream.ofNullable(pixelCategories).forEach(
                                category -> updateCategoryItems(subscriber, category)
                        );

                        // Filter categories
                        return Stream.ofNullable(pixelCategories).filterNot((Predicate<Category>) Category::isHide).toList();

                    }

                    private void setSubscribeState(Boolean subscriber, PixelItem item) {
                        item.setSubscribeUserState(subscriber);
                    }

                    private void updateCategoryItems(Boolean subscriber, Category category) {
                        Stream.ofNullable(category.getPixelItemList()).forEach(item -> setSubscribeState(subscriber, item));
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    /**
     * Like loadValidCategories but keeps hidden categories. It returns the very list it received,
     * after setting the subscriber flag on its items.
     */
    public Flowable<List<Category>> loadCategoriesWithSelection() {
        return Flowable.combineLatest(
                loadCategoriesWithItems(),
                billingManager.getAnyValid().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
                new BiFunction<List<Category>, Boolean, List<Category>>() {
                    @Override
                    public List<Category> apply(List<Category> pixelCategories, Boolean subscriber) {

                        Log.d(logTag, "getValidCategoriesWithPixelItemSet, apply: subscriber " + subscriber);
                        // Set subscriber state
                        Stream.ofNullable(pixelCategories).forEach(
                                category -> updateCategoryItems(subscriber, category)
                        );

                        return pixelCategories;


                    }

                    private void setSubscribeState(Boolean subscriber, PixelItem item) {
                        item.setSubscribeUserState(subscriber);
                    }

                    private void updateCategoryItems(Boolean subscriber, Category category) {
                        Stream.ofNullable(category.getPixelItemList()).forEach(item -> setSubscribeState(subscriber, item));
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    /**
     * Items from findMyItemsAsync with the subscriber flag applied. When only the flag changes,
     * combineLatest hands back the last item list, so those same objects are updated again.
     */
    public Flowable<List<PixelItem>> loadMyPixelItems() {
        return Flowable.combineLatest(
                loadSavedPixelItems(),
                billingManager.getAnyValid().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
                new BiFunction<List<PixelItem>, Boolean, List<PixelItem>>() {
                    @Override
                    public List<PixelItem> apply(List<PixelItem> pixelItems, Boolean subscriber) {
                        Log.d(logTag, "getMyPixelItems, apply: subscriber " + subscriber);
                        Stream.ofNullable(pixelItems).forEach(item -> setSubscribeState(subscriber, item));

                        // A new list is returned on each emission, so downstream receives a fresh
                        // list instance even when the items inside are the same objects.
                        List<PixelItem> result = new ArrayList<>();
                        result.addAll(pixelItems);

                        return result;
                    }

                    private void setSubscribeState(Boolean subscriber, PixelItem item) {
                        item.setSubscribeUserState(subscriber);
                    }

                }
        ).subscribeOn(Schedulers.io());

    }


    /**
     * Same combination as loadMyPixelItems, but the source is findNotImportedAsync.
     */
    public Flowable<List<PixelItem>> loadSelectedPixelItems() {
        return Flowable.combineLatest(
                loadLocalPixelItems(),
                billingManager.getAnyValid().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
                new BiFunction<List<PixelItem>, Boolean, List<PixelItem>>() {
                    @Override
                    public List<PixelItem> apply(List<PixelItem> pixelItems, Boolean subscriber) {
                        Log.d(logTag, "getMyPixelItems, apply: subscriber " + subscriber);
                        Stream.ofNullable(pixelItems).forEach(item -> setSubscribeState(subscriber, item));

                        List<PixelItem> result = new ArrayList<>();
                        result.addAll(pixelItems);

                        return result;
                    }

                    private void setSubscribeState(Boolean subscriber, PixelItem item) {
                        item.setSubscribeUserState(subscriber);
                    }
                }
        ).subscribeOn(Schedulers.io());

    }

    /**
     * Load pixel items on the io scheduler
     *
     * @return Flowable<List<PixelItem>>
     */
    public Flowable<List<PixelItem>> loadPixelItemsFromRealm() {
        // Imported items only. The subscriber flag is not joined in here, so the items' subscribe
        // state is left as mapToModel set it.
        return loadPurchasedPixelItems().subscribeOn(Schedulers.io());
    }

    private Flowable<List<PixelItem>> loadSavedPixelItems() {

        // Each Realm emission is mapped synchronously into a new list of PixelItem models.
        return PixelItemStore.findMyItemsAsync().map(
                (RealmResults<PixelItemRealmModel> values) -> convertRealmToPixelItems(values));
    }

    private static List<PixelItem> convertRealmToPixelItems(
            RealmResults<PixelItemRealmModel> results) {
        List<PixelItem> pixelItems = new ArrayList<>();

        for (PixelItemRealmModel model : results) pixelItems.add(model.mapToModel());

        return pixelItems;
    }

    private Flowable<List<PixelItem>> loadLocalPixelItems() {

        return PixelItemStore.findNotImportedAsync().map(
                (RealmResults<PixelItemRealmModel> values) -> convertSelectedRealmToPixelItems(values));
    }

    private static List<PixelItem> convertSelectedRealmToPixelItems(
            RealmResults<PixelItemRealmModel> results) {
        List<PixelItem> pixelItems = new ArrayList<>();

        for (PixelItemRealmModel model : results) pixelItems.add(model.mapToModel());

        return pixelItems;
    }

    private Flowable<List<PixelItem>> loadPurchasedPixelItems() {

        // Source for loadPixelItemsFromRealm: the results of findImportedAsync, mapped one by one.
        return PixelItemStore.findImportedAsync().map(
                (RealmResults<PixelItemRealmModel> values) -> convertPendingRealmToPixelItems(values));
    }

    private static List<PixelItem> convertPendingRealmToPixelItems(
            RealmResults<PixelItemRealmModel> results) {
        List<PixelItem> pixelItems = new ArrayList<>();

        for (PixelItemRealmModel model : results) pixelItems.add(model.mapToModel());

        return pixelItems;
    }

    /**
     * Each Realm emission is flattened through convertRealmToFlowable. Every inner Flowable emits
     * one prebuilt list and then completes.
     */
    private Flowable<List<PixelItem>> loadPixelItemsByIds(
            final List<String> ids) {
        Flowable<RealmResults<PixelItemRealmModel>> realmResults
                = PixelItemStore.findItemsByTagsAsync(ids);

        Flowable<List<PixelItem>> items =
                realmResults.flatMap(results -> convertRealmToFlowable(results));

        return items;
    }


    /**
     * Mapping happens here, when flatMap calls this method, not later when the returned Flowable
     * is subscribed; fromCallable only emits the list that is already built.
     */
    private static org.reactivestreams.Publisher<List<PixelItem>> convertRealmToFlowable(
            RealmResults<PixelItemRealmModel> results) {
        List<PixelItem> pixelItems = new ArrayList<>();

        for (PixelItemRealmModel model : results) pixelItems.add(model.mapToModel());

        return Flowable.fromCallable(() -> unwrapList(pixelItems));
    }

    private static List<PixelItem> unwrapList(List<PixelItem> itemSet) {
        return itemSet;
    }

    /**
     * Fire-and-forget: the store call is given an empty callback, so the caller learns nothing
     * about success or failure.
     */
    public void savePixelItem(final PixelItem pixelItem) {

        PixelItemStore.updateItemUsage(pixelItem, new SuccessCallback<PixelItem>() {
            @Override
            public void onSuccess(PixelItem pixelItem) {
            }
        });
    }


    public void savePixelItems(List<PixelItem> pixelItems) {


        // Hands the whole list to PixelItemStore.syncItems; the returned list is ignored.
        PixelItemStore.syncItems(pixelItems, new SuccessCallback<List<PixelItem>>() {
            @Override
            public void onSuccess(List<PixelItem> categories) {

            }
        });

    }

    public void deletePixelItem(PixelItem pixelItem) {


        // Passes the item to PixelItemStore.updateItemDetails; as with the save methods, no
        // outcome reaches the caller.
        PixelItemStore.updateItemDetails(pixelItem, new SuccessCallback<PixelItem>() {
            @Override
            public void onSuccess(PixelItem pixelItem) {

            }
        });
    }

    /**
     * Synchronous lookups that return whatever the store finds, which may be null.
     */
    public PixelItem findPixelItemById(String pixelItemId) {
        return PixelItemStore.findActiveItemById(pixelItemId);
    }

    public PixelItem findPixelItemByKey(String accessKey) {
        return PixelItemStore.findItemById(accessKey);
    }

    /**
     * The position is passed to the store as the category seq, together with a false flag.
     */
    public Category findCategoryByPosition(int pos) {
        return PixelItemStore.findCategoryBySeq(pos, false);
    }

    /**
     * Live items for the given tag ids, marked with the subscriber flag. There is no subscribeOn
     * here, so the work runs on the subscribing thread.
     */
    public Flowable<List<PixelItem>> loadPixelItemsByIdsLive(
            final List<String> ids) {
        Flowable<List<PixelItem>> pixelZipFlowable = loadPixelItemsByIds(ids);

        return Flowable.combineLatest(
                pixelZipFlowable,
                billingManager.getAnyValid().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
                new BiFunction<List<PixelItem>, Boolean, List<PixelItem>>() {
                    @Override
                    public List<PixelItem> apply(List<PixelItem> pixelItems, Boolean subscriber) {
                        Stream.ofNullable(pixelItems).forEach(item -> setSubscribeState(subscriber, item));
                        // Returns the same list it was given, so the items are updated in place
                        // rather than copied.
                        return pixelItems;

                    }

                    private void setSubscribeState(Boolean subscriber, PixelItem item) {
                        item.setSubscribeUserState(subscriber);
                    }
                }
        );


    }

    /**
     * True only when a non-deleted item with this id has a category info whose seq equals
     * currentCategoryId. For example, seqs [3, 7] with currentCategoryId 7 give true; a missing
     * item or no match gives false.
     */
    public boolean isCategoryAssigned(String id, int currentCategoryId) {
        // get pixel item by id
        PixelItem item = PixelItemStore.findNonDeletedItemById(id);

        Boolean isIncluded = false;

        // find selected category by seq
        if (item != null) {

            // The Integer seq is unboxed and compared by value with the int parameter. findFirst
            // stops at the first match and turns it into true.
            isIncluded = Stream.ofNullable(item.getCategories())
                    .map((ItemCategoryInfo itemCategoryInfo) -> itemCategoryInfo.getCategorySeq())
                    .filter((Integer seq) -> seq == currentCategoryId)
                    .findFirst().map((Integer integer) -> true)
                    .orElse(false);
        }
        return isIncluded;
    }

    public Flowable<List<Category>> loadCategories() {

        // Categories alone, with no items attached and no sorting in this class; the order is
        // whatever the store returns.
        return PixelItemStore.findAllCategoriesAsync().map(
                (RealmResults<PixelCategoryRealmModel> results) -> convertRealmToCategories(results));
    }

    private static List<Category> convertRealmToCategories(
            RealmResults<PixelCategoryRealmModel> results) {
        List<Category> categories = new ArrayList<>();

        for (PixelCategoryRealmModel model : results) categories.add(model.mapToModel());

        return categories;
    }

    public Flowable<List<PixelItem>> loadPixelItems() {

        // All visible items, mapped without the minimum-version filter or the subscriber flag that
        // loadCategoriesWithItems and the combiners apply.
        return PixelItemStore.findVisibleItemsAsync().map(
                (RealmResults<PixelItemRealmModel> values) -> convertRealmToAllPixelItems(values));
    }

    private static List<PixelItem> convertRealmToAllPixelItems(
            RealmResults<PixelItemRealmModel> results) {
        List<PixelItem> pixelItems = new ArrayList<>();

        for (PixelItemRealmModel model : results) pixelItems.add(model.mapToModel());

        return pixelItems;
    }
}
