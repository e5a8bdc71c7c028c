/*
 * Keeps the state of a pixel-item list screen and publishes it through LiveData fields that the
 * screen observes. loadPixelationItems subscribes to the item store and to the like and share
 * counters. Each stored list becomes an ImportItem entry followed by one PixelItemListItem per
 * item, and that list is kept in loadedItems. Edit mode works on copies made by cloneItems in
 * displayItems, and saveSelectedItems resets and saves the selected items from there. Every Rx
 * subscription goes into one CompositeDisposable, which onCleared disposes. The store, preferences
 * and tracker fields must be assigned before the methods that use them are called.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.cyvotor.pablo.CacheTypes;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.user.UserInfoResponse;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.pixelation.item.ImportItem;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;
import com.cyvotor.pablo.presentation.pixelation.item.PixelItemListItem;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PixelationListViewModel extends AndroidViewModel {

    private static final String TAG = "PixelationListViewModel";

    /**
     * Full list from the store, with the import entry first when it is non-empty; cloneItems and
     * getLoadedCount read it, and publishItems replaces it.
     */
    private ConsumerLiveData<List<ListItem>> loadedItems = new ConsumerLiveData<>();
    /**
     * Edit-mode list: filled with copies when edit mode starts and set to an empty list when it
     * ends; the selection methods replace it with their mapped result.
     */
    private ConsumerLiveData<List<ListItem>> displayItems = new ConsumerLiveData<>();
    /**
     * Like count from userCountRepository; holds 0 until the first emission.
     */
    private ConsumerLiveData<Integer> itemCount = new ConsumerLiveData<>(0);
    /**
     * Total shared count from userCountRepository; holds 0 until the first emission.
     */
    private ConsumerLiveData<Integer> replayCount = new ConsumerLiveData<>(0);
    private SingleLiveEvent<Unit> toastEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<ListItem> clickEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Unit> importEvent = new SingleLiveEvent<>();
    /**
     * Set only through setEditMode, which also rebuilds displayItems to match.
     */
    private AtomicBoolean editMode = new AtomicBoolean(false);
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * One ImportItem instance, placed first each time buildItemList runs; toggleItemSelection
     * ignores it and cloneItems leaves it out.
     */
    private final ImportItem addItem = new ImportItem();

    PixelItemRepository store;

    StatTracker statTracker;

    UserPreferences userCountRepository;

    UserRepository userInfoRepository;

    EventLogger eventTracker;

    PurchaseManager billingManager;

    public PixelationListViewModel(Application application) {
        super(application);
    }

    public ConsumerLiveData<List<ListItem>> getLoadedItems() {
        return loadedItems;
    }

    public ConsumerLiveData<List<ListItem>> getDisplayItems() {
        return displayItems;
    }

    public ConsumerLiveData<Integer> getItemCount() {
        return itemCount;
    }

    public ConsumerLiveData<Integer> getReplayCount() {
        return replayCount;
    }

    public SingleLiveEvent<Unit> getToastEvent() {
        return toastEvent;
    }

    public SingleLiveEvent<Unit> getImportEvent() {
        return importEvent;
    }

    public AtomicBoolean getEditMode() {
        return editMode;
    }

    /**
     * Starts four subscriptions, all held in disposables. A store error is logged and the stream
     * then ends empty instead of failing, so loadedItems keeps its last value. Each emitted list
     * of PixelItems passes through buildItemList before it is published.
     */
    public void loadPixelationItems() {

        disposables.add(store.loadPixelItemsFromRealm()
                .doOnError(e-> logLoadError(e))
                .onErrorResumeNext(Flowable.empty())
                .map(this::buildItemList)
                .doOnNext(loadedItems::setValueSafely)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), e-> logSubscribeError(e)));

        disposables.add(userCountRepository.observeLikeCount().subscribe(itemCount::setValueSafely));
        disposables.add(userCountRepository.observeTotalSharedCount().subscribe(replayCount::setValueSafely));

        // The user info result is only logged, and its errors go to a handler that does nothing.
        disposables.add(userInfoRepository.fetchUserInfo().subscribe(e -> logUserInfo(e), e-> ignoreSubscribeError(e)));
    }

    private static void logLoadError(Throwable e) {
        Log.d(TAG, "onInit: getPixelationItems error " + e.getMessage());
    }

    private static void ignoreLoadError(Throwable e) {
    }

    private static void logSubscribeError(Throwable e) {
        Log.d(TAG, "onInit: getPixelationItems subscribe throwable " + e.getMessage());
    }

    private static void ignoreSubscribeError(Throwable e) {
    }

    private static void logUserInfo(UserInfoResponse r) {
        Log.d("userinfo call test", "in PixelationListViewModel");
    }

    /**
     * Disposing here ends the store, counter and background publish subscriptions; a disposed
     * CompositeDisposable also disposes anything added to it later right away.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * Keeps only the display entries that are PixelItemListItems with a selected PixelItem, resets
     * each one with resetItemFiles, and saves them in one store call. Example: three display
     * entries with two selected pass two reset items to savePixelItems; with no display value an
     * empty list is saved.
     */
    public void saveSelectedItems() {
        List<PixelItem> list = com.annimon.stream.Stream.ofNullable(com.annimon.stream.Optional.ofNullable(displayItems).map(LiveData::getValue).orElse(Collections.emptyList()))
                .filter(PixelationListViewModel::isSelectedItem)
                .map(PixelationListViewModel::asReplayItem)
                .map(PixelationListViewModel::toPixelItem)
                .toList();

        // The item cache folder is looked up once and reused for every item's path.
        String absolutePath = FileUtil.getFolderDir(CacheTypes.CacheType.ITEM).getAbsolutePath();
        List<PixelItem> list1 = com.annimon.stream.Stream.ofNullable(list)
                .map((PixelItem i) -> PixelationListViewModel.resetItemFiles(absolutePath, i))
                .toList();
        store.savePixelItems(list1);
    }

    /**
     * The instanceof test runs first, so the casts in asReplayItem and toPixelItem only see
     * PixelItemListItems.
     */
    private static boolean isSelectedItem(ListItem item) {
        return (item instanceof PixelItemListItem) && ((PixelItemListItem) item).getPixelItem().isSelected();
    }

    private static PixelItemListItem asReplayItem(ListItem item) {
        return (PixelItemListItem) item;
    }

    private static PixelItem toPixelItem(PixelItemListItem listItem) {
        return listItem.getPixelItem();
    }

    /**
     * Deletes fileDir/<itemId>/0, clears the stored drawing under the key itemId +
     * "_drawingItem_0", points the thumbnail at the item's grayscale PNG path, and clears the
     * mine, selected and used-timestamp fields. For itemId "abc" that is <dir>/abc/0 and
     * "abc_drawingItem_0". It returns the same object, changed. It neither saves nor touches the
     * imported flag.
     */
    private static PixelItem resetItemFiles(String fileDir, PixelItem pixelItem) {
        FileUtils.deleteRecursivePath(fileDir + File.separator + pixelItem.getItemId() + File.separator + "0");
        PixelDrawingDb.resetPixelDrawing(pixelItem.getItemId()+"_drawingItem_0", null);
        String thumbnailPath = FileUtil.getItemFilePath(pixelItem.getItemId(), "grayscale", ".png");
        pixelItem.setMy(false);
        pixelItem.setSelected(false);
        pixelItem.setThumbnailPath(thumbnailPath);
        pixelItem.setUsedTimestamp(0);
        return pixelItem;
    }

    /**
     * ImportItem taps return before the cast. Otherwise it flips the selection of every display
     * entry whose item id matches and publishes the result; toggleSameItems also leaves any entry
     * that is not a PixelItemListItem out of that list.
     */
    public void toggleItemSelection(ListItem item) {
        if (item instanceof ImportItem) {
            return;
        }
        PixelItemListItem target = (PixelItemListItem) item;
        setDisplayItems(com.annimon.stream.Optional.ofNullable(displayItems)
                .map(LiveData::getValue)
                .map((List<ListItem> list) -> toggleSameItems(target, list))
                .orElse(Collections.emptyList()));
    }

    private static List<ListItem> toggleSameItems(PixelItemListItem target, List<ListItem> list) {
        return com.annimon.stream.Stream.ofNullable(list)
                .filter(PixelationListViewModel::isReplayItem)
                .map((ListItem item) -> PixelationListViewModel.toggleIfSame(target, item))
                .toList();
    }

    private static boolean isReplayItem(ListItem item) {
        return item instanceof PixelItemListItem;
    }

    private static ListItem toggleIfSame(PixelItemListItem target, ListItem item) {
        PixelItemListItem current = (PixelItemListItem) item;
        // Ids are compared by content, so copies made by cloneItems still match the tapped entry.
        if (CharSequenceUtils.contentEquals(current.getPixelItem().getItemId(), target.getPixelItem().getItemId())) {
            current.getPixelItem().setSelected(!current.getPixelItem().isSelected());
        }
        return current;
    }

    /**
     * Calls setLockedState with the flag on every display entry, ImportItem included, and
     * republishes the list; it does not call the PixelItem selection setter that toggleIfSame
     * uses.
     */
    public void selectAll(boolean checked) {
        setDisplayItems(com.annimon.stream.Optional.ofNullable(displayItems)
                .map(LiveData::getValue)
                .map((List<ListItem> list) -> PixelationListViewModel.applyLockedState(checked, list))
                .orElse(Collections.emptyList()));
    }

    /**
     * Maps each entry through the single-entry overload below, which changes the entry and returns
     * it.
     */
    private static List<ListItem> applyLockedState(boolean checked, List<ListItem> list) {
        return com.annimon.stream.Stream.ofNullable(list).map((ListItem item) -> PixelationListViewModel.applyLockedState(checked, item)).toList();
    }

    private static ListItem applyLockedState(boolean checked, ListItem item) {
        item.setLockedState(checked);
        return item;
    }

    /**
     * Counts display entries that are PixelItemListItems with a selected PixelItem, or 0 when
     * there is no list. The long from count() is narrowed to int. Example: import entry plus four
     * items, two selected, gives 2.
     */
    public int getSelectedCount() {
        return (int)(long) com.annimon.stream.Optional.ofNullable(displayItems).map(LiveData::getValue).map(PixelationListViewModel::countSelected).orElse(0L);
    }

    private static Long countSelected(List<ListItem> items) {
        return com.annimon.stream.Stream.ofNullable(items)
                .filter(PixelationListViewModel::isPixelItemListItem)
                .map(PixelationListViewModel::asPixelItemListItem)
                .filter(PixelationListViewModel::isSelectedPixelItem)
                .count();
    }

    private static boolean isPixelItemListItem(ListItem item) {
        return item instanceof PixelItemListItem;
    }

    private static PixelItemListItem asPixelItemListItem(ListItem item) {
        return (PixelItemListItem) item;
    }

    private static boolean isSelectedPixelItem(PixelItemListItem listItem) {
        return listItem.getPixelItem().isSelected();
    }

    private static Long countAll(List<ListItem> list) {
        return com.annimon.stream.Stream.ofNullable(list).count();
    }

    /**
     * Counts every loaded entry, including the import entry: five stored items give 6. An empty
     * store gives 0, because buildItemList adds no import entry then.
     */
    public int getLoadedCount() {
        return (int)(long) com.annimon.stream.Optional.ofNullable(loadedItems).map(LiveData::getValue).map(PixelationListViewModel::countAll).orElse(0L);
    }

    /**
     * Entering edit mode copies the loaded PixelItemListItems into a new display list and marks
     * each copy checked and unlocked. Leaving it sets displayItems to an empty list, then unchecks
     * and unlocks each loaded entry and republishes the loaded list in the background.
     */
    public void setEditMode(boolean editMode) {
        this.editMode.set(editMode);
        if (editMode) {
            List<ListItem> list = cloneItems();

            // pre select all items
            com.annimon.stream.Stream.of(list).forEach(PixelationListViewModel::selectItem);

            setDisplayItems(list);
        } else {
            setDisplayItems(Collections.emptyList());
            com.annimon.stream.Optional.ofNullable(loadedItems).map(LiveData::getValue).ifPresent(this::deselectItems);
        }
    }

    private static void selectItem(ListItem item) {
        item.setCheckedState(true);
        item.setLockedState(false);
    }

    private void deselectItems(List<ListItem> list) {
        com.annimon.stream.Stream.of(list).forEach(i -> deselectItem(i));
        publishItems(list);
    }

    private static void deselectItem(ListItem i) {
        i.setCheckedState(false);
        i.setLockedState(false);
    }

    private void setDisplayItems(List<ListItem> list) {
        this.displayItems.setValueSafely(list);
    }

    /**
     * The callable runs on the io scheduler, and its result goes to loadedItems through
     * setValueSafely. A null result makes the Maybe complete without a value, so nothing is
     * published. Errors are dropped.
     */
    private void publishItems(List<ListItem> list) {
        disposables.add(io.reactivex.Maybe.fromCallable(() -> PixelationListViewModel.checkList(list)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this.loadedItems::setValueSafely, e-> ignoreLoadError(e)));
    }

    private static List<ListItem> checkList(List<ListItem> list) {
        if (list == null) {
            new Exception();
        }
        return list;
    }

    /**
     * Copies only PixelItemListItems, so the import entry is left out. It returns an empty list
     * when nothing is loaded and logs how many milliseconds the copy took.
     */
    private List<ListItem> cloneItems() {
        long startTime = System.currentTimeMillis();
        List<ListItem> items = com.annimon.stream.Optional.ofNullable(loadedItems).map(LiveData::getValue).orElse(Collections.emptyList());
        List<ListItem> displayItems = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof PixelItemListItem) {
                displayItems.add(item.copy());
            }
        }
        Log.d(TAG, "cloneItems: " + (System.currentTimeMillis() - startTime) + " ms");
        return displayItems;
    }

    /**
     * Example: three stored items give four entries, addItem followed by three PixelItemListItems.
     * Null or empty input gives an empty list with no import entry.
     */
    private List<ListItem> buildItemList(List<PixelItem> items) {
        if (ListUtils.isNotEmpty(items)) {
            List<ListItem> displayItems = new ArrayList<>();
            displayItems.add(addItem);
            displayItems.addAll(com.annimon.stream.Stream.of(items).map(PixelItemListItem::new).toList());
            return displayItems;
        }
        return new ArrayList<>();
    }

    /**
     * Nothing runs until the caller subscribes. No scheduler is set here, so the file and store
     * work runs on the subscribing thread. It emits 0 after the save.
     */
    public io.reactivex.Maybe<?> prepareItemAsync(PixelItem pixelItem) {
        return io.reactivex.Maybe.fromCallable(() -> this.resetAndSaveItem(pixelItem));
    }

    /**
     * Does the same reset as resetItemFiles, also clears the imported flag, and then saves this
     * single item right away.
     */
    private Integer resetAndSaveItem(PixelItem pixelItem) {
        String fileDir = FileUtil.getFolderDir(CacheTypes.CacheType.ITEM).getAbsolutePath();
        FileUtils.deleteRecursivePath(fileDir + File.separator + pixelItem.getItemId() + File.separator + "0");
        PixelDrawingDb.resetPixelDrawing(pixelItem.getItemId() + "_drawingItem_0", null);
        String thumbnailPath = FileUtil.getItemFilePath(pixelItem.getItemId(), "grayscale", ".png");
        pixelItem.setMy(false);
        pixelItem.setSelected(false);
        pixelItem.setImported(false);
        pixelItem.setThumbnailPath(thumbnailPath);
        pixelItem.setUsedTimestamp(0);
        this.store.savePixelItem(pixelItem);
        return 0;
    }

    /**
     * Sends the screen name together with the label of the 2D dimension type.
     */
    public void trackScreen(String screenName) {
        eventTracker.selectItemMakeMy(screenName,
                Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
    }

    /**
     * Only EXECUTE_IMPORT fires importEvent; any other action, or null, does nothing.
     */
    public void onImportEvent(SchemeAction schemeAction) {
        if (schemeAction != null && schemeAction == SchemeAction.EXECUTE_IMPORT) {
            importEvent.setValue(Unit.INSTANCE);
        }
    }
}
