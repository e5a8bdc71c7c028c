/*
 * Turns a map of item ids to sort-order values into a live, sorted list of pixel items, and
 * records newly ordered ids. getSortedPixelItems queries the store for the map's keys, drops items
 * above the app version, sorts the rest and stamps each item with the latest subscription state.
 * updateItems passes ids to PixelItemStore.markItemsAsMy on an IO thread, then republishes them on
 * orderSubject.
 */
package com.cyvotor.pablo.api.pixel;

import android.text.TextUtils;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.ToLongFunction;
import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.PublishRelay;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.VersionUtils;

import io.reactivex.Flowable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PixelItemSorter {
    private PurchaseManager billing;
    /**
     * PublishRelay keeps no value, so only subscribers attached before saveItemIds runs receive
     * the ids.
     */
    PublishRelay<List<String>> orderSubject = PublishRelay.create();

    public PixelItemSorter(PurchaseManager billing) {
        this.billing = billing;
    }

    public Flowable<List<PixelItem>> getSortedPixelItems(final Map<String, Long> itemIdSortOrderMap) {
        // The map feeds both the store query and the sort keys, so null is rejected before any
        // stream is built.
        if (itemIdSortOrderMap == null) {
            throw new NullPointerException("itemIdSortOrderMap");
        }

        // combineLatest first emits once both sources have emitted, then again whenever either
        // changes. The list is therefore re-sorted on each store update and restamped on each
        // subscription change, and distinctUntilChanged keeps a repeated identical flag from
        // re-emitting.
        return Flowable
                .combineLatest(PixelItemStore
                                .findItemsByKeysAsync(new ArrayList<>(itemIdSortOrderMap.keySet()))
                                .map(results -> {
                                    return sortItems(itemIdSortOrderMap, results);
                                }),
                        billing.getAnyValid().toFlowable(io.reactivex.BackpressureStrategy.LATEST).distinctUntilChanged(),
                        new io.reactivex.functions.BiFunction() {
                            @Override
                            public Object apply(Object pixelItemList, Object isUserSubscribed) {
                                return applySubscribeStates((List<PixelItem>) pixelItemList, (Boolean) isUserSubscribed);
                            }

                            private void setSubscribeState(Boolean isUserSubscribed, PixelItem item) {
                                item.setSubscribeUserState(isUserSubscribed);
                            }

                            public List<PixelItem> applySubscribeStates(List<PixelItem> pixelItemList, Boolean isUserSubscribed) {
                                Stream.ofNullable(pixelItemList).forEach(item -> setSubscribeState(isUserSubscribed, item));

                                return pixelItemList;
                            }


                        });

    }

    @SuppressWarnings("unchecked")
    private static List sortItems(Map itemIdSortOrderMap, RealmResults results) {
        String appVersion = PicassoApplication.getVersionName();

        // The primary key is the negated map value, so higher values come first; ties fall to
        // negated modifiedAt, newest first. Example: a=5 and b=9 sort as b, a; if both are 5 with
        // modifiedAt 200 and 100, the 200 item leads.
        Comparator ordering = ComparatorCompat.thenComparing(
                ComparatorCompat.comparingLong((ToLongFunction<PixelItem>) item -> PixelItemSorter.getOrderKey(itemIdSortOrderMap, item)),
                ComparatorCompat.comparing((com.annimon.stream.function.Function<PixelItem, Long>)item -> PixelItemSorter.getRankKey(item))
        );

        List<PixelItem> list = Stream.ofNullable(results)
                .filter((Predicate<PixelItemRealmModel>) model -> PixelItemSorter.isSupportedVersion(appVersion, model))
                .map((com.annimon.stream.function.Function<PixelItemRealmModel, PixelItem>) PixelItemRealmModel::mapToModel)
                .sorted(ordering)
                .toList();

        return list;
    }

    private static long getOrderKey(Map itemIdSortOrderMap, PixelItem item) {
        // Used negative order sort because of ascending order. (high -> low)
        return -((Long)itemIdSortOrderMap.get(item.getItemId()));
    }

    private static Long getRankKey(PixelItem item) {
        // Used negative order sort because of ascending order. ( high -> low )
        return -item.getModifiedAt();
    }

    private static boolean isSupportedVersion(String appVersion, PixelItemRealmModel model) {
        // An empty or null minVersion means no version limit; otherwise the item stays only when
        // VersionUtils.isVersionAtMost(minVersion, appVersion) is true.
        return TextUtils.isEmpty(model.getMinVersion())
                || VersionUtils.isVersionAtMost(model.getMinVersion(), appVersion);
    }

    public io.reactivex.Maybe<Boolean> updateItems(final List<String> orderedItemIds) {
        // Nothing runs until subscription; then saveItemIds executes on the IO scheduler, and the
        // Maybe succeeds with TRUE or errors if the store call throws.
        return io.reactivex.Maybe.fromCallable(() -> saveItemIds(orderedItemIds))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    private Boolean saveItemIds(List orderedItemIds) {
        PixelItemStore.markItemsAsMy(orderedItemIds);

        orderSubject.accept(orderedItemIds);
        return Boolean.TRUE;
    }

}
