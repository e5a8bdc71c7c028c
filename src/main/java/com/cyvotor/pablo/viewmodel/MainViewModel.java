/*
 * Drives the home screen's data by wiring repository, billing and banner streams into LiveData and
 * relays, starting server checks through SyncManager, and turning stored sections, categories,
 * collections and items into section view lists. The constructor only creates the observable
 * holders, and initialize dereferences the package-private repository and client fields at once,
 * so those fields must be assigned before initialize runs. The central path runs through two
 * methods. combineAllSources merges nine streams, and handleFlowResult links items to categories
 * and collections through prepareFlowData, then pushes mapped sections to the free, unlimited or
 * preview subject. Which subject it picks depends on the application ready flag and the preview
 * message. Check calls report completion through finishedProcessor and failures through
 * errorSubject and the relays.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.banner.BannerType;
import com.cyvotor.pablo.api.banner.BannerRepository;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.collection.CollectionRepository;
import com.cyvotor.pablo.api.collection.ItemCollection;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.common.ReadyResult;
import com.cyvotor.pablo.api.common.ReadyUpdate;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelDrawingDb;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.navigation.scheme.SchemeParser;
import com.cyvotor.pablo.di.database.SectionStore;
import com.cyvotor.pablo.dimension.Dimensions.DimensionType;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.ItemCategoryInfo;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.SectionAsDBEntity;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DateUtil;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.util.VersionUtils;
import com.cyvotor.pablo.log.CrashLogger;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subscriptions live in four containers. disposables holds this instance's own streams and is
 * cleared in onCleared. percentageDisposables holds the one-shot percentage repair.
 * refreshDisposables and unlimitedDisposables come from the application instance, and this class
 * clears them only when combineAllSources or switchToUnlimited rebuild them.
 */
public class MainViewModel extends AndroidViewModel {
    private static final String TAG = MainViewModel.class.getSimpleName();

    /**
     * Receives failures from requestReady and from the combined stream.
     */
    private ConsumerLiveData<Throwable> errorSubject;
    private ConsumerLiveData<Boolean> readySubject;
    /**
     * In this class it fires only when requestLatest fails.
     */
    private PublishRelay<Unit> emptyRelay;
    private MutableLiveData<MissionProgress> missionLiveData;
    private MutableLiveData<String> stringLiveData;
    private MutableLiveData<Unit> unitLiveData;
    private MutableLiveData<String> firstPixelIdLiveData;
    private MutableLiveData<List<Banner>> bannersLiveData;
    private MutableLiveData<Boolean> hasItemsLiveData;
    private MutableLiveData<List<Banner>> currentBannersLiveData;
    /**
     * Receives only the non-null updates that requestReady extracts.
     */
    private ConsumerLiveData<ReadyUpdate> resultSubject;
    private ConsumerLiveData<List<SectionViewData>> freeListSubject;
    private ConsumerLiveData<List<SectionViewData>> unlimitedListSubject;
    private ConsumerLiveData<List<SectionViewData>> previewListSubject;
    /**
     * Signalled after each requestLatest or refreshLatest succeeds or fails.
     */
    private BehaviorSubject<Unit> finishedProcessor;
    /**
     * In this class it fires only when requestReady ends in an error.
     */
    private PublishRelay<Unit> completeRelay;
    private CompositeDisposable disposables;
    CompositeDisposable refreshDisposables;

    private CompositeDisposable unlimitedDisposables;
    private CompositeDisposable percentageDisposables;
    /**
     * Armed by changes of subscription validity after the first, and read-and-replaced by
     * swapWaiting.
     */
    private AtomicBoolean waiting;
    /**
     * Debounce window in milliseconds for the combined stream. It is read only when
     * combineAllSources builds the chain, so the drop to 50 in handleFlowResult takes effect on
     * the next rebuild. requestLatest and refreshLatest set it back to 200.
     */
    private int pageSize;
    /**
     * Collaborators that are never assigned in this class. Each must be set from outside before
     * initialize or any other method that uses it.
     */
    SectionStore sectionRepository;
    UserRepository userRepository;
    PixelItemRepository pixelItemRepository;
    BannerRepository bannerRepository;
    StatTracker statTracker;
    SyncManager syncManager;
    ProductRepository productRepository;
    CollectionRepository collectionRepository;
    MissionRepository missionRepository;
    PublishRepository publishRepository;
    CouponBO couponRepository;
    MessageQueue messageQueue;
    EventLogger eventLogger;
    BillingManager billingClient;
    PurchaseManager subscriptionClient;
    /**
     * Read from the repository nickname in initialize and passed to HomeSectionMapper for every
     * mapped list.
     */
    String userId;
    /**
     * Counts combined snapshots; the fifth one resets it to 0 and lowers pageSize.
     */
    private int refreshCount = 0;
    /**
     * True from a preview message of 1 until a later message of 2. It only changes while free
     * sections exist, and it gates free-list updates in handleFlowResult.
     */
    boolean inPreviewMode = false;
    /**
     * Lookup tables and result lists rebuilt by every prepareFlowData call. categoryMap is keyed
     * by category seq and collectionMap by collection seq.
     */
    Map<Integer, Category> categoryMap = new HashMap<>();
    Map<Long, Collection> collectionMap = new HashMap<>();
    List<Category> categories = new ArrayList<>();
    List<Collection> collections = new ArrayList<>();
    List<PixelItem> pixelItems = new ArrayList<>();

    /**
     * The three list subjects, finishedProcessor and two disposable containers are taken from the
     * application instance instead of being created per view model. pageSize starts at 200 ms.
     */
    public MainViewModel(Application application) {
        super(application);
        errorSubject = new ConsumerLiveData<>();
        readySubject = new ConsumerLiveData<>();
        emptyRelay = PublishRelay.create();
        missionLiveData = new MutableLiveData<>();
        stringLiveData = new MutableLiveData<>();
        unitLiveData = new MutableLiveData<>();
        firstPixelIdLiveData = new MutableLiveData<>();
        bannersLiveData = new MutableLiveData<>();
        hasItemsLiveData = new MutableLiveData<>();
        currentBannersLiveData = new MutableLiveData<>();
        resultSubject = new ConsumerLiveData<>();
        freeListSubject = PicassoApplication.getInstance().getPalettesLiveData();
        unlimitedListSubject = PicassoApplication.getInstance().getFavoritesLiveData();
        previewListSubject = PicassoApplication.getInstance().getRecentLiveData();
        finishedProcessor = PicassoApplication.getInstance().getEventSubject();
        completeRelay = PublishRelay.create();

        disposables = new CompositeDisposable();
        refreshDisposables = PicassoApplication.getInstance().getDisposables();
        unlimitedDisposables = PicassoApplication.getInstance().getOngoingDisposables();
        percentageDisposables = new CompositeDisposable();
        waiting = new AtomicBoolean(false);
        pageSize = 200;
    }

    public ConsumerLiveData<Throwable> getErrorSubject() {
        return errorSubject;
    }

    public ConsumerLiveData<Boolean> getReadySubject() {
        return readySubject;
    }

    public PublishRelay<Unit> getEmptyRelay() {
        return emptyRelay;
    }

    public MutableLiveData<MissionProgress> getMissionLiveData() {
        return missionLiveData;
    }

    public MutableLiveData<String> getStringLiveData() {
        return stringLiveData;
    }

    public MutableLiveData<Unit> getUnitLiveData() {
        return unitLiveData;
    }

    public MutableLiveData<String> getFirstPixelIdLiveData() {
        return firstPixelIdLiveData;
    }

    public MutableLiveData<List<Banner>> getBannersLiveData() {
        return bannersLiveData;
    }

    public MutableLiveData<Boolean> getHasItemsLiveData() {
        return hasItemsLiveData;
    }

    public ConsumerLiveData<ReadyUpdate> getResultSubject() {
        return resultSubject;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public PublishRepository getPublishRepository() {
        return publishRepository;
    }

    public CouponBO getCouponRepository() {
        return couponRepository;
    }

    public MessageQueue getMessageQueue() {
        return messageQueue;
    }

    public ConsumerLiveData<List<SectionViewData>> getFreeListSubject() {
        return freeListSubject;
    }

    public ConsumerLiveData<List<SectionViewData>> getUnlimitedListSubject() {
        return unlimitedListSubject;
    }

    public BehaviorSubject<Unit> getFinishedProcessor() {
        return finishedProcessor;
    }

    public PublishRelay<Unit> getCompleteRelay() {
        return completeRelay;
    }

    /**
     * Order matters here. userId and the application ready flag are set from stored user state
     * before any stream subscribes, because handleFlowResult reads both. An unverified user also
     * gets switchToUnlimited, which waits for a valid purchase before requesting unlimited
     * content.
     */
    public void initialize() {
        userId = userRepository.getNickName();

        Log.d("mainViewModelOnInit", "onInit mainViewModel id : " + this.hashCode());
        // The stored verified flag seeds the ready flag; onSubscriptionChanged later overwrites
        // both from live billing state.
        PicassoApplication.getInstance().setReady((Boolean) userRepository.getVerifiedUser().get());
        stopBillingClient();
        subscribeInitialStreams();
        observeBillingState();
        if ((Boolean) userRepository.getVerifiedUser().get() == false) {
            switchToUnlimited();
        }
        observePercentages();
    }

    /**
     * Releases this instance's subscriptions and billing connection and clears dismissed banners
     * through the repository. The application-owned refresh and unlimited containers are left as
     * they are.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (billingClient != null) billingClient.disconnect();
        disposables.clear();
        bannerRepository.clearDismissed();
    }

    /**
     * Opens the billing connection. initialize calls it before any billing stream is observed, and
     * onCleared disconnects it.
     */
    public void stopBillingClient() {
        billingClient.connect();
    }

    /**
     * Every subscription here goes into disposables, so all of them end when the view model is
     * cleared. The last step builds the shared combined stream.
     */
    private void subscribeInitialStreams() {
        // Main-top banners are shuffled on each emission and posted only when bannersChanged
        // reports a difference from the current list.
        disposables.add(
                bannerRepository
                        .getBannersByPlacement(BannerType.MAIN_TOP)
                        .map(this::shuffleBanners)
                        .subscribe(this::updateBanners)
        );
        // Popup banners are posted as they come, skipping consecutive equal lists.
        disposables.add(
                bannerRepository
                        .getPopupBanners()
                        .distinctUntilChanged()
                        .subscribe(this::postBanners)
        );
        // Turns the selected index into a flag: an index above zero posts true, and zero or below
        // posts false. LATEST keeps only the newest index if the consumer lags.
        disposables.add(
                missionRepository
                        .getSelectedIndexSubject()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .map(new io.reactivex.functions.Function() {
                            @Override
                            public Object apply(Object o) {
                                if (hasItems((Integer) o)) {
                                    return true;
                                } else
                                    return false;
                            }

                            public Boolean hasItems(Integer count) {
                                return count > 0;
                            }
                        })
                        .subscribe((io.reactivex.functions.Consumer<Boolean>) hasItemsLiveData::postValue)
        );
        disposables.add(
                missionRepository
                        .getMissionSubject()
                        .subscribe(missionLiveData::postValue)
        );
        // distinctUntilChanged followed by skip(1) drops the validity value seen at subscription
        // time. Only a later change reaches setWaiting.
        disposables.add(
                subscriptionClient.getAnyValid()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .distinctUntilChanged()
                        .skip(1L)
                        .subscribe(this::setWaiting)
        );
        // Coupon query strings and coupon store events are forwarded to LiveData for observers.
        disposables.add(
                couponRepository.queryPublisher.subscribe(stringLiveData::postValue)
        );
        disposables.add(
                couponRepository.couponStore.getSubject().subscribe(unitLiveData::postValue)
        );
        // Each emission of the user's own items starts a background search for the first
        // unfinished one.
        disposables.add(
                pixelItemRepository
                        .loadMyPixelItems()
                        .subscribe(this::fetchFirstUnfinishedPixel)
        );
        combineAllSources();
    }

    /**
     * postValue lets this run on whatever thread the banner stream emits on.
     */
    private void postBanners(List list){
        bannersLiveData.postValue(list);
    }

    private void setWaiting(Boolean flag) {
        waiting.set(true);
    }

    /**
     * The loadReady result drives three outputs. readySubject gets true or false, a non-null
     * update goes to resultSubject, and any error also reaches errorSubject and completeRelay.
     * With fetchLatest, a successful load also starts requestLatest, with 1 when the application
     * is ready and 0 otherwise.
     */
    public void requestReady(boolean fetchLatest) {
        Log.d("pixelRequest", "requestReady Started viewModel Id : " + this.hashCode());
        disposables.add(
                syncManager.loadReady()
                        .doOnSuccess(result -> {
                            this.readySubject.accept(true);
                            Log.d("pixelRequest", "ready Success, start requestLatest viewModel Id : " + this.hashCode());


                            if (fetchLatest) {
                                if (PicassoApplication.getInstance().isReady()) {
                                    Log.d("pixelRequest", "unlimited requestLatest" + "viewmodel id" + this.hashCode());
                                    requestLatest(1);
                                } else {
                                    Log.d("pixelRequest", "free & preview requestLatest" + "viewmodel id" + this.hashCode());
                                    requestLatest(0);
                                }
                            }
                        }).doOnError(error -> {
                    Log.d("pixelRequest", "ready Fail viewModel Id : " + this.hashCode());
                    this.readySubject.accept(false);
                })
                        .filter(MainViewModel::hasResult)
                        .map(MainViewModel::extractResult)
                        .doOnSuccess(resultSubject)
                        .subscribe(Functions.emptyConsumer(), error -> {
                            errorSubject.accept(error);
                            Log.d("pixelRequest", "requestReady Failed viewModel Id : " + this.hashCode());
                            completeRelay.accept(Unit.INSTANCE);
                        }));
        // Runs immediately, whether or not loadReady later succeeds.
        eventLogger.setCountryProperty();
    }

    private static boolean hasResult(ReadyResult result) {
        return result.getUpdate() != null;
    }

    private static ReadyUpdate extractResult(ReadyResult result) {
        return result.getUpdate();
    }

    /**
     * Checks for newer data, starting from the newest local modification time. With viewType 0 the
     * returned flag is stored through setForegroundFlag, with 1 through setResumed, and with other
     * values nowhere. finishedProcessor fires on success and on error.
     */
    public void requestLatest(int viewType) {
        Log.d("pixelRequest", "requestlatest Called viewType : " + viewType + " viewModel Id : " + this.hashCode());
        this.pageSize = 200;
        long timestamp = PixelItemStore.getLastItemModifiedAt();

        disposables.add(syncManager.checkLatest(timestamp, viewType, true)
                .doOnSuccess(result -> {

                    if (viewType == 0) {
                        PicassoApplication.getInstance().setForegroundFlag(result);
                        Log.d("pixelRequest", "requestLatest_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }
                    if (viewType == 1) {
                        PicassoApplication.getInstance().setResumed(result);
                        Log.d("pixelRequest", "requestLatest_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }
                    Log.d("pixelRequest", "free or unlimited or preview viewModel Id : " + this.hashCode());
                    finishedProcessor.onNext(Unit.INSTANCE);
                })
                .doOnError(error -> emptyRelay.accept(Unit.INSTANCE))
                .subscribe(Functions.emptyConsumer(), error -> {
                    Log.d("pixelRequest", "requestLatest Error viewModel Id : " + this.hashCode());
                    finishedProcessor.onNext(Unit.INSTANCE);
                }));
    }

    /**
     * Works like requestLatest except on error, where emptyRelay is not fired and only
     * finishedProcessor is signalled.
     */
    public void refreshLatest(int viewType) {
        this.pageSize = 200;
        long timestamp = PixelItemStore.getLastItemModifiedAt();

        disposables.add(syncManager.checkLatest(timestamp, viewType, true)
                .doOnSuccess(result -> {
                    if (viewType == 0) {
                        PicassoApplication.getInstance().setForegroundFlag(result);
                        Log.d("pixelRequest", "refreshLatest_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }
                    if (viewType == 1) {
                        PicassoApplication.getInstance().setResumed(result);
                        Log.d("pixelRequest", "refreshLatest_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }
                    Log.d("pixelRequest", "free or unlimited or preview viewModel Id : " + this.hashCode());
                    finishedProcessor.onNext(Unit.INSTANCE);
                })
                .doOnError(error -> ignoreErrorQuietly(error))
                .subscribe(Functions.emptyConsumer(), error -> {
                    Log.d("pixelRequest", "refreshLatest Error viewModel Id : " + this.hashCode());
                    finishedProcessor.onNext(Unit.INSTANCE);
                }));
    }

    /**
     * Returns the chain without subscribing, so the caller owns the subscription and its errors.
     * It stores the returned flag the same way requestLatest does, but never signals
     * finishedProcessor.
     */
    public Maybe<?> loadMorePixels(int viewType, String sectionSeq) {
        long timestamp = PixelItemStore.getLastItemModifiedAt();
        return syncManager.checkLatestWithSection(timestamp, viewType, sectionSeq)
                .doOnSuccess(result -> {
                    if (viewType == 0) {
                        PicassoApplication.getInstance().setForegroundFlag(result);
                        Log.d("pixelRequest", "loadMore_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }
                    if (viewType == 1) {
                        PicassoApplication.getInstance().setResumed(result);
                        Log.d("pixelRequest", "loadMore_(isEnd_Latest) viewType Response :" + viewType + " isEndSEction : " + result + " viewModel Id : " + this.hashCode());
                    }

                });
    }

    /**
     * Observes PurchaseManager.getInstance() rather than subscriptionClient. Every validity value,
     * including the first, goes to onSubscriptionChanged.
     */
    public void observeBillingState() {
        disposables.add(
                PurchaseManager.getInstance()
                        .getAnyValid()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .subscribe(this::onSubscriptionChanged)
        );
    }

    /**
     * Keeps the application ready flag and the stored verified flag in step with billing. Losing
     * validity also calls switchToUnlimited, so content is requested again once validity returns.
     */
    private void onSubscriptionChanged(Boolean subscribed) {
        Log.d("userState", "state : " + subscribed + "viewModel id : " + this.hashCode());
        if (subscribed) {
            PicassoApplication.getInstance().setReady(true);
            userRepository.getVerifiedUser().set(true);
        } else {
            PicassoApplication.getInstance().setReady(false);
            userRepository.getVerifiedUser().set(false);
            switchToUnlimited();
        }
    }

    /**
     * Clears any earlier wait first, so repeated calls leave a single pending subscription. It
     * logs each validity value, waits for the first true one, and hands it to onUnlimitedStep2.
     */
    public void switchToUnlimited() {
        Log.d("toUnlimitedChange", "Step 1viewmodel id : " + this.hashCode());
        unlimitedDisposables.clear();
        unlimitedDisposables.add(
                PurchaseManager.getInstance()
                        .getAnyValid()
                        .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .doOnNext(MainViewModel::logVerified)
                        .filter(MainViewModel::isVerified)
                        .take(1L)
                        .subscribe(this::onUnlimitedStep2)
        );
    }

    private static void logVerified(Boolean verified) {
        Log.d("toUnlimitedChange", "isVerified " + verified);
    }

    private static boolean isVerified(Boolean verified) {
        return verified;
    }

    /**
     * Only true reaches this method because of the filter before take(1). It requests viewType 1
     * content and then clears the container, which disposes this finished subscription.
     */
    private void onUnlimitedStep2(Boolean flag) {
        Log.d("toUnlimitedChange", "Step 2viewmodel id : " + this.hashCode() + "flag : " + flag);

        if (flag) {
            Log.d("toUnlimitedChange", "Step 3viewmodel id : " + this.hashCode());
            Log.d("isEnd_recognizedUnlimit", "unlimited audioFocusRequestviewmodel id" + this.hashCode());
            requestLatest(1);
            unlimitedDisposables.clear();
        }
    }

    /**
     * combineLatest emits only after all nine sources have emitted, and the five list sources drop
     * empty lists. So nothing reaches handleFlowResult while sections, categories, visible
     * collections, pixel items or item collections are empty. After that, a new value from any
     * source is combined with the latest values of the others. Clearing refreshDisposables first
     * keeps a single combined chain on the application-owned container.
     */
    public void combineAllSources() {
        this.refreshDisposables.clear();
        // Banner lists of equal size count as unchanged, so a banner change that keeps the count
        // does not recombine. Bursts are debounced by pageSize milliseconds, 200 or 50, so only
        // the last snapshot of a burst is handled, on the computation scheduler. Errors end the
        // chain and go to errorSubject.
        this.refreshDisposables.add(
                Flowable.combineLatest(
                        sectionRepository
                                .loadSections()
                                .filter(MainViewModel::hasSections)
                                .doOnNext(this::logSectionCount),
                        pixelItemRepository
                                .loadCategories()
                                .filter(MainViewModel::hasCategories)
                                .doOnNext(this::logCategoryCount),
                        collectionRepository
                                .getVisibleCollections()
                                .filter(MainViewModel::hasCollections)
                                .doOnNext(this::logCollectionCount),
                        pixelItemRepository
                                .loadPixelItems()
                                .filter(MainViewModel::hasPixelItems)
                                .doOnNext(this::logPixelItemCount),
                        collectionRepository
                                .getAllItemCollections()
                                .filter(MainViewModel::hasItemCollections)
                                .doOnNext(this::logItemCollectionCount),
                        subscriptionClient
                                .getAnyValid()
                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .distinctUntilChanged()
                                .doOnNext(this::logSubscriptionState),
                        bannerRepository
                                .getAllBanners()
                                .distinctUntilChanged(MainViewModel::sameSize)
                                .doOnNext(this::logBannerCount),
                        publishRepository
                                .getAllInfos()
                                .doOnNext(this::logPublishInfoCount),
                        PicassoApplication.getInstance().getCountSubject()
                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                .distinctUntilChanged()
                                .doOnNext(this::logMessageFromPreview),
                        MainViewModel::buildFlowResult
                )
                        .subscribeOn(Schedulers.io())
                        .debounce(pageSize, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.computation())
                        .subscribe(this::handleFlowResult, errorSubject::accept)
        );
    }

    /**
     * The has* filters treat an empty list as not yet loaded; see combineAllSources.
     */
    private static boolean hasSections(List sections) {
        return sections.size() > 0;
    }

    private void logSectionCount(List sections) {
        Log.d("eachFlowCount_1", "sectionCount " + sections.size() + " ViewModel ID : " + this.hashCode());
    }

    private static boolean hasCategories(List categories) {
        return categories.size() > 0;
    }

    private void logCategoryCount(List categories) {
        Log.d("eachFlowCount_2", "categoryCount " + categories.size() + " ViewModel ID : " + this.hashCode());
    }

    private static boolean hasCollections(List collections) {
        return collections.size() > 0;
    }

    private void logCollectionCount(List collections) {
        Log.d("eachFlowCount_3", "collectionCount " + collections.size() + " ViewModel ID : " + this.hashCode());
    }

    private static boolean hasPixelItems(List pixelItems) {
        return pixelItems.size() > 0;
    }

    private void logPixelItemCount(List pixelItems) {
        Log.d("eachFlowCount_4", "pixelItemCount " + pixelItems.size() + " ViewModel ID : " + this.hashCode());
    }

    private static boolean hasItemCollections(List itemCollections) {
        return itemCollections.size() > 0;
    }

    private void logItemCollectionCount(List itemCollections) {
        Log.d("eachFlowCount_5", "itemCollectionCount " + itemCollections.size() + " ViewModel ID : " + this.hashCode());
    }

    private void logSubscriptionState(Boolean subscriptionState) {
        Log.d("eachFlowCount_6", "subscriptionState " + subscriptionState + " ViewModel ID : " + this.hashCode());
    }

    /**
     * Comparer for distinctUntilChanged where equal sizes mean no change. For example, [A,B]
     * followed by [C,D] is dropped.
     */
    private static boolean sameSize(List old, List newer) {
        return old.size() == newer.size();
    }

    private void logBannerCount(List banners) {
        Log.d("eachFlowCount_7", "bannerCount " + banners.size() + " ViewModel ID : " + this.hashCode());
    }

    private void logPublishInfoCount(List publishInfo) {
        Log.d("eachFlowCount_8", "publishInfo " + publishInfo.size() + " ViewModel ID : " + this.hashCode());
    }

    private void logMessageFromPreview(Integer previewInMessage) {
        Log.d("eachFlowCount_9", "messageFromPreviewPage " + previewInMessage + " ViewModel ID : " + this.hashCode());
    }

    /**
     * Packs the latest value of each source into a new MainDataComponent, in the order
     * combineLatest passes them.
     */
    private static MainDataComponent buildFlowResult(
            List sections,
            List categories,
            List collections,
            List pixelItemList,
            List itemCollections,
            Boolean subscriptionState,
            List banners,
            List publishInfoList,
            Integer messageFromPreviewPage){
        Log.d("eachFlowCount", "============================================");
        MainDataComponent flowData = new MainDataComponent();
        flowData.setSections(sections);
        flowData.setCategories(categories);
        flowData.setCollections(collections);
        flowData.setPixelItems(pixelItemList);
        flowData.setItemCollections(itemCollections);
        flowData.setSubscribed(subscriptionState);
        flowData.setBanners(banners);
        flowData.setPublishInfos(publishInfoList);
        flowData.setPreviewMessage(messageFromPreviewPage);
        return flowData;
    }

    /**
     * Routes one combined snapshot. When the application is ready, only viewType 1 sections are
     * mapped, into the unlimited list. Otherwise viewType 0 sections feed the free list and
     * viewType 2 sections feed the preview list. Each branch runs prepareFlowData again. A mapping
     * exception is only logged and nothing is emitted for that branch.
     */
    private void handleFlowResult(MainDataComponent flowData) {
        // For example, the fifth snapshot resets the count to 0 and sets pageSize to 50, but the
        // debounce uses 50 only after combineAllSources is called again.
        refreshCount++;
        if (refreshCount > 4) {
            refreshCount = 0;
            pageSize = 50;
        }

        List<SectionAsDBEntity> allSections = flowData.getSections();

        Log.d("userState", "state when setting ViewData : " + PicassoApplication.getInstance().isReady() + "viewModel id : " + this.hashCode());
        if (PicassoApplication.getInstance().isReady()) {
            List<SectionAsDBEntity> unlimitSections = new ArrayList<>();
            for (int i = 0; i < allSections.size(); i++) {
                SectionAsDBEntity section = allSections.get(i);
                if (section.getViewType() == 1) {
                    unlimitSections.add(section);
                }
            }
            // With no unlimited sections nothing is emitted, so observers keep the previous
            // unlimited list.
            if (unlimitSections.size() > 0) {
                MainDataComponent filteredFlowData = prepareFlowData(flowData);
                try {
                    List<SectionViewData> listValue = HomeSectionMapper.map(
                            unlimitSections,
                            filteredFlowData.getCategories(),
                            filteredFlowData.getCollections(),
                            filteredFlowData.getPixelItems(),
                            filteredFlowData.getBanners(),
                            filteredFlowData.getPublishInfos(),
                            userId
                    );
                    unlimitedListSubject.accept(listValue);
                    Log.d("handleLatestVM_Unlimit", "listValue set!!!!!!" + listValue.size() + " ViewModel ID : " + this.hashCode());
                } catch (Exception e) {
                    Log.d("handleLatestVM_Unlimit", "Exception occured!!!");
                }
            }
        } else {
            List<SectionAsDBEntity> freeSection = new ArrayList<>();
            List<SectionAsDBEntity> previewSection = new ArrayList<>();
            for (int i = 0; i < allSections.size(); i++) {
                SectionAsDBEntity section = allSections.get(i);
                if (section.getViewType() == 0) {
                    freeSection.add(section);
                } else if (section.getViewType() == 2) {
                    previewSection.add(section);
                }
            }
            // The preview mode flag only moves while free sections exist. A message that arrives
            // with no free sections leaves inPreviewMode as it was.
            if (freeSection.size() > 0) {
                // Preview message 1 enters preview mode, message 2 leaves it
                if (flowData.getPreviewMessage() == 1) inPreviewMode = true;
                // Trace: message 1 sets the mode and skips the free list. A following 2 still
                // skips it and then clears the mode. A following 0 or 3 emits it. Messages 0 and 3
                // emit even while the mode is set.
                if (!inPreviewMode || flowData.getPreviewMessage() == 3 || flowData.getPreviewMessage() == 0) {
                    MainDataComponent filteredFlowData = prepareFlowData(flowData);
                    try {
                        List<SectionViewData> listValue = HomeSectionMapper.map(
                                freeSection,
                                filteredFlowData.getCategories(),
                                filteredFlowData.getCollections(),
                                filteredFlowData.getPixelItems(),
                                filteredFlowData.getBanners(),
                                filteredFlowData.getPublishInfos(),
                                userId
                        );
                        // The update count is set to 0 before a free emission and to 1 before a
                        // preview emission.
                        PicassoApplication.getInstance().setUpdateCount(0);
                        freeListSubject.accept(listValue);
                        Log.d("handleLatestVM_Free", "listValue set!!!!!!" + listValue.size() + "  Thread ID : " + Thread.currentThread().getId() + " ViewModel ID : " + this.hashCode());
                    } catch (Exception e) {
                        Log.d("handleLatestVM_Free", "Exception occured!!!  Thread ID : " + Thread.currentThread().getId());
                    }
                }

                if (flowData.getPreviewMessage() == 2) inPreviewMode = false;
            }

            if (previewSection.size() > 0) {
                // Preview sections are mapped only while the message is 1. Each preview emission
                // is followed by an event on the application event LiveData.
                if (flowData.getPreviewMessage() == 1) {
                    MainDataComponent filteredFlowData = prepareFlowData(flowData);
                    try {
                        List<SectionViewData> listValue = HomeSectionMapper.map(
                                previewSection,
                                filteredFlowData.getCategories(),
                                filteredFlowData.getCollections(),
                                filteredFlowData.getPixelItems(),
                                filteredFlowData.getBanners(),
                                filteredFlowData.getPublishInfos(),
                                userId
                        );
                        PicassoApplication.getInstance().setUpdateCount(1);
                        previewListSubject.accept(listValue);

                        Log.d("handleLatestVM_Preview", "(preview in free) listValue set!!!!!!" + listValue.size() + "  Thread ID : " + Thread.currentThread().getId() + " ViewModel ID : " + this.hashCode());
                        PicassoApplication.getInstance().getEventLiveData().accept(Unit.INSTANCE);
                    } catch (Exception e) {
                        Log.d("handleLatestVM_Preview", "Exception occured!!!");
                    }
                }
            }
        }
    }

    /**
     * Rebuilds category and collection membership in place. Each category and collection in the
     * snapshot has its item list emptied and then refilled with every version-eligible item linked
     * to it. The lists written back into the component are this view model's own categories and
     * collections lists. The next call clears those lists, so the mapping must finish before
     * prepareFlowData runs again.
     */
    public MainDataComponent prepareFlowData(MainDataComponent components) {
        long startTime = System.currentTimeMillis();
        String appVersion = PicassoApplication.getVersionName();
        List<Category> allCategories = components.getCategories();
        List<Collection> allCollections = components.getCollections();
        List<PixelItem> allPixelItems = components.getPixelItems();
        List<ItemCollection> allItemCollections = components.getItemCollections();
        this.categories.clear();
        this.collections.clear();
        this.pixelItems.clear();
        categoryMap.clear();
        collectionMap.clear();
        for (Category category : allCategories) {
            category.getPixelItemList().clear();
            categoryMap.put(category.getCategorySeq(), category);
        }

        for (Collection collection : allCollections) {
            collection.getPixelItemList().clear();
            collectionMap.put(collection.getCollectionSeq(), collection);
        }
        boolean isValid = components.isSubscribed();
        int currentPageIndex;
        // Preview message 1 selects page 1. Any other value, whether 0, 3 or something else,
        // selects page 0.
        if(components.getPreviewMessage() == 1){
            currentPageIndex = 1;
        } else if(components.getPreviewMessage() == 0 || components.getPreviewMessage() == 3){
            currentPageIndex = 0;
        } else {
            currentPageIndex = 0;
        }

        boolean pixelLocked;

        for (int i = 0; i < allPixelItems.size(); i++) {
            PixelItem pixelItem = allPixelItems.get(i);
            // Evaluates as (!isValid && page 0) ? false : true. Items are marked false only for a
            // non-subscribed user on page 0; a subscribed user or message 1 gives true.
            pixelLocked = !isValid && (currentPageIndex == 0) ? false : true;
            pixelItem.setSubscribeUserState(pixelLocked);
            // An item is linked only when it has no minimum version or its minimum is at most the
            // running app version name. Other items keep their flag but join no category or
            // collection.
            if (TextUtils.isEmpty(pixelItem.getMinVersion()) || VersionUtils
                    .isVersionAtMost(pixelItem.getMinVersion(), appVersion)) {
                List<ItemCategoryInfo> itemCategoryInfos = pixelItem.getCategories();
                for (int j = 0; j < itemCategoryInfos.size(); j++) {

                    ItemCategoryInfo itemCategoryInfo = itemCategoryInfos.get(j);
                    // Category links whose seq is missing from the snapshot are skipped. For an
                    // item in several categories, the belonged id and sort order fields keep the
                    // last category's values, while the map keeps one entry per category id.
                    Category category = categoryMap.get(itemCategoryInfo.getCategorySeq());
                    if (category == null) {
                        continue;
                    }
                    List<PixelItem> pixelItemList = category.getPixelItemList();
                    pixelItem.setBelongedCategoryId(category.getCategoryId());
                    pixelItem.setSortOrderInCategory(itemCategoryInfo.getSortOrder());
                    pixelItem.getBelongedCategoryAndPixelItemSortOrderHashMap()
                            .put(category.getCategoryId(), itemCategoryInfo.getSortOrder());
                    pixelItemList.add(pixelItem);
                }

                // Scans every item-collection row for each item, so the cost grows as items times
                // rows. Rows whose collection is not among the visible collections are skipped.
                for (ItemCollection itemCollection : allItemCollections) {
                    if (itemCollection.getItemId().equals(pixelItem.getItemId())
                            && (TextUtils
                            .isEmpty(pixelItem.getMinVersion()) || VersionUtils
                            .isVersionAtMost(pixelItem.getMinVersion(), appVersion))) {
                        Collection collection = collectionMap.get(itemCollection.getCollectionSeq());
                        if (collection == null) {
                            continue;
                        }
                        List<PixelItem> pixelItemList = collection.getPixelItemList();
                        pixelItem.getBelongedCollectionAndPixelItemSortOrderHashMap()
                                .put(collection.getCollectionId(), itemCollection.getSortOrder());
                        pixelItemList.add(pixelItem);
                    }
                }
            }
        }

        // Categories are ordered by their sort order; collections keep the iteration order of
        // collectionMap.
        categories.addAll(categoryMap.values());
        categories = Stream.of(categories)
                .sortBy((com.annimon.stream.function.Function<Category, Integer>) Category::getSortOrder)
                .toList();

        // Each category's and collection's item list is then handed, with its id, to
        // PixelItemStore for sorting.
        Stream.of(categories)
                .forEach(MainViewModel::saveCategory);

        collections.addAll(collectionMap.values());

        Stream.of(collections)
                .forEach(MainViewModel::saveCollection);
        Log.d(TAG, "convert pixelItem latency " + (System.currentTimeMillis() - startTime));
        components.setCategories(categories);
        components.setCollections(collections);
        components.setPixelItems(allPixelItems);

        return components;
    }

    private static void saveCategory(Category category) {
        if (category.getPixelItemList() != null) {
            PixelItemStore.sortItemsByIntMap(category.getPixelItemList(), category.getCategoryId());
        }
    }

    private static void saveCollection(Collection collection) {
        if (collection.getPixelItemList() != null) {
            PixelItemStore.sortItemsByLongMap(collection.getPixelItemList(),
                    collection.getCollectionId());
        }
    }

    /**
     * Shuffles in place and returns the same list. Lists that ListUtils reports as empty pass
     * through unshuffled.
     */
    private List<Banner> shuffleBanners(List<Banner> banners) {
        if (ListUtils.isNotEmpty(banners)) {
            Collections.shuffle(banners);
        }
        return banners;
    }

    /**
     * Compares against the last value of currentBannersLiveData. A null current value or null
     * argument counts as empty, and a size difference counts as a change. Otherwise the lists are
     * compared position by position with equals. Because the input was shuffled, the same banners
     * in a new order count as changed: [A,B] followed by [B,A] returns true.
     */
    private boolean bannersChanged(List<Banner> banners) {
        List<Banner> oldBanners = (List<Banner>) Optional.ofNullable(currentBannersLiveData)
                .map((com.annimon.stream.function.Function<MutableLiveData<List<Banner>>, List>) LiveData::getValue)
                .orElse(Collections.emptyList());
        List<Banner> newBanners = Optional.ofNullable(banners)
                .orElse(Collections.emptyList());
        if (oldBanners.size() != newBanners.size()) {
            return true;
        }
        for (int i = 0; i < oldBanners.size(); i++) {
            Banner oldOne = oldBanners.get(i);
            Banner newOne = newBanners.get(i);
            if (!oldOne.equals(newOne)) {
                return true;
            }
        }
        return false;
    }

    private void updateBanners(List<Banner> banners) {
        if (bannersChanged(banners)) {
            currentBannersLiveData.postValue(banners);
        }
    }

    public void selectViewType(int position) {
        statTracker.sendCategorySeeAll(position);
    }

    public void setPreviewTarget(String bannerIndex) {
        statTracker.sendBannerClick(bannerIndex);
    }

    /**
     * Item ids that begin with this literal prefix are looked up by key in findPixelItem instead
     * of by id.
     */
    public boolean isImportItem(String itemId) {
        return CharSequenceUtils.startsWith(itemId, "pixel_import_item");
    }

    public PixelItem findPixelItem(String itemId) {
        if (isImportItem(itemId)) {
            return pixelItemRepository.findPixelItemByKey(itemId);
        }
        return pixelItemRepository.findPixelItemById(itemId);
    }

    public Category findCategory(int categorySeq) {
        return pixelItemRepository.findCategoryByPosition(categorySeq);
    }

    /**
     * Takes the first emission of the collection stream. If the stream completes without emitting,
     * the Single fails with NoSuchElementException.
     */
    public Single<Collection> findCollection(int collectionSeq) {
        return collectionRepository
                .getCollectionWithItemsBySeq(collectionSeq)
                .firstElement()
                .toSingle();
    }

    /**
     * Acts only when the intent's data URI has the scheme compared here. SchemeParser handles it
     * first, and if that returns false the URI is reopened as an ACTION_VIEW intent from the given
     * activity. A null URI or any other scheme does nothing.
     */
    public void dispatchScheme(Intent intent, Activity activity) {
        final Uri uri = intent.getData();
        final boolean pabloScheme = uri != null && TextUtils
                .equals(uri.getScheme(), "pablo");
        if (pabloScheme) {
            CrashLogger.debug(TAG, "dispatchScheme: uri " + uri.toString());
        }
        if (uri != null && pabloScheme) {
            CrashLogger.debug(TAG, "dispatchScheme: uri " + uri.toString());
            boolean result = SchemeParser.handleScheme(uri);

            if (!result) {
                Intent activityIntent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(activityIntent);
            }
        }
    }

    /**
     * Only logs the selection with the content-type label from DimensionType.
     */
    public void downloadPixel(PixelItem item) {
        eventLogger
                .selectItemHome(item.getItemId(), DimensionType.labelFor(item.getContentsType()));
    }

    /**
     * Returns without logging when the holder lacks either the collection or the item.
     */
    public void downloadCollectionPixel(SelectedItemHolder itemWrapper) {
        if (itemWrapper.getCollection() == null || itemWrapper.getPixelItem() == null) {
            return;
        }

        eventLogger.selectItemInCollectionHome(
                itemWrapper.getCollection().getCollectionSeq(),
                itemWrapper.getPixelItem().getItemId(),
                DimensionType.labelFor(itemWrapper.getPixelItem().getContentsType()));
    }

    public void selectCollection(Collection collection) {
        eventLogger.selectCollectionHome(collection.getCollectionSeq());
    }

    /**
     * Only logs the see-all category list event.
     */
    public void clearCache() {
        eventLogger.selectSeeAllCategoryListHome();
    }

    public void selectCategory(Category category) {
        eventLogger.selectSeeAllCategoryHome(category.getCategorySeq());
    }

    public void deselectCategory(Category category) {
        eventLogger.selectCategoryHome(category.getCategorySeq());
    }

    /**
     * When the coupon repository reports 2 as seen, it stores 1 as the tutorial pref and returns
     * false. Otherwise it returns true only while both the tooltip and tutorial prefs are 0, so
     * once the stored tutorial value is 1, later calls return false on either path.
     */
    public boolean isLimitReached() {
        if (couponRepository.isSeen(2)) {
            CommonPrefs.getPrefs().setShowTutorial(1);
            return false;
        }
        return CommonPrefs.getPrefs().getShowTooltip() == 0 && CommonPrefs.getPrefs().getShowTutorial() == 0;
    }

    /**
     * Returns SyncManager's not-logged-in state unchanged; startPixelRequest sets it to logged in.
     */
    public boolean isPixelReady() {
        if (syncManager.isNotLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }

    public void startPixelRequest() {
        syncManager.setLoggedIn(true);
    }


    /**
     * Runs the search on the io scheduler for each list. The callable always returns a string,
     * either the first unfinished id or an empty one, and errors are dropped.
     */
    private void fetchFirstUnfinishedPixel(List<PixelItem> itemList) {
        disposables.add(
                Maybe.fromCallable(() -> findFirstUnfinishedId(itemList))
                        .subscribeOn(Schedulers.io())
                        .subscribe(firstPixelIdLiveData::postValue, MainViewModel::ignoreError)
        );
    }

    /**
     * Finds the first item, in list order, whose percentage is not exactly 100. For example,
     * percentages 100, 42.5 and 0 return the second item's id.
     */
    private static String findFirstUnfinishedId(List itemList) {
        for (PixelItem item : (List<PixelItem>) itemList) {
            if (item.getPercentage() != 100) {
                return item.getItemId();
            }
        }
        return "";
    }

    /**
     * Returns the previous flag and stores the new one atomically. If two callers both pass false
     * after the flag was armed, only one of them sees true.
     */
    public boolean swapWaiting(boolean waiting) {
        return this.waiting.getAndSet(waiting);
    }

    /**
     * Each call adds a subscription that checkPercentages disposes after its first list, so the
     * repair runs once per call.
     */
    public void observePercentages() {
        percentageDisposables.add(
                pixelItemRepository.loadSelectedPixelItems()
                        .subscribe(this::checkPercentages)
        );
    }

    /**
     * Repairs items stored at 0 percent from their saved drawing. The summary is loaded by item id
     * plus a fixed suffix. If any pixels are filled, the percentage becomes filled over total
     * times 100 (250 of 1000 gives 25.0) and the item is saved. Items above 0 are left untouched.
     */
    private void checkPercentages(List<PixelItem> items) {
        for (PixelItem item : items) {
            Log.d("percentageCheck1", "item ID : " + item.getItemId());
            if (item.getPercentage() == 0) {
                Log.d("percentageCheck2", "item(Zero Percent) ID : " + item.getItemId());

                PixelDrawingItem drawingItem = PixelDrawingDb
                        .loadItemSummary(item.getItemId() + "_drawingItem_0");
                if (drawingItem != null && drawingItem.getNumOfCurrentPixels() > 0) {
                    float currentProgress = (float) drawingItem.getNumOfCurrentPixels() / (float) drawingItem.getNumOfPixels() * 100f;
                    item.setPercentage(currentProgress);
                    pixelItemRepository.savePixelItem(item);
                }
            }
        }
        percentageDisposables.clear();
    }

    /**
     * Verified users never see the page. Others see it when the stored last-shown time falls on a
     * different day from now, as DateUtil judges it.
     */
    public boolean shouldShowFirstPage() {
        long lastTime = (Long) userRepository.getUnlimitedPreviewShown().get();
        long currentTime = System.currentTimeMillis();
        boolean isVerified = (Boolean) userRepository.getVerifiedUser().get();
        Log.d("FirstPageTest","isVerified : "+isVerified);
        if (isVerified) {
            Log.d("FirstPageTest","case 1");
            return false;
        } else if (DateUtil.isDifferentDay(lastTime, currentTime) == true) {
            Log.d("FirstPageTest","case 2");
            return true;
        } else {
            Log.d("FirstPageTest","case 3");
            return false;
        }
    }

    /**
     * Used where errors are deliberately dropped, as in fetchFirstUnfinishedPixel.
     */
    private static void ignoreError(Throwable throwable) {

    }

    /**
     * Used by refreshLatest, whose error consumer still signals finishedProcessor.
     */
    private static void ignoreErrorQuietly(Throwable throwable) {

    }


}
