/*
 * Holds gallery state that fragments share and forwards gallery actions to repositories and the
 * event logger. Observers reach the RxJava subjects and LiveData through getters. This class
 * itself emits only on refreshSignal; callers write loginStateSignal, pageCountSignal, pageEvents
 * and loadedIds. The repository, store, session and logger fields are never assigned here, so they
 * must be set before any method that uses them. Subscriptions collect in disposables, which
 * onCleared disposes.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.publish.PublishRepository;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;

import java.util.HashSet;
import java.util.Set;

public class GalleryOverallViewModel extends AndroidViewModel {

    private static final String TAG = "GalleryOverallViewModel";

    /**
     * After onCleared disposes this container, RxJava disposes any subscription added later right
     * away, so refresh() has no lasting effect on a cleared model.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    PublishRepository publishRepository;
    GalleryRepository galleryRepository;
    PixelItemRepository pixelStore;
    UserRepository userSession;
    LoginStore loginStateSource;
    EventLogger actionRecorder;

    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private io.reactivex.subjects.PublishSubject<Unit> refreshSignal = io.reactivex.subjects.PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a fragment that
     * subscribes late still sees the current value; refreshSignal, a PublishSubject, reaches only
     * those subscribed when it fires.
     */
    private io.reactivex.subjects.BehaviorSubject<Boolean> loginStateSignal = io.reactivex.subjects.BehaviorSubject.create();
    private io.reactivex.subjects.BehaviorSubject<Integer> pageCountSignal = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * A raw set of tab values that marks pages which finished their first load; the popular
     * fragment adds its tab value and its login trigger tests membership with equals.
     */
    private Set loadedIds = new HashSet<>();
    private ConsumerLiveData<Integer> pageEvents = new ConsumerLiveData<>();

    /**
     * Updated on each login-state emission, false as well as true, because it is stored before the
     * true-only filter; it stays false until refresh() has run.
     */
    private boolean loggedIn = false;

    public GalleryOverallViewModel(Application application) {
        super(application);
    }

    public PublishRepository getPublishRepository() {
        return publishRepository;
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public io.reactivex.subjects.PublishSubject<Unit> getRefreshSignal() {
        return refreshSignal;
    }

    public io.reactivex.subjects.BehaviorSubject<Boolean> getLoginStateSignal() {
        return loginStateSignal;
    }

    public io.reactivex.subjects.BehaviorSubject<Integer> getPageCountSignal() {
        return pageCountSignal;
    }

    public Set getLoadedIds() {
        return loadedIds;
    }

    public ConsumerLiveData<Integer> getPageEvents() {
        return pageEvents;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void refresh() {
        subscribeLoginState();
    }

    public io.reactivex.Maybe<?> loadItemPage(GalleryItemRow row, int likedCount) {
        return galleryRepository.reportItem(row.getGalleryItem().getItemId(), likedCount, "");
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        disposables.dispose();
    }

    // Stores the login state and, once logged in, emits a refresh signal.
    private void subscribeLoginState() {
        // Errors end this subscription silently through ignoreError, so after a failure of the
        // login stream no further refresh signals come until refresh() is called again.
        disposables.add(
                loginStateSource.isLoggedIn()
                        .doOnNext(flag -> setLoggedIn(flag))
                        .filter((io.reactivex.functions.Predicate<Boolean>) Boolean::booleanValue)
                        .map(flag -> toVoidResult(flag))
                        .doOnNext(unit -> emitRefresh(unit))
                        .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), GalleryOverallViewModel::ignoreError)
        );
    }

    private void setLoggedIn(Boolean flag) {
        loggedIn = flag;
    }

    private static Unit toVoidResult(Boolean flag) {
        return Unit.INSTANCE;
    }

    private void emitRefresh(Unit unit) {
        refreshSignal.onNext(Unit.INSTANCE);
    }

    private static void ignoreError(Throwable error) {
    }

    public void requestLogin() {
        userSession.setLoggedIn();
    }

    /**
     * Only logs an analytics event chosen by list type, always with the 2D dimension label; any
     * other list type logs nothing.
     */
    public void loadCategory(GalleryListType listType, String galleryId) {
        if (listType == GalleryListType.POPULAR) {
            actionRecorder.selectItemGalleryPopular(galleryId, Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
        } else if (listType == GalleryListType.RECENT) {
            actionRecorder.selectItemGalleryLatest(galleryId, Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
        } else if (listType == GalleryListType.LIKE) {
            actionRecorder.selectItemGalleryLike(galleryId, Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
        }
    }

    /**
     * This method and unlikeItem only record an analytics event for the given user sequence;
     * neither calls a repository.
     */
    public void likeItem(long userSeq) {
        actionRecorder.selectGalleryCurator(userSeq);
    }

    public void unlikeItem(long userSeq) {
        actionRecorder.selectGalleryUserDetail(userSeq);
    }

    public void recordView(String userIdx) {
        actionRecorder.selectItemGalleryUserDetail(userIdx, Dimensions.DimensionType.labelFor(Dimensions.DimensionType.TYPE_2D.getValue()));
    }

    public io.reactivex.Maybe<?> fetchComments(GalleryItem galleryItem) {
        return galleryRepository.saveItemAsync(galleryItem);
    }

    /**
     * True raises the session's like count and false lowers it; the popular fragment passes the
     * row's liked flag after a successful like.
     */
    public void setAutoRefresh(boolean checked) {
        if (checked) {
            userSession.increaseLikeCount();
        } else {
            userSession.decreaseLikeCount();
        }
    }

    // Fails when offline; otherwise returns the stored item or builds a new one.
    public io.reactivex.Maybe<PixelItem> loadPixelItem(GalleryItemRow item) {

        // Offline means both connectivity checks are false; the bare Throwable reaches the
        // subscriber's error callback, which the popular fragment shows as a toast.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            return io.reactivex.Maybe.error(new Throwable());
        }

        PixelItem localItem = findLocalItem(item);
        if (localItem != null) {
            return io.reactivex.Maybe.just(localItem);
        } else {
            return galleryRepository.confirmSuccess(item.getGalleryItem().getItemId())
                    .map(result -> buildLocalItem(item, result));
        }
    }

    private PixelItem buildLocalItem(GalleryItemRow item, Boolean result) {
        // On true the row becomes a 2D PixelItem at scale 1 with the gallery paths, the gif flag
        // and the current time; fromGallery and imported are always opposite, set by whether the
        // row has publish info. The item goes to pixelStore.deletePixelItem before it is returned.
        if (result) {
            com.tencent.mm.opensdk.utils.Log.d("recentgiftest", item.getGalleryItem().getItemId());

            PixelItem newLocalItem = new PixelItem();
            newLocalItem.setItemId(item.getGalleryItem().getItemId());
            newLocalItem.setDisplayScale(1f);
            newLocalItem.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
            newLocalItem.setCoverPath(item.getGalleryItem().getCoverPath());
            newLocalItem.setFilePath(item.getGalleryItem().getFilePath());
            newLocalItem.setFromGallery(item.getPublishInfo() == null);
            newLocalItem.setImported(item.getPublishInfo() != null);
            newLocalItem.setUsedTimestamp(System.currentTimeMillis());
            newLocalItem.setGif(item.getGalleryItem().isGif());

            pixelStore.deletePixelItem(newLocalItem);
            return newLocalItem;
        } else {
            // On false the result has an empty item id, which the popular fragment treats as an
            // already deleted item and shows a message instead of opening it.
            PixelItem newLocalItem = new PixelItem();
            newLocalItem.setItemId("");
            return newLocalItem;
        }
    }

    /**
     * The key is the publish info's local item id when present and non-empty, otherwise the
     * gallery item id; publish info with an empty local id falls back to the gallery id. A null
     * result sends loadPixelItem on to the repository.
     */
    public PixelItem findLocalItem(GalleryItemRow from) {
        if (from.getPublishInfo() == null || TextUtils.isEmpty(from.getPublishInfo().getLocalItemId())) {
            return pixelStore.findPixelItemByKey(from.getGalleryItem().getItemId());
        } else {
            return pixelStore.findPixelItemByKey(from.getPublishInfo().getLocalItemId());
        }
    }

    /**
     * Forwards the requested state unchanged; the popular fragment passes the opposite of the
     * row's current liked flag.
     */
    public io.reactivex.Maybe<Boolean> setLiked(GalleryItem galleryItem, boolean newValue) {
        return galleryRepository.likeItem(galleryItem.getItemId(), newValue);
    }
}
