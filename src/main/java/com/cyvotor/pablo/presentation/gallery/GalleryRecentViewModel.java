/*
 * Drives the recent gallery screen. It loads the page structure to find the tag list and sort
 * options, fetches one item list for the chosen tag and sort option, then keeps the cached items
 * joined with publish info and emits them as rows through itemsLiveData. Rows are a tag area, a
 * sort header with the total count, then one row per item. observeSources must be called first,
 * because it subscribes the tag and sort subjects and the app-wide loading signal that starts
 * loadPageStructure. Total counts are remembered per tag and sort pair, so a pair seen before
 * skips the network call.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListResponse;
import com.cyvotor.pablo.api.gallery.GalleryListResult;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.GalleryStructureComponent;
import com.cyvotor.pablo.api.gallery.GalleryStructureResult;
import com.cyvotor.pablo.api.gallery.GalleryStructureType;
import com.cyvotor.pablo.api.gallery.ImageRequest;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.api.gallery.Tag;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

public class GalleryRecentViewModel extends AndroidViewModel {

  /**
   * The constructor does not set these collaborators, so they must be assigned before
   * observeSources or loadPageStructure runs.
   */
  PixelItemRepository database;
  GalleryRepository galleryRepository;
  PublishRepository publishRepository;
  EventLogger eventLogger;

  private GalleryRow tagComponent;
  private GalleryRow sortComponent;
  /**
   * disposables holds subscriptions that last as long as the view model.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  /**
   * requestDisposables holds the current list request or DB observation. It is cleared before each
   * new one starts, so an older query cannot overwrite the rows of a newer selection.
   */
  public CompositeDisposable requestDisposables = new CompositeDisposable();
  String logTag = "Recent_Publish_VM";
  /**
   * The current selection stays null until a page structure arrives or changeTagAndSortOption is
   * called. The pending fields only record the defaults picked from the structure.
   */
  private SortOption sortOption;
  private Integer pendingTagSeq;
  private SortOption pendingSortOption;
  private Integer tagSeq;

  /**
   * One builder is shared by every request. Each use sets the option and tagSeq again before
   * build, while the paging size and last item id set in observeSources carry over.
   */
  ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
  GalleryListType sourceType = GalleryListType.RECENT;

  private ConsumerLiveData<Throwable> errorSubject = new ConsumerLiveData<>();
  private io.reactivex.subjects.PublishSubject<Unit> initialLoadRelay = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Unit> moreLoadRelay = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Unit> refreshRelay = io.reactivex.subjects.PublishSubject.create();
  private ConsumerLiveData<Boolean> progressLiveData = new ConsumerLiveData<>();
  private io.reactivex.subjects.BehaviorSubject<Integer> tagSeqSubject = io.reactivex.subjects.BehaviorSubject.create();
  private io.reactivex.subjects.BehaviorSubject<SortOption> sortOptionSubject = io.reactivex.subjects.BehaviorSubject.create();
  public ConsumerLiveData<List<GalleryRow>> itemsLiveData = new ConsumerLiveData<>();
  private List<GalleryRow> components = new ArrayList<>();

  // total item counts already fetched, keyed by "tagSeq/sortOptionCode"
  private HashMap<String, Integer> cachedTotalCounts = new HashMap<>();

  /**
   * Set from the TAG_LIST structure and handed to every sort header row that is built.
   */
  List<SortOption> sortOptions;

  public GalleryRecentViewModel(Application application) {
    super(application);
  }

  public ConsumerLiveData<Throwable> getErrorSubject()
  {
    return errorSubject;
  }

  public io.reactivex.subjects.PublishSubject<Unit> getInitialLoadRelay()
  {
    return initialLoadRelay;
  }

  public io.reactivex.subjects.PublishSubject<Unit> getMoreLoadRelay()
  {
    return moreLoadRelay;
  }

  public io.reactivex.subjects.PublishSubject<Unit> getRefreshRelay()
  {
    return refreshRelay;
  }

  public ConsumerLiveData<Boolean> getProgressLiveData()
  {
    return progressLiveData;
  }

  public io.reactivex.subjects.BehaviorSubject<Integer> getTagSeqSubject()
  {
    return tagSeqSubject;
  }

  public io.reactivex.subjects.BehaviorSubject<SortOption> getSortOptionSubject()
  {
    return sortOptionSubject;
  }

  public ConsumerLiveData<List<GalleryRow>> getItemsLiveData()
  {
    return itemsLiveData;
  }

  public Integer getTagSeq() {
    return tagSeq;
  }

  public void observeSources()
  {
    // Sets paging size and last item id on the shared builder before any request is built from it.
    requestBuilder.setPagingSize(GalleryListType.RECENT.getCode()).setLastItemId("");

    // Each emission of the local pixel items re-links pixel items on the rows already shown. The
    // doOnError hook only observes the error.
    disposables.add(
        database.loadMyPixelItems().doOnError(GalleryRecentViewModel::ignoreError)
            .subscribe(this::applyPixelItems));

    // LATEST keeps only the newest tag if selections arrive faster than they are handled. Each tag
    // is logged and then loaded with the current sort option.
    disposables.add(
        tagSeqSubject.toFlowable(BackpressureStrategy.LATEST)
            .subscribe(this::onTagSelected));

    disposables.add(
        sortOptionSubject.toFlowable(BackpressureStrategy.LATEST)
            .subscribe(this::onSortOptionSelected));

    // Only a true value from the app-wide loading signal causes a reload; see onProgressChanged.
    disposables.add(
        PicassoApplication.getInstance()
            .getLoadingLiveData()
                .toFlowable()
            .subscribe(this::onProgressChanged));
  }

  private static void ignoreError(Throwable __) {

  }

  /**
   * Runs only once rows exist, and only gif rows get their pixel item looked up again. Setting the
   * same list back on the live data notifies observers. If the list changes during the loop, the
   * ConcurrentModificationException is logged and that update is dropped.
   */
  private void applyPixelItems(List<PixelItem> pixelItems) {
    try {
      if (itemsLiveData.getValue() == null) {
      } else {
        Log.d("recentmypixel", "  - called " );
        for (GalleryRow row : itemsLiveData.getValue()) {
          if (row instanceof GalleryItemRow) {
            GalleryItemRow item = ((GalleryItemRow) row);
            if (item.getGalleryItem().isGif()) {
              item.setPixelItem(findPixelItem(item));
            }
          }
        }
            itemsLiveData.setValueSafely(itemsLiveData.getValue());
      }
    } catch (ConcurrentModificationException e) {
      Log.d("concurrent exception", "recent");
    }
  }

  private void onTagSelected(Integer tagSeq)
  {
    eventLogger.selectGalleryTag(tagSeq);
    changeTagAndSortOption(tagSeq, sortOption);
  }

  private void onSortOptionSelected(SortOption sortOption)
  {
    changeTagAndSortOption(tagSeq, sortOption);

  }

  /**
   * On true it shows progress, reloads the structure with defaults, and then resets the shared
   * flag to false. That false emission comes back here and is ignored by the check, so one signal
   * causes one reload.
   */
  private void onProgressChanged(Boolean hide)
  {
    if (hide)
    {
      progressLiveData.setValueSafely(true);
      loadPageStructure(true);
      PicassoApplication.getInstance().getLoadingLiveData().setValueSafely(false);
    }
  }

  public void loadPageStructure(boolean gotoDefault)
  {
    // Clearing the counts makes every tag and sort pair go to the network again after a structure
    // reload.
    cachedTotalCounts.clear();

    disposables.add(
        galleryRepository.loadPageStructure(GalleryScreenType.RECENT)
            .subscribe(d -> onPageStructureLoaded(gotoDefault, d), errorSubject));
  }

  /**
   * Only TAG_LIST components are read. A component with an empty sort option list still sets the
   * tag area and sortOptions, but starts no item load.
   */
  private void onPageStructureLoaded(boolean isFresh, GalleryStructureResult d)
  {
    if (d.getResult() == null)
    {
      return;
    }

    Log.d(logTag, "pageStructure loaded");

    List<GalleryStructureComponent> structures = d.getResult().getList();
    for (int i = 0; i < structures.size(); i++)
    {
      GalleryStructureComponent structure = structures.get(i);
      if (structure.getType() == GalleryStructureType.TAG_LIST.getCode()) {
        tagComponent = buildTagComponent(structure.getGalleryTagList());
        if (structure.getGallerySortOptionList().size() > 0)
        {
          // Defaults are the first tag and the first sort option of the structure. They are used
          // on a fresh load or when there is no selection yet; otherwise the previous selection is
          // loaded again.
          if (tagSeq == null || sortOption == null || isFresh) {
            Log.d(logTag, "query with default option!");
            pendingTagSeq = structure.getGalleryTagList().get(0).getTagSeq();
            pendingSortOption = structure.getGallerySortOptionList().get(0);

            changeTagAndSortOption(pendingTagSeq, pendingSortOption);
          }
          else
          {
            changeTagAndSortOption(tagSeq, sortOption);
          }
        }
        sortOptions = structure.getGallerySortOptionList();
      }
    }
  }

  /**
   * The selection is stored before loading because observeItemsFromDb and the log helpers read
   * these fields, not the arguments.
   */
  public void changeTagAndSortOption(Integer tagSeq, SortOption sortOption)
  {
    this.tagSeq = tagSeq;
    this.sortOption = sortOption;

    Log.d(logTag, "changetagandsortoption Started (type: " + sortOption + " )tagSeq : " + tagSeq);

    loadItems(tagSeq, sortOption);
  }

  public void loadItems(Integer tagSeq, SortOption sortOption)
  {
    // String concatenation builds the key, so tag 3 with sort code X gives "3/X", and a null tag
    // gives "null/X".
    String key = tagSeq + "/" + sortOption.getSortOptionCode();

    // On a hit the count from the earlier response is reused, and only the cached items are
    // observed.
    if (cachedTotalCounts.get(key) != null)
    {
      Log.d(logTag, "data already exist in db");
      observeItemsFromDb(cachedTotalCounts.get(key));
      return;
    }

    // Cancels the previous request or DB observation, so only one selection feeds the rows.
    requestDisposables.clear();
    Log.d(logTag, "new api request started");

    // Errors are logged by onItemLoadFailed and also passed to errorSubject. No count is cached on
    // failure, so the next selection of this pair calls the network again.
    requestDisposables.add(
        galleryRepository.loadGalleryList(sourceType, requestBuilder.setOption(sortOption.getSortOptionCode()).setTagSeq(tagSeq).build())
            .doOnError(this::onItemLoadFailed)
            .doFinally(GalleryRecentViewModel::noop)
            .subscribe(response -> onItemsLoaded(key, response), errorSubject));
  }

  private static void noop() {

  }

  private void onItemLoadFailed(Throwable throwable)
  {
    Log.d(logTag, "gallery imageItem load failed" + throwable.getMessage());
  }

  /**
   * Signals that the first page arrived, stores the total count under the key, and switches to
   * observing the cached items.
   */
  private void onItemsLoaded(String key, GalleryListResponse response)
  {
    initialLoadRelay.onNext(Unit.INSTANCE);
    cachedTotalCounts.put(key, response.getResult().getTotalCount());
    observeItemsFromDb(response.getResult().getTotalCount());
  }

  /**
   * Clearing here also drops the finished network subscription. combineLatest emits once both the
   * items and the publish infos have emitted, and again whenever either changes. Publish lists
   * equal to the previous one, by ListUtils.isEqual, are skipped. The query uses the tagSeq and
   * sortOption fields as they are when this runs.
   */
  private void observeItemsFromDb(int totalCount)
  {
    Log.d(logTag, "DB observation started");

    requestDisposables.clear();

    requestDisposables.add(Flowable.combineLatest(
        galleryRepository.getCachedItems(sourceType, requestBuilder.setOption(sortOption.getSortOptionCode()).setTagSeq(tagSeq).build()).doOnNext(this::logPublishedItems),
        publishRepository.getAllInfos().distinctUntilChanged(GalleryRecentViewModel::isPublishMatch).doOnNext(this::onPublishInfoLoaded),
        this::combineItemsWithPublish) .subscribe(items -> updateComponents(totalCount, items)));
  }

  private void logPublishedItems(List<GalleryItem> __)
  {
    Log.d(logTag, "image Items published " + sortOption.getTitle() + " / tagseq : " + tagSeq + " hash " + hashCode());
  }

  private static boolean isPublishMatch(List<PublishInfo> a, List<PublishInfo> b) {
    return ListUtils.isEqual(a, b);
  }

  private void onPublishInfoLoaded(List<PublishInfo> __)
  {
    Log.d(logTag, "publishInfo ------> published");
  }

  private List combineItemsWithPublish(List<GalleryItem> items, List<PublishInfo> publishInfos)
  {
    return buildItemComponents(items, publishInfos);
  }

  /**
   * components is cleared and refilled in place, so the same list object is set on the live data
   * each time. The tag area is marked with the current tag, and a new sort header is built with
   * the total count.
   */
  private void updateComponents(int totalCount, List items)
  {
    components.clear();

    if (tagComponent != null && tagComponent instanceof TagAreaItem) {
      ((TagAreaItem)tagComponent).setSelectedTagId(tagSeq);
    }
    sortComponent = buildSortComponent(sortOption, sortOptions, totalCount);

    if (sortComponent != null && sortComponent instanceof TaggedItemsTitleViewItem)
    {
      ((TaggedItemsTitleViewItem)sortComponent).setCurrentSortOption(sortOption);
    }

    components.add(tagComponent);
    components.add(sortComponent);
    components.addAll(items);

    itemsLiveData.setValueSafely(components);

    Log.d(logTag, "livedata setting */* list size : " + components.size());
  }

  /**
   * When the repository reports more pages, refreshRelay fires and all pages are requested.
   * Otherwise moreLoadRelay fires at once to end the loading state.
   */
  public void loadMore()
  {
    ImageRequest request = requestBuilder.setOption(sortOption.getSortOptionCode()).setTagSeq(tagSeq).build();

    if (galleryRepository.hasMoreItems(sourceType, request))
    {
      refreshRelay.onNext(Unit.INSTANCE);

      // Added to requestDisposables, so a new selection cancels a load-more that is still running.
      requestDisposables.add(
          galleryRepository.loadAllPages(sourceType, request)
              .doOnError(this::onMoreLoadFailed)
              .subscribe(this::onMoreItemsLoaded, errorSubject));
    }
    else {
      moreLoadRelay.onNext(Unit.INSTANCE);
    }
  }

  /**
   * A failure also fires moreLoadRelay, so the UI stops waiting for more items.
   */
  private void onMoreLoadFailed(Throwable t)
  {
    moreLoadRelay.onNext(Unit.INSTANCE);
  }

  /**
   * The chain reaches onMoreLoadEmpty only for a GalleryListResult whose list is empty. An empty
   * page fires moreLoadRelay twice, once there and once below; any other result fires it once.
   */
  private void onMoreItemsLoaded(Object result)
  {
    Log.d(logTag, "more image Items added");


    com.annimon.stream.Optional.ofNullable(result)
        .filter((com.annimon.stream.function.Predicate<Object>) GalleryListResult.class::isInstance)
        .map((com.annimon.stream.function.Function<Object, GalleryListResult>) GalleryListResult.class::cast)
        .map((com.annimon.stream.function.Function<GalleryListResult, List>) GalleryListResult::getList)
        .map((com.annimon.stream.function.Function<List, Integer>) List::size)
        .filter((com.annimon.stream.function.Predicate<Integer>) size -> size == 0)
        .ifPresent(this::onMoreLoadEmpty);


    moreLoadRelay.onNext(Unit.INSTANCE);
  }

  private void onMoreLoadEmpty(Integer isEmpty)
  {
    moreLoadRelay.onNext(Unit.INSTANCE);
  }

  /**
   * Sets the current rows again so observers redraw without loading anything.
   */
  public void refreshItems()
  {
    itemsLiveData.setValueSafely(itemsLiveData.getValue());
  }

  /**
   * Each item is matched to publish info by server item id. If several entries match, the last one
   * wins. Every row then gets its pixel item through findPixelItem.
   */
  public List<GalleryRow> buildItemComponents(List<GalleryItem> source, List<PublishInfo> publishInfoList)
  {
    List<GalleryRow> list = new ArrayList<>();

    for (GalleryItem item : source)
    {
      GalleryItemRow imageItem = new GalleryItemRow(item);
      for (PublishInfo info : publishInfoList)
      {
        if (item.getItemId().equals(info.getServerItemId()))
        {
          imageItem.setPublishInfo(info);
        }
      }
      imageItem.setPixelItem(findPixelItem(imageItem));
      list.add(imageItem);
    }
    return list;
  }

  /**
   * Wraps each tag in a TagItem and collects them into a single TagAreaItem row.
   */
  public GalleryRow buildTagComponent(List<Tag> tagList)
  {
    List<GalleryRow> tagComponentList = new ArrayList<>();
    for (Tag tagItem : tagList)
    {
      tagComponentList.add(new TagItem(tagItem));
    }

    return new TagAreaItem(tagComponentList);
  }

  public GalleryRow buildSortComponent(SortOption sortOption, List<SortOption> sortOptions, int totalCount)
  {
    return new TaggedItemsTitleViewItem(sortOption, sortOptions, totalCount);
  }

  /**
   * The local item id from the publish info is preferred when it is present and non-empty.
   * Otherwise the lookup uses the gallery item's own id.
   */
  public PixelItem findPixelItem(GalleryItemRow item)
  {
    if (item.getPublishInfo() != null && !TextUtils.isEmpty(item.getPublishInfo().getLocalItemId())) {
      return database.findPixelItemByKey(item.getPublishInfo().getLocalItemId());
    }

    return database.findPixelItemByKey(item.getGalleryItem().getItemId());
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // clear, unlike dispose, leaves both sets usable. They are not reused after onCleared.
    disposables.clear();
    requestDisposables.clear();
  }
}
