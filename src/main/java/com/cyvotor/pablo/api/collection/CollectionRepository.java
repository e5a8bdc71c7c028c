/*
 * Joins stored collections with their pixel items and tracks how far collection syncing has
 * progressed. For each collection, its item links from ItemCollectionRepository become an
 * itemId-to-sortOrder map, which PixelItemSorter turns into an ordered item list that is then set
 * on the collection object itself. The sync position is a sequence number kept in CollectionPrefs.
 * It is written after each successful save and reset to zero whenever the app version name
 * changes.
 */
package com.cyvotor.pablo.api.collection;

import android.text.TextUtils;
import android.util.Pair;

import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.DeviceInfo;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CollectionRepository {

  private static final String TAG = "CollectionRepository";

  private CollectionDao dao;
  private CollectionPrefs prefs;
  private PixelItemSorter pixelItemLoader;
  ItemCollectionRepository itemCollectionStore;

  public CollectionRepository(final CollectionDao dao, final CollectionPrefs prefs, final PixelItemSorter pixelItemLoader,
                              final ItemCollectionRepository itemCollectionStore) {
    this.dao = dao;
    this.prefs = prefs;
    this.pixelItemLoader = pixelItemLoader;
    this.itemCollectionStore = itemCollectionStore;
    // Reset the stored seq when the app version changes.
    String storedVersion = prefs.getLastCollectionVersion().get();
    String appVersion = DeviceInfo.getAppVersionName();
    // A null stored version differs from any non-null app version, so a first run also resets the
    // seq to zero and records the version.
    boolean versionChanged = !TextUtils.equals(storedVersion, appVersion);
    if(versionChanged){
      prefs.getCollectionSince().set(0L);
      prefs.getLastCollectionVersion().set(appVersion);
    }
  }

  private List<Long> insertCollections(final List<Collection> collections) {
    return dao.insertCollectionsDao(collections);
  }

  /**
   * Runs the insert on the io scheduler and records maxSeq as the new sync position only after the
   * insert succeeds. If the insert throws, the stored seq stays unchanged and the error reaches
   * the subscriber.
   */
  public Maybe<List<Long>> saveCollections(final List<Collection> collections,
                                                       final long maxSeq) {
    return Maybe.fromCallable(() -> insertCollections(collections))
            // Store new collections Seq
            .doOnSuccess(insertedCollections ->
                    storeCollectionSeq(maxSeq, insertedCollections))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  private void storeCollectionSeq(final long maxSeq,
                                  final List<Long> insertedCollections) {
      // maxSeq is stored as given, even when it is lower than the current value.
      prefs.getCollectionSince().set(maxSeq);
  }

  public long getStoredSeq() {
    return prefs.getCollectionSince().get();
  }

  public void resetStoredSeq() {
    prefs.getCollectionSince().set(0L);
  }

  public Flowable<Collection> getCollectionById(String id){
    return dao.getCollectionByIdDao(id);
  }

  public Flowable<Collection> getCollectionBySeq(int collectionSeq){
    return dao.getCollectionBySeqDao(collectionSeq);
  }

  public Flowable<List<Collection>> getVisibleCollections(){
    return dao.getVisibleCollectionsList();
  }

  /**
   * Each emission of the collection triggers a fresh item lookup, and flatMap keeps earlier
   * lookups running alongside it.
   */
  public Flowable<Collection> getCollectionWithItemsById(String id){
    return getCollectionById(id)
            .flatMap(this::attachItems);
  }

  /**
   * Sets the sorted items on the very instance that was queried and emits that same instance, so
   * subscribers see it mutated.
   */
  private Publisher attachItems(final Collection collection) {
    return itemCollectionStore.getItemCollectionsBySeq(collection.getCollectionSeq())
            .map(CollectionRepository::toItemOrderMap)
            .flatMap(pixelItemLoader::getSortedPixelItems)
            .map(pixelItems -> withPixelItems(collection, pixelItems));
  }

  /**
   * A null link list yields an empty map. Item ids are unique within one collection because
   * ItemCollection's key is (itemId, collectionSeq). Example: links (a,5) and (b,2) give {a=5,
   * b=2}.
   */
  private static Map<String, Long> toItemOrderMap(final List<ItemCollection> itemCollections) {
    return com.annimon.stream.Stream.ofNullable(itemCollections)
            .collect(com.annimon.stream.Collectors.toMap(ItemCollection::getItemId,
                    ItemCollection::getSortOrder));
  }

  private static Collection withPixelItems(final Collection collection,
                                           final List<PixelItem> pixelItems) {
    collection.setPixelItemList(pixelItems);
    return collection;
  }

  public Flowable<Collection> getCollectionWithItemsBySeq(int collectionSeq){
    return getCollectionBySeq(collectionSeq)
            .flatMap(this::attachItemsBySeq);
  }

  /**
   * Same steps as attachItems, reached through a lookup by seq instead of by id.
   */
  private Publisher attachItemsBySeq(final Collection collection) {
    return itemCollectionStore.getItemCollectionsBySeq(collection.getCollectionSeq())
            .map(CollectionRepository::toPixelSortMap)
            .flatMap(pixelItemLoader::getSortedPixelItems)
            .map(pixelItems -> withPixelItemsList(collection, pixelItems));
  }

  private static Map<String, Long> toPixelSortMap(final List<ItemCollection> itemCollections) {
    return com.annimon.stream.Stream.ofNullable(itemCollections)
            .collect(com.annimon.stream.Collectors.toMap(ItemCollection::getItemId,
                    ItemCollection::getSortOrder));
  }

  private static Collection withPixelItemsList(final Collection collection,
                                               final List<PixelItem> pixelItems) {
    collection.setPixelItemList(pixelItems);
    return collection;

  }

  /**
   * switchMap drops the item streams built for an older visible list as soon as the list changes.
   */
  public Flowable<List<Collection>> getAllWithItems(){
    return getVisibleCollections()
            .switchMap(this::attachItemsToAll);
  }

  /**
   * Builds one item stream per collection and waits until each has emitted once. After that, an
   * item change in any collection re-emits the whole list. Example: seqs 3 and 7 produce
   * {3=items3, 7=items7}, and each collection gets its entry. With no visible collections,
   * combineLatest has no sources and completes without emitting, so the fallback supplies the
   * empty list.
   */
  private Flowable<List<Collection>> attachItemsToAll(final List<Collection> collectionSettings) {
    return Flowable.combineLatest(
            com.annimon.stream.Stream.ofNullable(collectionSettings)
                    .map(Collection::getCollectionSeq)
                    .map(this::fetchItemsBySeq)
                    .toList(),
            CollectionRepository::pairsToMap)
            .map(collectionPixelItemMap -> attachItemsFromMap(collectionSettings, collectionPixelItemMap))
            // Emits an empty list as the fallback source
            .switchIfEmpty(CollectionRepository::emitEmptyList);
  }

  /**
   * The collection seq travels with its items in a Pair so that pairsToMap can key the items by
   * collection.
   */
  private Flowable<Pair> fetchItemsBySeq(final Long itemSeq) {
    return itemCollectionStore.getItemCollectionsBySeq(itemSeq)
    .map(CollectionRepository::toItemSortMap)
    .flatMap(pixelItemLoader::getSortedPixelItems)
      .map(pixelItems -> pairWithItems(itemSeq, pixelItems));
  }

  private static Map<String,Long> toItemSortMap(final List<ItemCollection> itemCollections) {
    return com.annimon.stream.Stream.ofNullable(itemCollections)
            .collect(com.annimon.stream.Collectors.toMap(ItemCollection::getItemId,
                    ItemCollection::getSortOrder));
  }

  private static Pair pairWithItems(final Long collectionSeq, final List<PixelItem> pixelItems) {
    return Pair.create(collectionSeq, pixelItems);
  }

  /**
   * combineLatest passes the latest value of every source as an untyped array. Each element was
   * built by pairWithItems, which is what the unchecked cast relies on.
   */
  private static Map<Long, List<PixelItem>> pairsToMap(final Object[] collectionPixelItemPairs) {
    return com.annimon.stream.Stream.ofNullable(Arrays.asList(collectionPixelItemPairs))
            .map(CollectionRepository::castPair)
            .collect(com.annimon.stream.Collectors.toMap(
                    collectionPixelItemPair -> pairSeq(collectionPixelItemPair),
                    collectionPixelItemPair -> pairItems(collectionPixelItemPair)));
  }

  private static Pair<Long, List<PixelItem>> castPair(final Object pair) {
    return (Pair<Long, List<PixelItem>>) pair;
  }


  private static Long pairSeq(final Pair<Long, List<PixelItem>> collectionPixelItemPair) {
    return collectionPixelItemPair.first;
  }

  private static List<PixelItem> pairItems(final Pair<Long, List<PixelItem>> collectionPixelItemPair) {
    return collectionPixelItemPair.second;
  }

  private static List<Collection> attachItemsFromMap(final List<Collection> collectionSettings,
                                                     final Map<Long, List<PixelItem>> collectionPixelItemMap) {
    return com.annimon.stream.Stream.ofNullable(collectionSettings)
            .map(collection -> attachMappedItems(collectionPixelItemMap, collection))
            .toList();
  }

  /**
   * Mutates and returns the collection from the visible list, so the same objects are re-emitted
   * with updated items on each combine.
   */
  private static Collection attachMappedItems(final Map<Long, List<PixelItem>> collectionPixelItemMap,
                                              Collection collection) {
    collection.setPixelItemList(collectionPixelItemMap.get(collection.getCollectionSeq()));
    return collection;
  }

  /**
   * Acts as the fallback Publisher: subscribing the given subscriber to a single-item Flowable
   * delivers one empty list and then completes.
   */
  private static void emitEmptyList(Subscriber emitter) {
    List<Collection> emptyCollections = new ArrayList<>();
    Flowable.just(emptyCollections).subscribe(emitter);
  }

  public Flowable<List<ItemCollection>> getAllItemCollections(){
    return itemCollectionStore.getAllItemCollections();
  }
}
