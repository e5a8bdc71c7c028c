/*
 * Holds the state of a category or collection detail screen as LiveData that a view observes.
 * Content arrives through one of three entry points. loadByMode reads a local category or a remote
 * collection, while showRecommended and showPictureSet take an item list from the caller and match
 * it against locally stored items. loadData separately subscribes to missions, queued messages,
 * floating banners and coupon streams. Every subscription goes into one CompositeDisposable that
 * onCleared disposes, and the mode, localOnly and collectionSeq fields set by the entry points
 * later decide which analytics event saveItem sends.
 */
package com.cyvotor.pablo.presentation.category;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.banner.BannerType;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.util.CharSequenceUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryViewModel extends AndroidViewModel {
    private static final String TAG = CategoryViewModel.class.getSimpleName();

    PixelItemRepository localDataSource;

    CollectionRepository collectionApi;

    MissionRepository missionApi;

    MessageQueue messageQueue;

    BannerRepository bannerApi;

    StatTracker statTracker;

    CouponBO couponApi;

    EventLogger eventLogger;

    private MutableLiveData<List<Banner>> bannerList = new MutableLiveData<>();

    private MutableLiveData<List<PixelItem>> pixelItems = new MutableLiveData<>();
    private MutableLiveData<Integer> backgroundColor = new MutableLiveData<>();
    private MutableLiveData<String> updateText = new MutableLiveData<>();
    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> imagePath = new MutableLiveData<>();
    private MutableLiveData<Integer> rank = new MutableLiveData<>();
    private MutableLiveData<Integer> iconType = new MutableLiveData<>();
    private MutableLiveData<Integer> sortOrder = new MutableLiveData<>();
    private MutableLiveData<MissionProgress> mission = new MutableLiveData<>();
    private MutableLiveData<String> imageUrl = new MutableLiveData<>();
    private MutableLiveData<Unit> state = new MutableLiveData<>();

    /**
     * Filled from the coupon query publisher in loadData as text, unlike backgroundColor, which
     * holds an already parsed color int.
     */
    private MutableLiveData<String> bgColor = new MutableLiveData<>();


    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<Integer> getRank() {
        return rank;
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 0 means a local category looked up by id and 1 a remote collection; saveItem and
     * isDefaultMode branch on it, and any other value makes loadByMode load nothing.
     */
    private int mode = 0;

    /**
     * Sequence of the loaded category or collection, sent with detail analytics events; both show
     * methods set it to -1 because their lists belong to neither.
     */
    private long collectionSeq = 0;

    /**
     * In mode 0, true makes saveItem log a tutorial selection instead of a category-detail one.
     */
    private boolean localOnly = false;

    public boolean recommended = false;

    public CategoryViewModel(final Application application) {
        super(application);
    }

    public MutableLiveData<List<Banner>> getBannerList() {
        return bannerList;
    }

    public MutableLiveData<List<PixelItem>> getPixelItems() {
        return pixelItems;
    }

    public MutableLiveData<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public MutableLiveData<String> getUpdateText() {
        return updateText;
    }

    public MutableLiveData<String> getImagePath() {
        return imagePath;
    }

    public MutableLiveData<Integer> getIconType() {
        return iconType;
    }

    public MutableLiveData<Integer> getSortOrder() {
        return sortOrder;
    }

    public MutableLiveData<MissionProgress> getMission() {
        return mission;
    }

    public MutableLiveData<String> getImageUrl() {
        return imageUrl;
    }

    public MutableLiveData<Unit> getState() {
        return state;
    }

    public MutableLiveData<String> getBgColor() {
        return bgColor;
    }

    public boolean getLocalOnly() {
        return localOnly;
    }

    public void loadData() {
        // postValue is used here and below because these streams may emit off the main thread, and
        // postValue hands the value over to the main thread, where setValue would be required.
        disposables.add(missionApi.getMissionSubject().subscribe(mission::postValue));

        // every emission only signals that the next queued message should be taken
        disposables.add(messageQueue.getSubject()
                .map((Function<String, String>) s -> messageQueue.dequeue())
                .filter((Predicate<String>) s -> !isEmpty(s))
                .subscribe(s -> {
                    // Only non-empty dequeued messages reach this point, so this stream never
                    // posts an empty URL.
                    imageUrl.postValue(s);
                }));
        // Banners for the home floating placement are requested on the io scheduler so the call
        // stays off the caller's thread, and each result replaces the whole banner list.
        disposables.add(bannerApi.getBannersByPlacement(BannerType.HOME_FLOATING)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<List<Banner>>) bannerList::postValue));

        disposables.add(couponApi.queryPublisher
                .subscribe(bgColor::postValue));

        disposables.add(couponApi.couponStore.getSubject()
                .subscribe(state::postValue));

    }

    private static boolean isEmpty(String s) {
        return !CharSequenceUtils.isNotEmpty(s);
    }

    /**
     * Stores mode and localOnly before loading, so saveItem already uses them while the load is
     * pending. Mode 0 finds the id among locally stored categories, mode 1 asks the collection
     * repository, and any other value only records the fields.
     */
    public void loadByMode(String id, int mode, boolean localOnly) {
        this.mode = mode;
        this.localOnly = localOnly;
        switch (mode) {
            case 0:
                loadCollectionByName(id);
                break;
            case 1:
                loadCollection(id);
                break;
        }
    }

    /**
     * Posts the caller's list at once, then replaces it with matching local items when the local
     * source emits. The nested loops keep the caller's order and add every stored item with the
     * same id, so items [a, b] with stored [b, a] yields [a, b]. Ids not stored locally are
     * dropped. The title, a fixed background color, the formatted update date and the icon type
     * are posted alongside.
     */
    public void showRecommended(String title, long updateAt, int rank, List<PixelItem> items, int mode, boolean localOnly, boolean recommended) {
        this.mode = mode;
        this.localOnly = localOnly;
        this.recommended = recommended;
        final List tempItems = new ArrayList();
        disposables.add(localDataSource.loadPixelItems()
                .subscribe((Consumer<List<PixelItem>>) pixelItemList -> {
                    // Clearing first lets each new emission from the local source rebuild the list
                    // instead of appending to the previous result.
                    tempItems.clear();
                    for (PixelItem item : items) {
                        for (PixelItem localItem : pixelItemList) {
                            if (localItem.getItemId().equals(item.getItemId()))
                                tempItems.add(localItem);
                        }
                    }
                    pixelItems.postValue(tempItems);
                }));
        // -1 marks that no category or collection backs this list; saveItem still sends it with
        // category-detail and collection-detail events.
        collectionSeq = -1;
        pixelItems.postValue(items);
        this.title.postValue(title);
        backgroundColor.postValue(Color.parseColor("#590ac4"));
        updateText.postValue(DateFormats.formatDate(updateAt) + " " + getApplication().getResources().getString(R.string.update));
        this.rank.postValue(rank);
        this.iconType.postValue(ProductImageType.ICON.getTypeCode());
    }

    /**
     * Works like showRecommended, but it doesn't post the caller's list, so pixelItems changes
     * only when the local source emits. The stored items form the outer loop, so the result
     * follows the local order: stored [b, a] with items [a, b] yields [b, a]. The update text
     * counts the caller's items, not the matched ones.
     */
    public void showPictureSet(String title, int rank, List<PixelItem> items, int mode, boolean localOnly) {
        this.mode = mode;
        this.localOnly = localOnly;
        this.collectionSeq = -1;
        final List<PixelItem> tempItems = new ArrayList<>();
        disposables.add(localDataSource.loadPixelItems()
                .subscribe((Consumer<List<PixelItem>>) pixelItemList -> {
                    tempItems.clear();
                    for (PixelItem localItem : pixelItemList) {
                        for (PixelItem item : items) {
                            if (localItem.getItemId().equals(item.getItemId()))
                                tempItems.add(localItem);
                        }
                    }
                    pixelItems.postValue(tempItems);
                }));
        this.title.postValue(title);
        backgroundColor.postValue(Color.parseColor("#007aff"));
        updateText.postValue(String.format(getApplication().getApplicationContext().getString(R.string.number_of_pictures), items.size()));
        this.rank.postValue(rank);
        this.iconType.postValue(ProductImageType.ICON.getTypeCode());
    }

    /**
     * Each emission of the local category list is scanned for categories whose id equals the
     * requested one. Every match posts the full screen state, so when ids are duplicated the later
     * match overwrites the earlier one.
     */
    private void loadCollectionByName(final String id) {
        disposables.add(localDataSource.loadCategoriesWithSelection()
                .subscribe((Consumer<List<Category>>) categories -> {
                    Flowable.fromIterable(categories)
                            .filter((Predicate<Category>) category -> category.getCategoryId().equals(id))
                            .subscribe((Consumer<Category>) category -> {
                                collectionSeq = category.getCategorySeq();
                                pixelItems.postValue(category.getPixelItemList());
                                // The detail name is preferred, and the plain name is used only
                                // when the detail name is null or empty.
                                title.postValue(TextUtils.isEmpty(category.getCategoryDetailName()) ? category.getCategoryName() : category.getCategoryDetailName());
                                // Stored colors carry no leading '#', which is prepended below; an
                                // empty value is replaced by the fixed fallback.
                                String color = TextUtils.isEmpty(category.getCategoryImageBgColor()) ? "ff0000" : category.getCategoryImageBgColor();
                                int displayColor;
                                // Color.parseColor throws IllegalArgumentException for text that
                                // is not a color, e.g. "xyz" becoming "#xyz". The same fallback is
                                // then used, so a malformed stored value cannot break the
                                // subscriber.
                                try {
                                    displayColor = Color.parseColor("#" + color);
                                } catch (IllegalArgumentException iae) {
                                    displayColor = Color.parseColor("#ff0000");
                                }
                                backgroundColor.postValue(displayColor);
                                updateText.postValue(String.format(getApplication().getApplicationContext().getString(R.string.number_of_pictures), category.getPixelItemList().size()));
                                imagePath.postValue(category.getCategoryDetailImagePath());
                                iconType.postValue(category.getCategoryDetailImageType());
                            });
                }));
    }

    /**
     * Fetches one collection with its items and applies the same color fallback as
     * loadCollectionByName. Unlike that path, the icon type is normalized through
     * ProductImageType.fromCode, and pixelItems is posted last, after the header fields.
     */
    private void loadCollection(final String id) {
        disposables.add(collectionApi.getCollectionWithItemsById(id)
                .subscribe((Consumer<Collection>) collection -> {
                    collectionSeq = collection.getCollectionSeq();
                    title.postValue(collection.getCollectionName());
                    int displayColor;
                    try {
                        displayColor = Color.parseColor("#"+(TextUtils.isEmpty(collection.getBgColor()) ? "ff0000" : collection.getBgColor()));
                    } catch (IllegalArgumentException iae) {
                        displayColor = Color.parseColor("#ff0000");
                    }
                    backgroundColor.postValue(displayColor);
                    updateText.postValue(String.format(getApplication().getApplicationContext().getString(R.string.number_of_pictures), collection.getPixelItemList().size()));
                    imagePath.postValue(collection.getCollectionImagePath());
                    iconType.postValue(ProductImageType.fromCode(collection.getCollectionImageType()).getTypeCode());
                    pixelItems.postValue(collection.getPixelItemList());
                }));
    }

    /**
     * Synchronous lookup in the local store; openPixelItem treats a null result as an unknown id.
     */
    public PixelItem findPixelItem(String id) {
        return localDataSource.findPixelItemById(id);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops every stream this view model started, so no callback posts after the
        // screen is gone; anything added afterwards is disposed at once by the composite.
        disposables.dispose();
    }

    /**
     * Does nothing for ids missing from the local store. The launch waits 100 ms on a Maybe held
     * in disposables, so clearing the view model before then cancels it.
     */
    public void openPixelItem(Activity context, final String itemId) {
        PixelItem item = findPixelItem(itemId);
        if (item == null) return;

        disposables.add(io.reactivex.Maybe.just(item)
                .delay(100L, TimeUnit.MILLISECONDS)
                .subscribe(pixelItem -> startPixelActivity(context, item, pixelItem)));
    }

    private static void startPixelActivity(Activity context, PixelItem item, PixelItem pixelItem) {
        PixelMainActivity.launchItem(context, PixelActivity.class, item, false);
    }

    /**
     * Chooses the analytics event from state left by the last load. Mode 0 with localOnly logs a
     * tutorial selection, mode 0 otherwise a category-detail selection, and any other mode a
     * collection-detail selection. The last two carry collectionSeq, which is -1 after
     * showRecommended or showPictureSet.
     */
    public void saveItem(String itemId, int type){
        if(mode == 0){
            if(localOnly)
                eventLogger.selectItemTutorial(itemId, Dimensions.DimensionType.labelFor(type));
            else
                eventLogger.selectItemCategoryDetail(collectionSeq, itemId, Dimensions.DimensionType.labelFor(type));
        }else{
            eventLogger.selectItemCollectionDetail(collectionSeq, itemId, Dimensions.DimensionType.labelFor(type));
        }
    }

    /**
     * True for mode 0, which is also the value before any load.
     */
    public boolean isDefaultMode() {
        return mode == 0;
    }
}
