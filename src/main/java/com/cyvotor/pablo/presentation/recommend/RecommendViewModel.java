/*
 * Builds the recommendation list shown after a drawing and publishes it once through a LiveData.
 * load resolves the finished item and its hashtags. It then combines the collection list with the
 * items loaded for those tags into up to three groups: related items, one collection containing
 * the finished item, and the drawing result. The first combined emission is processed off the main
 * thread, where pickItems narrows the item group to four picks using blocking repository reads and
 * attaches each item's drawing progress. The record methods only forward taps to the event logger.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelCounter;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendViewModel extends AndroidViewModel {

    private static final String TAG = "RecommendViewModel";

    /**
     * Receives one list per load, posted from a background thread.
     */
    private MutableLiveData<List<RecommendGroup>> recommendations = new MutableLiveData<>();
    private String pixelId;
    /**
     * Read by the combiner's isCurrentItem check and by pickItems, so it is assigned before the
     * subscription starts.
     */
    private PixelItem currentItem;
    /**
     * Result summary for the finished drawing; it becomes the payload of the final group of type
     * 2.
     */
    private DrawingResultInfo itemAdapter;
    private CompositeDisposable disposables = new CompositeDisposable();

    long lastUpdate = 0;

    PixelItemRepository pixelItemRepository;

    Pixel3dRepository pixel3dRepository;

    CollectionRepository collectionRepository;

    EventLogger eventLogger;

    public void release() {

    }

    public RecommendViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<RecommendGroup>> getRecommendations() {
        return recommendations;
    }

    public PixelItem getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public void load(String pixelId, long duration, int pixelCount, int missCount) {
        // Drops any earlier load's pipeline so that only the latest call can publish.
        disposables.clear();
        this.pixelId = pixelId;

        itemAdapter = new DrawingResultInfo(duration, pixelCount, missCount);

        List<String> tags = new ArrayList<>();
        // An unknown id gets a placeholder item with sequence Integer.MIN_VALUE and no tags, so
        // the tag query runs with an empty list.
        PixelItem currentItem = pixelItemRepository.findPixelItemById(this.pixelId);

        if(currentItem == null) {
            currentItem = new PixelItem();
            currentItem.setItemId(this.pixelId);
            currentItem.setItemSeq(Integer.MIN_VALUE);
        } else {
            if(CharSequenceUtils.isNotEmpty(currentItem.getTag())) {
                // Tags are split on #, whitespace inside each tag is removed, and empty pieces are
                // skipped; for example "#cat #big dog" gives [cat, bigdog].
                String[] splits = currentItem.getTag().split("#");
                if(splits != null) {
                    for(String tag : splits) {
                        if(CharSequenceUtils.isEmpty(tag)) {
                            continue;
                        }
                        tag = tag.replaceAll("\\s+", "");
                        if(!CharSequenceUtils.isEmpty(tag)) {
                            tags.add(tag);
                        }
                    }
                }
            }
        }

        this.currentItem = currentItem;

        // combineLatest waits until both sources have emitted, and firstElement keeps only the
        // first combined list. publish, and with it the blocking reads in pickItems, runs on a
        // computation thread rather than the main thread.
        disposables.add(
                Flowable.combineLatest(
                        collectionRepository.getAllWithItems(),
                        pixelItemRepository.loadPixelItemsByIdsLive(tags),
                        new BiFunction<List<Collection>, List<PixelItem>, List<RecommendGroup>>() {
                            @Override
                            public List<RecommendGroup> apply(List<Collection> collections, List<PixelItem> imageBundles) {

                                // Only collections holding an item with the finished item's
                                // sequence number are kept.
                                List<Collection> filteredComiSeries = Stream.of(collections)
                                        .filter(this::containsCurrentItem)
                                        .toList();

                                if(ListUtils.isNotEmpty(imageBundles)) {
                                    Collections.shuffle(imageBundles);
                                }

                                List<RecommendGroup> recommendGroups = new ArrayList<>();

                                if(ListUtils.isNotEmpty(imageBundles)) {
                                    // Group order is fixed: tagged items (type 0) if any, then one
                                    // randomly chosen matching collection (type 1) if any, and the
                                    // result (type 2) always last, so the list is never empty.
                                    recommendGroups.add(new RecommendGroup(imageBundles, 0));
                                }

                                if(ListUtils.isNotEmpty(filteredComiSeries)) {
                                    Collections.shuffle(filteredComiSeries);
                                    recommendGroups.add(new RecommendGroup(filteredComiSeries.get(0), 1));
                                }

                                recommendGroups.add(new RecommendGroup(itemAdapter, 2));

                                return recommendGroups;
                            }

                            // Keeps only collections that contain the current item
                            private boolean containsCurrentItem(Collection collection) {
                                return Stream.of(collection.getPixelItemList())
                                        .filter(this::isCurrentItem)
                                        .count() > 0;
                            }

                            private boolean isCurrentItem(PixelItem item) {
                                // Matching is by sequence number, not by item id.
                                return item.getItemSeq() == RecommendViewModel.this.currentItem.getItemSeq();
                            }
                        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .firstElement()
                .subscribe(this::publish)
        );
    }

    private void publish(List<RecommendGroup> groups) {
        computeProgress(groups);
    }

    /**
     * Only the type-0 group is rewritten, its tag matches replaced by the selection from
     * pickItems; postValue is used because this runs off the main thread.
     */
    private void computeProgress(List<RecommendGroup> groups) {
        for (RecommendGroup group : groups) {
            if (group.getItemType() == 0) {
                group.setItem(pickItems((List<PixelItem>) group.getItem(), currentItem));
            }
        }

        recommendations.postValue(groups);
    }

    /**
     * Chooses up to four items in stages: up to two unfinished best items, then unfinished tag
     * matches, then unfinished visible items, then any visible items. Each stage excludes the
     * finished item and earlier picks by sequence number. For example, with two best items and one
     * usable tag match the total is three, so one visible item fills the last slot. The best items
     * are appended after all other picks.
     */
    private List<PixelItem> pickItems(List<PixelItem> items, PixelItem currentItem) {
        final long t0 = System.currentTimeMillis();

        Collections.shuffle(items);

        // Find best
        List<String> bestIds = Stream.of("best").toList();
        // Blocks until the repository returns the items for the one-element id list holding best.
        List<PixelItem> bestCandidates = pixelItemRepository.loadPixelItemsByIdsLive(bestIds).blockingFirst();
        if(ListUtils.isNotEmpty(bestCandidates)) {
            Collections.shuffle(bestCandidates);
        }
        // Progress must be filled before filtering, because isUnfinishedOther reads the
        // percentage.
        List<PixelItem> bestItems = Stream.of(bestCandidates)
                .map(this::fillProgress)
                .filter(better -> isUnfinishedOther(currentItem, better))
                .limit(2)
                .toList();

        List<PixelItem> pickedItems = new ArrayList<>();
        // The limit leaves room for the best items; for example, two best items allow two tag
        // matches.
        pickedItems.addAll(
                Stream.of(items)
                        .map(this::fillProgress)
                        .filter(recommend -> isUnfinishedNotInList(currentItem, bestItems, recommend))
                        .limit(4 - bestItems.size())
                        .toList()
        );
        int totalCount = pickedItems.size() + bestItems.size();
        if(totalCount < 4) {
            int remainCount = 4 - totalCount;

            List<PixelItem> everyBundles = PixelItemStore.getVisibleItemsList();
            List<PixelItem> unfinishedEveryBundles = new ArrayList<>();

            if(ListUtils.isNotEmpty(everyBundles)) {
                Collections.shuffle(everyBundles);
                // The sequence checks run before fillProgress, so progress is read only for
                // candidates that could still be picked.
                unfinishedEveryBundles = Stream.of(everyBundles)
                        .filter(everything -> isNotInAnyOf(currentItem, pickedItems, bestItems, everything))
                        .map(this::fillProgress)
                        .filter(RecommendViewModel::isNotComplete)
                        .limit(remainCount)
                        .toList();
            }

            pickedItems.addAll(unfinishedEveryBundles);

            totalCount = pickedItems.size() + bestItems.size();
            if(totalCount < 4) {
                remainCount = 4 - totalCount;
                if(ListUtils.isNotEmpty(everyBundles)) {
                    // This last pass drops the completion check and fills no progress, so finished
                    // items can appear when too few unfinished ones exist.
                    unfinishedEveryBundles = Stream.of(everyBundles)
                            .filter(everything -> isNotInAny(currentItem, pickedItems, bestItems, everything))
                            .limit(remainCount)
                            .toList();
                    pickedItems.addAll(unfinishedEveryBundles);
                }
            }
        }

        pickedItems.addAll(bestItems);

        // Blocks for the first purchase state and copies it onto every returned item.
        final boolean isSubscribeUser = PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet();
        for(PixelItem item : pickedItems) {
            item.setSubscribeUserState(isSubscribeUser);
        }

        return pickedItems;
    }

    /**
     * A percentage of -1 (unknown progress) counts as unfinished; only exactly 100 is excluded.
     */
    private static boolean isUnfinishedOther(PixelItem current, PixelItem better) {
        return better.getPercentage() != 100 && better.getItemSeq() != current.getItemSeq();
    }

    private static boolean isUnfinishedNotInList(PixelItem current, List<PixelItem> bestItems, PixelItem recommend) {
        return recommend.getPercentage() != 100
                && recommend.getItemSeq() != current.getItemSeq()
                && Stream.of(bestItems).noneMatch(recommend2 -> isSameSeries3(recommend, recommend2));
    }

    private static boolean isSameSeries3(PixelItem recommend, PixelItem recommend2) {
        return recommend2.getItemSeq() == recommend.getItemSeq();
    }

    private static boolean isSameSeries2(PixelItem current, PixelItem recommend2) {
        return recommend2.getItemSeq() == current.getItemSeq();
    }

    /**
     * Rejects the finished item and anything whose sequence already appears among the picked or
     * best items; isNotInAny applies the same rule by counting matches.
     */
    private static boolean isNotInAnyOf(PixelItem current, List<PixelItem> pickedItems, List<PixelItem> bestItems, PixelItem candidate) {
        return candidate.getItemSeq() != current.getItemSeq()
                && Stream.concat(Stream.of(pickedItems), Stream.of(bestItems))
                .noneMatch(recommend -> isSameSeries2(candidate, recommend));
    }

    private static boolean isNotComplete(PixelItem recommend) {
        return recommend.getPercentage() != 100;
    }

    private static boolean isSameSeries(PixelItem current, PixelItem recommend) {
        return recommend.getItemSeq() == current.getItemSeq();
    }

    private static boolean isNotInAny(PixelItem current, List<PixelItem> pickedItems, List<PixelItem> unfinishedBestBundles, PixelItem candidate) {
        return candidate.getItemSeq() != current.getItemSeq()
                &&
                Stream.concat(Stream.of(pickedItems), Stream.of(unfinishedBestBundles))
                        .filter(recommend -> isSameSeries(candidate, recommend))
                        .count() == 0;
    }

    /**
     * Sets the item's percentage from its saved drawing and returns the same instance; a null item
     * passes through unchanged.
     */
    private PixelItem fillProgress(PixelItem pixelItem) {
        if(pixelItem == null) {
            return pixelItem;
        }

        final long t0 = System.currentTimeMillis();
        if(pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            // For 3D items the first saved drawing decides the percentage; with none saved, the
            // percentage is -1.
            Stream.of(pixel3dRepository.observeItems(pixelItem.getItemId()).blockingFirst())
                    .findFirst()
                    .ifPresentOrElse(drawingItem3d -> fillProgress3d(pixelItem, drawingItem3d),
                            () -> resetProgress(pixelItem));
        } else {
            // 2D progress is stored under the item id followed by _drawingItem_0.
            String key2d = pixelItem.getItemId() + "_drawingItem_0";
            PixelDrawingItem drawingItem = PixelDrawingDb.loadItem(key2d);

            // A missing total is counted from the source pixels and written back, so later calls
            // reuse it.
            if (drawingItem.getNumOfPixels() == 0) {
                drawingItem.setNumOfPixels(PixelCounter.countOriginPixels(pixelItem.getItemId()));
                PixelDrawingDb.replaceItem(key2d, drawingItem);
            }

            float percentage;
            // Zero painted pixels gives 0, painted pixels with no known total gives -1, and
            // otherwise the share is truncated. For example, 37 of 120 gives 30.83, stored as 30,
            // and 119 of 120 stays 99, so only a fully painted item reaches 100.
            if (drawingItem.getNumOfCurrentPixels() == 0
                    || drawingItem.getNumOfPixels() == 0) {
                percentage = 0;
                if (drawingItem.getNumOfCurrentPixels() != 0
                        && drawingItem.getNumOfPixels() == 0) {
                    percentage = -1;
                }
            } else {
                int numOfCurrentPixel = drawingItem.getNumOfCurrentPixels() ;
                percentage = (numOfCurrentPixel / (float) drawingItem.getNumOfPixels()) * 100f;
                percentage = (int) percentage;
            }
            pixelItem.setPercentage(percentage);
        }
        return pixelItem;
    }

    /**
     * Applies the same percentage rule as the 2D branch of fillProgress to a 3D drawing record.
     */
    private static void fillProgress3d(PixelItem pixelItem, Pixel3dDrawingItem drawingItem3d) {
        float percentage;
        if (drawingItem3d.getNumOfCurrentPixels() == 0
                || drawingItem3d.getNumOfPixels() == 0) {
            percentage = 0;
            if (drawingItem3d.getNumOfCurrentPixels() != 0
                    && drawingItem3d.getNumOfPixels() == 0) {
                percentage = -1;
            }
        } else {
            int numOfCurrentPixel = drawingItem3d.getNumOfCurrentPixels() ;
            percentage = (numOfCurrentPixel / (float) drawingItem3d.getNumOfPixels()) * 100f;
            percentage = (int) percentage;
        }
        pixelItem.setPercentage(percentage);
    }

    private static void resetProgress(PixelItem pixelItem) {
        pixelItem.setPercentage(-1);
    }

    // For logging
    public void recordView(PixelItem pixelItem) {
        // Logs the tapped item's id with a label for its dimension type.
        eventLogger.selectItemRecommend(pixelItem.getItemId(), Dimensions.DimensionType.labelFor(pixelItem.getContentsType()));
    }

    public void recordCollectionView(Collection collection) {
        eventLogger.selectCollectionRecommend(collection.getCollectionSeq());
    }

    /**
     * The collection comes from the tapped holder, so its sequence is logged alongside the item.
     */
    public void recordPixelInCollection(PixelItem pixelItem, Collection collection) {
        eventLogger.selectItemInCollectionRecommend(pixelItem.getItemId(), Dimensions.DimensionType.labelFor(pixelItem.getContentsType()), collection.getCollectionSeq());
    }
}
