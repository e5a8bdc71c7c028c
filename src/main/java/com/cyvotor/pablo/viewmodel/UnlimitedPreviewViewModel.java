/*
 * Backs an unlimited-preview screen. It calls SyncManager's latest-item checks with
 * PixelItemStore's last modification time, records whether the load succeeded and the premium flag
 * from the sectioned check, and decides from coupon and preference state whether a preview may be
 * shown. Collaborator fields are set from outside. loadPreviews keeps its subscription in
 * disposables, while requestPreview leaves subscribing to the caller.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.util.Log;

import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.common.SyncManager;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelItemStore;

public class UnlimitedPreviewViewModel extends AndroidViewModel {
    SyncManager syncManager;
    CouponBO couponManager;
    UserRepository userRepository;
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * loaded is true after the latest loadPreviews check succeeded and false after one failed, and
     * false before any load.
     */
    boolean loaded;
    boolean unlocked;
    /**
     * Holds the Boolean from the last successful requestPreview.
     */
    private boolean premiumActive;
    private com.jakewharton.rxrelay2.PublishRelay<Unit> dismissSubject = com.jakewharton.rxrelay2.PublishRelay.create();
    public UnlimitedPreviewViewModel(Application application) {
        super(application);
    }

    public boolean isPremiumActive() {
        return (premiumActive);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public io.reactivex.Maybe<?> requestPreview(int style, String baseUrl) {
        // The flag changes only once the caller subscribes and the check succeeds; errors leave it
        // as it was.
        return syncManager.checkLatestWithSection(PixelItemStore.getLastItemModifiedAt(), style, baseUrl)
                .doOnSuccess(this::setPremiumActive);
    }

    private void setPremiumActive(Boolean premiumActive) {
        this.premiumActive = premiumActive;
    }

    public void logInjection() {
        Log.d("unlimitViewmodel", "injected");
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes pending loads but keeps the composite usable for later calls.
        disposables.clear();
    }

    public void loadPreviews(int style){
        com.tencent.mm.opensdk.utils.Log.d("previewApi", "requestlatest viewType" + style);

        // Each call adds a new subscription. The emitted Boolean is ignored: only success or
        // failure sets loaded, and the error is then swallowed.
        disposables.add(syncManager.checkLatest(PixelItemStore.getLastItemModifiedAt(),
                style,
                true)
                .doOnSuccess(this::markLoaded)
                .doOnError(this::markLoadFailed)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), UnlimitedPreviewViewModel::ignorePreviewError));

    }

    private void markLoaded(Boolean premium) {
        loaded = true;
    }

    private void markLoadFailed(Throwable error) {
        loaded = false;
    }

    public void saveTimestamp(long unlimitedPreviewShown) {
        // The long is boxed and stored in the user repository's unlimited-preview-shown value.
        userRepository.getUnlimitedPreviewShown().set(Long.valueOf(unlimitedPreviewShown));
    }

    public boolean canPreview() {
        // Once coupon 2 is seen, the tutorial preference is set to 1 and false is returned. That
        // write also makes the final check fail on later calls. Example: tooltip 0 and tutorial 0
        // give true, while tutorial 1 gives false.
        if (couponManager.isSeen(2)) {
            CommonPrefs.getPrefs().setShowTutorial(1);
            return false;
        }
        return CommonPrefs.getPrefs().getShowTooltip() == 0 && CommonPrefs.getPrefs().getShowTutorial() == 0;
    }

    private static void ignorePreviewError(Throwable error) {
        // ignore
    }

}
