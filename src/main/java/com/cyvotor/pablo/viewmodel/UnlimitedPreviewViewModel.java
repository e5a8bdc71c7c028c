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
    SyncManager previewApi;
    CouponBO couponManager;
    UserRepository userManager;
    io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();
    boolean loaded;
    boolean unlocked;
    private boolean premiumActive;
    private com.e.b.c<Unit> dismissSubject = com.e.b.c.a();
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

    public io.reactivex.l<?> requestPreview(int style, String baseUrl) {
        return previewApi.checkLatestWithSection(PixelItemStore.getLastItemModifiedAt(), style, baseUrl)
                .c(this::setPremiumActive);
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
        disposables.a();
    }

    public void loadPreviews(int style){
        com.g.a.a.g.b_2.a("previewApi", "requestlatest viewType" + style);

        disposables.a(previewApi.checkLatest(PixelItemStore.getLastItemModifiedAt(),
                style,
                true)
                .c(this::markLoaded)
                .a(this::markLoadFailed)
                .a(io.reactivex.d.b.a_2.b(), UnlimitedPreviewViewModel::ignorePreviewError));

    }

    private void markLoaded(Boolean premium) {
        loaded = true;
    }

    private void markLoadFailed(Throwable error) {
        loaded = false;
    }

    public void saveTimestamp(long unlimitedPreviewShown) {
        userManager.getUnlimitedPreviewShown().a(Long.valueOf(unlimitedPreviewShown));
    }

    public boolean canPreview() {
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
