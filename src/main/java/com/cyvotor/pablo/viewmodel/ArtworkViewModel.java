/*
 * Holds a screen's artwork items and a separate selection-mode list, both exposed as LiveData.
 * Each list emitted by the repository after loadItems goes to processItems. On an io thread,
 * processItems fills in any missing progress percentage, syncs the store when it computed one, and
 * posts the list to itemsLiveData. setSelectionMode(true) copies the current items into
 * selectedLiveData with edit mode on. selectItem, setAllChecked, getMarkedCount and
 * resetSelectedItems then work on those copies. Turning the mode off empties the copy list and
 * reprocesses the original items.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.cyvotor.pablo.CacheTypes;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelCounter;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ArtworkViewModel extends AndroidViewModel {
  private static final String TAG = "ArtworkViewModel";
  /**
   * Package-private collaborators set from outside the class; loadItems, resetSelectedItems,
   * sendStat, exportItem and updateProgress dereference them, so they must be set before those
   * calls.
   */
  StatTracker statTracker;
  EventLogger eventLogger;
  PixelItemRepository pixelRepository;
  Pixel3dRepository pixel3dRepository;
  /**
   * Full item list, written only through postValue in processItems, so getValue lags until the
   * main thread delivers it.
   */
  private MutableLiveData<List<PixelItem>> itemsLiveData = new MutableLiveData<>();
  /**
   * Selection-mode list built from cloneItems' copies; empty or null when selection mode is off.
   */
  private MutableLiveData<List<PixelItem>> selectedLiveData = new MutableLiveData<>();
  /**
   * Mirrors selection mode: setSelectionMode stores its flag here before building or clearing the
   * copies.
   */
  private AtomicBoolean isRefreshing = new AtomicBoolean(false);
  private CompositeDisposable disposables = new CompositeDisposable();
  private CompositeDisposable loadDisposables = new CompositeDisposable();

  public ArtworkViewModel(Application application) {
    super(application);
  }

  public MutableLiveData<List<PixelItem>> getItems() {
    return this.itemsLiveData;
  }

  public MutableLiveData<List<PixelItem>> getSelected() {
    return this.selectedLiveData;
  }

  public AtomicBoolean getRefreshing() {
    return isRefreshing;
  }

  /**
   * Every emission from the repository triggers processItems, which adds one more subscription to
   * the same composite, so the composite grows for as long as the source keeps emitting.
   */
  public void loadItems() {
    this.disposables.add(this.pixelRepository.loadSelectedPixelItems()
        .subscribe(this::processItems));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // clear() disposes every subscription but leaves the composite usable, unlike dispose().
    this.disposables.clear();
  }

  /**
   * prepareItems may block on database reads, so it runs on the io scheduler and its result is
   * posted rather than set. Errors go to ignoreError, which leaves itemsLiveData at its previous
   * value.
   */
  private void processItems(List<PixelItem> itemList) {
    this.disposables.add(Maybe.fromCallable(() -> prepareItems(itemList))
        .subscribeOn(Schedulers.io())
        .subscribe(itemsLiveData::postValue
            , ArtworkViewModel::ignoreError));
  }

  /**
   * An item whose percentage is -1 gets its progress computed. The store is synced only when at
   * least one item was updated. The same list instance is returned, mutated in place.
   */
  private List prepareItems(List<PixelItem> itemList) {
    if (itemList == null) {
      new Exception();
    }
    boolean hitList = false;

    for (PixelItem currentItem : itemList) {
      if (!isLoaded(currentItem)) {
        hitList = true;
        this.updateProgress(currentItem);
      }
    }

    if (hitList) {
      PixelItemStore.syncItems(itemList, null);
    }

    return itemList;
  }

  private void setSelected(List<PixelItem> items) {
    this.selectedLiveData.postValue(items);
  }

  /**
   * Uses the selection copies. If selection mode was never entered, getValue is null and the empty
   * list is used, so savePixelItems receives an empty list. Only entries still marked selected are
   * reset and saved.
   */
  public void resetSelectedItems() {
    List selectedItems = Optional.ofNullable(this.selectedLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .orElse(Collections.emptyList());
    List selectedPixelKits = Stream.of((Iterable<PixelItem>) selectedItems)
        .filter((Predicate<PixelItem>) ArtworkViewModel::isSelectedItem)
        .toList();

    // Resolved once and passed into each resetItem call instead of being looked up per item.
    String folderPath = FileUtil.getFolderDir(CacheTypes.CacheType.ITEM).getAbsolutePath();
    List resetItems = Stream.of((Iterable<PixelItem>) selectedPixelKits)
        .map((Function<PixelItem, PixelItem>) currentKit -> this.resetItem(folderPath, currentKit))
        .toList();
    this.pixelRepository.savePixelItems(resetItems);
  }

  private static boolean isSelectedItem(PixelItem itemKit) {
    return itemKit.isSelected();
  }

  /**
   * 3D items lose their thumbnail file. Other items lose the directory <folder>/<itemId>/0 and
   * have the drawing record keyed <itemId>_drawingItem_0 reset. For folder "/c" and id "abc", that
   * is "/c/abc/0" and "abc_drawingItem_0". The item is then rewritten in place and returned.
   */
  private PixelItem resetItem(String folderPath, PixelItem itemKit) {
    if (itemKit.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
      String grayscalePath1 = FileUtil.getItemFilePath(itemKit.getItemId(), "thumbnail", ".png");
      FileUtils.deleteFile(grayscalePath1);

      int count = this.pixel3dRepository.countItems(itemKit.getItemId()).blockingGet();
      int sequencePlayed = this.pixel3dRepository.countSequences(itemKit.getItemId()).blockingGet();
    } else {
      String pixelDrawingPath = folderPath + File.separator
          + itemKit.getItemId() + File.separator + 0;
      FileUtils.deleteRecursivePath(pixelDrawingPath);
      String drawingKey = itemKit.getItemId() + "_drawingItem_0";
      PixelDrawingDb.resetPixelDrawing(drawingKey, null);
    }

    String grayscalePath = FileUtil.getItemFilePath(itemKit.getItemId()
        , "grayscale", ".png");
    itemKit.setMy(false);
    itemKit.setSelected(false);
    // The thumbnail is pointed at the item's grayscale image instead of its drawn one.
    itemKit.setThumbnailPath(grayscalePath);
    itemKit.setUsedTimestamp(0L);
    // 0 rather than -1, so isLoaded counts the item as loaded and prepareItems will not recompute
    // its progress.
    itemKit.setPercentage(0F);

    return itemKit;
  }

  /**
   * Flips the selected flag on every copy whose id matches the given item and reposts the same
   * list. With no selection list, an empty list is posted.
   */
  public void selectItem(PixelItem item) {
    this.setSelected(Optional.ofNullable(this.selectedLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .map((Function<List, List>) selected -> updateMatching(item, (List<PixelItem>) selected))
        .orElse(Collections.emptyList()));
  }

  private static List updateMatching(PixelItem item, List selected) {
    return Stream.of((Iterable<PixelItem>) selected)
        .map((Function<PixelItem, PixelItem>) match -> toggleMatching(item, match))
        .toList();
  }

  private static PixelItem toggleMatching(PixelItem selectedItem, PixelItem currentItem) {
    // Ids are compared by content, so equal ids held in different string objects still match.
    if (CharSequenceUtils.contentEquals(currentItem.getItemId(), selectedItem.getItemId())) {
      currentItem.setSelected(!currentItem.isSelected());
    }
    return currentItem;
  }

  /**
   * Forces every copy's selected flag to the given value, then reposts.
   */
  public void setAllChecked(boolean check) {
    this.setSelected(Optional.ofNullable(this.selectedLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .map((Function<List, List>) set -> applyChecked(check, (List<PixelItem>) set))
        .orElse(Collections.emptyList()));
  }

  private static List applyChecked(boolean check, List<PixelItem> set) {
    return Stream.of(set)
        .map((Function<PixelItem, PixelItem>) item -> applyCheckedItem(check, item))
        .toList();
  }

  private static PixelItem applyCheckedItem(boolean check, PixelItem item) {
    item.setSelected(check);
    return item;
  }

  /**
   * Counts copies whose selected flag is set; the long count is narrowed to int, and 0 is returned
   * when no selection list exists.
   */
  public int getMarkedCount() {
    return (int) (long) Optional.ofNullable(this.selectedLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .map((Function<List, Long>) ArtworkViewModel::countMarked)
        .orElse(0L);
  }

  private static Long countMarked(List<PixelItem> markedKits) {
    return Stream.of(markedKits)
        .filter((Predicate<PixelItem>) PixelItem::isSelected)
        .count();
  }

  /**
   * Size of the last delivered full list, or 0 before the first post reaches it.
   */
  public int getItemCount() {
    return (int) (long) Optional.ofNullable(this.itemsLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .map((Function<List, Long>) ArtworkViewModel::countAll)
        .orElse(0L);
  }

  private static Long countAll(List<PixelItem> markedKits) {
    return Stream.of(markedKits)
        .count();
  }

  public void sendStat(String key, StatEvent event) {
    this.statTracker.sendEvent(key, event);
  }

  /**
   * Sends an analytics event with the item id and the label for its contents type.
   */
  public void exportItem(PixelItem item) {
    this.eventLogger.selectItemMyart(item.getItemId(),
        Dimensions.DimensionType.labelFor(item.getContentsType()));
  }

  /**
   * Entering the mode posts fresh copies with edit mode on and nothing selected. Leaving posts an
   * empty selection, turns edit mode off on the original items, and runs them through processItems
   * so itemsLiveData is reposted.
   */
  public void setSelectionMode(boolean enable) {
    this.isRefreshing.set(enable);
    if (enable) {
      List<PixelItem> clonedItems = this.cloneItems();
      Stream.of(clonedItems).forEach(ArtworkViewModel::enableEditing);
      this.setSelected(clonedItems);
    } else {
      this.setSelected(Collections.emptyList());
      Optional.ofNullable(this.itemsLiveData)
          .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
          .ifPresent(itemList -> {
            this.disableEditingAll((List<PixelItem>) itemList);
          });
    }
  }

  private static void enableEditing(PixelItem item) {
    item.setEditMode(true);
    item.setSelected(false);
  }

  private void disableEditingAll(List<PixelItem> itemList) {
    Stream.of(itemList).forEach(ArtworkViewModel::disableEditing);
    this.processItems(itemList);
  }

  private static void disableEditing(PixelItem item) {
    item.setEditMode(false);
    item.setSelected(false);
  }

  private boolean isLoaded(PixelItem item) {
    // -1 marks an item whose progress has not been computed yet.
    return item.getPercentage() != -1F;
  }

  /**
   * 3D items block for the repository's first list and use its first drawing's counts, or 0 when
   * that list is empty. Other items read the summary keyed <itemId>_drawingItem_0. A zero total is
   * filled from the origin pixel count and written back, so later calls skip the count.
   */
  private PixelItem updateProgress(PixelItem item) {
    if (item.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
      Stream.of((Iterable<Pixel3dDrawingItem>) this.pixel3dRepository.observeItems(item.getItemId()).blockingFirst())
          .findFirst().ifPresentOrElse(drawing -> applyProgress(item, drawing)
          ,() -> resetProgress(item));
    } else {
      String drawingKey = item.getItemId() + "_drawingItem_0";
      PixelDrawingItem drawingItem = PixelDrawingDb.loadItemSummary(drawingKey);
      if (drawingItem.getNumOfPixels() == 0) {
        int originCount = PixelCounter.countOriginPixels(item.getItemId());
        drawingItem.setNumOfPixels(originCount);
        PixelDrawingDb.replaceItem(drawingKey, drawingItem);
      }

      if (drawingItem.getNumOfCurrentPixels() != 0 && drawingItem.getNumOfPixels() != 0) {
        // Filled share as a percentage: 150 current of 600 total gives 150 / 600 * 100 = 25.0.
        float percentage = (float) drawingItem.getNumOfCurrentPixels()
            / drawingItem.getNumOfPixels() * 100.0F;
        item.setPercentage(percentage);
      } else if (drawingItem.getNumOfCurrentPixels() == 0 || drawingItem.getNumOfPixels() == 0) {
        item.setPercentage(0F);
      }
    }

    return item;
  }

  private static void applyProgress(PixelItem item, Pixel3dDrawingItem drawing) {
    int currentCount = drawing.getNumOfCurrentPixels();
    int originCount = drawing.getNumOfPixels();

    float percent;
    // Either count being 0 yields 0 instead of dividing by zero; otherwise 30 of 120 gives 25.0.
    if (currentCount == 0 || originCount == 0) {
      percent = 0F;
    } else {
      percent = (float) currentCount / originCount * 100.0F;
    }
    item.setPercentage(percent);
  }

  private static void resetProgress(PixelItem item) {
    item.setPercentage(0F);
  }

  private List<PixelItem> cloneItems() {
    long start = System.currentTimeMillis();
    // Falls back to an empty list when nothing has been posted yet, so selection mode then starts
    // empty.
    List<PixelItem> items = (List<PixelItem>) Optional.ofNullable(this.itemsLiveData)
        .map((Function<MutableLiveData<List<PixelItem>>, List>) LiveData::getValue)
        .orElse(Collections.emptyList());
    List<PixelItem> copied = new ArrayList<>();
    for (PixelItem item : items) {
      // Each entry is replaced by item.copy(), so selection changes apply to the copies rather
      // than the objects held in itemsLiveData.
      copied.add(item.copy());
    }
    Log.d(TAG, "cloneItems: " + (System.currentTimeMillis() - start) + " ms");

    return copied;
  }

  /**
   * Error handler for processItems; it swallows the error without logging.
   */
  private static void ignoreError(Throwable error) {
  }
}
