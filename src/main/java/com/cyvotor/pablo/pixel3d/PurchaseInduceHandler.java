/*
 * Decides whether to show a product-purchase or watch-an-ad offer and drives the lazily inflated
 * stub view that displays it. start picks an induce type, moves the handler's own
 * LifecycleRegistry to STARTED and wires up LiveData observers and Rx streams. Product data and
 * premium status feed two relays whose combination decides show or dismiss, while in ads mode a
 * non-premium signal shows the ad offer. Visibility changes go out through showInduceLive and ad
 * clicks through adClickLive. destroy disposes subscriptions, marks the lifecycle DESTROYED and
 * releases the stub view.
 */
package com.cyvotor.pablo.pixel3d;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.cyvotor.pablo.NoticeDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.TimeUnit;

/**
 * Acts as its own LifecycleOwner, so the LiveData observers registered in observeInduce follow
 * start and destroy instead of the fragment's lifecycle.
 */
public class PurchaseInduceHandler implements LifecycleOwner {

    private static final String TAG = PurchaseInduceHandler.class.getSimpleName();

    private Fragment fragment;
    private SubscribeViewModel subscribeViewModel;
    private PurchaseInduceViewModel purchaseInduceViewModel;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Latest product decision. It is true once product info asks for an induce or products
     * finished loading, and false when product info asks for none.
     */
    private BehaviorRelay<Boolean> productInduceRelay = BehaviorRelay.create();
    /**
     * True when the user is not premium; feeds both the combined show decision and the ads path.
     */
    private BehaviorRelay<Boolean> subscribeInduceRelay = BehaviorRelay.create();

    private boolean needSubscribeInduce;
    private boolean needAdsInduce;

    private boolean isSubscribeUser;
    private BehaviorRelay<Boolean> dismissRelay = BehaviorRelay.create();

    private String productId;
    private double productPrice;
    private ViewStub viewStub;

    private String placement;
    private PurchaseInduceStubView stubView;

    private BehaviorRelay<Boolean> adsShowRelay = BehaviorRelay.create();
    private boolean adsReady;
    private BehaviorRelay <Boolean> adsLoadState;
    private BehaviorRelay<com.cyvotor.pablo.common.Unit> adClickRelay;

    private InduceType induceType;

    /**
     * Posted true on show and false on dismiss; postValue hands the value to the main thread
     * asynchronously.
     */
    private MutableLiveData<Boolean> showInduceLive = new MutableLiveData<>();
    private MutableLiveData<com.cyvotor.pablo.common.Unit> adClickLive = new MutableLiveData<>();
    private NoticeDialog messageDialog;
    private LifecycleRegistry lifecycleRegistry;
    private MutableLiveData<Boolean> adsResultLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> getShowInduceLive() {
        return showInduceLive;
    }

    public MutableLiveData<com.cyvotor.pablo.common.Unit> getAdClickLive() {
        return adClickLive;
    }

    public PurchaseInduceHandler(Fragment fragment, SubscribeViewModel subscribeViewModel, PurchaseInduceViewModel
            purchaseInduceViewModel) {
        this.fragment = fragment;
        this.subscribeViewModel = subscribeViewModel;
        this.purchaseInduceViewModel = purchaseInduceViewModel;
    }

    /**
     * Must run on the main thread before the other methods, since it creates the registry that
     * getLifecycle returns and LiveData.observe needs the main thread. Ads take priority: with
     * both needAdsInduce and needSubscribeInduce true, the type is ADS. With type NONE the
     * lifecycle stays CREATED and nothing is observed, so no induce ever appears.
     */
    public void start(boolean needSubscribeInduce, boolean isSubscribeUser, boolean needAdsInduce,
                      ViewStub viewStub, String placement, boolean adsReady, BehaviorRelay<Boolean> adsLoadState, BehaviorRelay<com.cyvotor
            .pablo.common.Unit> adClickRelay) {

        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.markState(Lifecycle.State.CREATED);

        this.needSubscribeInduce = needSubscribeInduce;
        this.needAdsInduce = needAdsInduce;
        this.isSubscribeUser = isSubscribeUser;
        this.viewStub = viewStub;
        this.placement = placement;
        this.adsReady = adsReady;
        this.adsLoadState = adsLoadState;
        this.adClickRelay = adClickRelay;

        if (this.needAdsInduce) {
            this.induceType = InduceType.ADS;

        } else if (this.needSubscribeInduce) {
            this.induceType = InduceType.SUBSCRIPTION;

        } else {
            this.induceType = InduceType.NONE;

        }

        if (this.induceType != InduceType.NONE) {
            onStarted();
        }
    }

    /**
     * STARTED is set before observing so each LiveData observer is active at once and receives any
     * value it already holds.
     */
    private void onStarted() {
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        observeInduce();
    }

    /**
     * Works even when start never ran, thanks to the registry null check. Marking DESTROYED makes
     * LiveData drop the observers registered with this owner. A disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    public void destroy() {
        disposables.dispose();
        if (lifecycleRegistry != null) {
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        }
        if (stubView != null) {
            stubView.release();
            stubView = null;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void setDividerVisible(boolean visible) {
        if (stubView != null) {
            stubView.setDividerVisible(visible);
        }
    }

    public boolean isInduceShown() {
        if (stubView != null) {
            return stubView.isVisible();
        }
        return false;
    }

    /**
     * The dialog is built once and reused, and its message is set only at creation. In
     * SUBSCRIPTION mode the message is set only when no product id is known, so a dialog created
     * while an id exists gets no message here.
     */
    public void showPopup(Context context) {
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        }

        if (messageDialog == null) {
            messageDialog = new NoticeDialog(context);
            if(induceType == InduceType.ADS) {
                messageDialog.setMessage(context.getString(R.string.ads_try_popup));

            } else if(induceType == InduceType.SUBSCRIPTION) {
                if(TextUtils.isEmpty(productId)) {
                    messageDialog.setMessage(context.getString(R.string.premium_try_popup));
                }
            }
        }

        messageDialog.show();
    }

    /**
     * Drops the dialog reference even when it is not showing, so the next showPopup builds a new
     * dialog from the current state.
     */
    public void dismissPopup() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    public void hideInduce() {
        dismissInduce();
    }

    /**
     * ViewStub.inflate may be called only once, so the stub view is created on first use and
     * reused afterwards. The content bound follows induceType and the product fields at that
     * moment; later product updates are not rebound.
     */
    private void ensureStubView() {
        if (stubView == null) {
            View view = viewStub.inflate();
            stubView = new PurchaseInduceStubView(fragment, view, placement);

            if (induceType == InduceType.SUBSCRIPTION) {
                stubView.bindProduct(this.productId, this.productPrice);

            } else if (induceType == InduceType.ADS) {
                stubView.bindAds(adsReady, this.adsLoadState);
            }
        }
        stubView.show();
    }

    /**
     * Hides the stub instead of releasing it, so a later show reuses it. showInduceLive receives
     * false even if no stub was ever inflated.
     */
    private void dismissInduce() {
        if (stubView != null) {
            stubView.hide();
        }
        dismissRelay.accept(true);
        showInduceLive.postValue(false);
    }

    /**
     * Each LiveData source is bound to this handler's lifecycle, and each Rx subscription is held
     * in disposables so destroy can end it. observePurchases is called only after everything is
     * registered.
     */
    private void observeInduce() {
        purchaseInduceViewModel.getPurchaseInfo().observe(this, this::onProductInfo);
        purchaseInduceViewModel.getProductsLoaded().observe(this, this::onNoProduct);
        purchaseInduceViewModel.getSelectedPurchased().observe(this, this::onProductPurchased);
        subscribeViewModel.getPremiumLiveData().observe(this, this::onSubscribeUser);

        disposables.add(subscribeViewModel.getDismissSubject()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseSuccess));

        disposables.add(combinedInduceState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNeedShow));

        // There is no observeOn here, so onAdsReady runs on the thread that accepts into
        // subscribeInduceRelay; in this class that is the onSubscribeUser LiveData callback.
        disposables.add(subscribeInduceRelay.toFlowable(BackpressureStrategy.LATEST)
                .subscribe(this::onAdsReady));

        purchaseInduceViewModel.observePurchases(placement);
    }

    /**
     * pair.second says whether a product induce is wanted. A null PurchaseInfo with true still
     * enables it, with an empty id that hides the product row in bindProduct.
     */
    private void onProductInfo(Pair<PurchaseInduceViewModel.PurchaseInfo, Boolean> pair) {
        if (pair.second) {
            if (pair.first == null) {
                productId = "";

            } else {
                // Price example: a price of 10.0 with discount 30 stores 10.0 * 70 / 100 = 7.0.
                productId = pair.first.getPurchseId();
                // price after applying the discount percentage
                productPrice = pair.first.getPrice() * (100.0 - pair.first.getDiscount()) / 100.d;
            }
            Log.d(TAG, "observeInduceValues product id " + productId);
            productInduceRelay.accept(true);

        } else {
            Log.d(TAG, "observeInduceValues needProductInduce false");
            productInduceRelay.accept(false);
        }
    }

    /**
     * When products finish loading, clears the product id but still enables the induce, so the
     * panel can appear without a product row. False values are ignored.
     */
    private void onNoProduct(Boolean productsLoaded) {
        if (productsLoaded) {
            Log.d(TAG, "observeInduceValues has no product");
            productId = "";
            productInduceRelay.accept(true);
        }
    }

    private void onProductPurchased(Boolean purchased) {
        Log.d(TAG, "observeInduceValues product purchased " + purchased);
        if (purchased) {
            dismissInduce();
        }
    }

    /**
     * Stores the inverse: premium users push false, which keeps the combined decision false and
     * blocks the ads path.
     */
    private void onSubscribeUser(Boolean premiumUser) {
        Log.d(TAG, "observeInduceValues isSubscribeUser " + premiumUser);
        subscribeInduceRelay.accept(!premiumUser);
    }

    private void onPurchaseSuccess(com.cyvotor.pablo.common.Unit ignored) {
        Log.d(TAG, "observeInduceValues purchase success ");
        dismissInduce();
    }

    /**
     * A true value shows only if the flags captured in start allow it, while false dismisses
     * whatever the induce type.
     */
    private void onNeedShow(Boolean needShow) {
        Log.d(TAG, "observeInduceValues needShow " + needShow);
        if (needShow) {
            tryShowInduce();
        } else {
            dismissInduce();
        }
    }

    /**
     * In ADS mode any non-premium signal shows the ad offer, independent of the product relay.
     */
    private void onAdsReady(Boolean ready) {
        if (induceType == InduceType.ADS && ready) {
            showAdsInduce();
        }
    }

    /**
     * combineLatest emits nothing until both relays have a value, then re-evaluates on each
     * change. Example: product true and non-premium true give true; a later premium update turns
     * it false and dismisses.
     */
    private Flowable<Boolean> combinedInduceState() {
        return Flowable.combineLatest(productInduceRelay.toFlowable(BackpressureStrategy.LATEST),
                subscribeInduceRelay.toFlowable(BackpressureStrategy.LATEST), new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean needProductInduce, Boolean needAdsInduce) throws Exception {
                        return needProductInduce && needAdsInduce;
                    }
                });
    }

    /**
     * The gate uses needSubscribeInduce and isSubscribeUser as captured in start, not the latest
     * premium value.
     */
    private boolean tryShowInduce() {
        if (isSubscribeInduceNeeded()) {
            ensureStubView();
            adsShowRelay.accept(true);
            showInduceLive.postValue(true);
            return true;
        }
        return false;
    }

    /**
     * Forwards each ad click from the stub view to adClickLive through postValue.
     */
    private void showAdsInduce() {
        ensureStubView();
        disposables.add(stubView.getAdvertiseClickRelay()
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe(adClickLive::postValue));

        adsShowRelay.accept(true);
        showInduceLive.postValue(true);
    }

    private boolean isSubscribeInduceNeeded() {
        return needSubscribeInduce && (!isSubscribeUser);
    }

    private enum InduceType {
        NONE(-1),
        SUBSCRIPTION(0),
        ADS(1);

        private int code;

        InduceType(int code) {
            this.code = code;
        }
    }

    /**
     * Wraps the inflated induce layout. ButterKnife binds the annotated views in the constructor,
     * and either bindProduct or bindAds fills in content. show and hide toggle the root view, and
     * release unbinds and stops the subscriptions and the loading timer.
     */
    public static class PurchaseInduceStubView {

        @BindView(R.id.product_induce)
        View productInduce;

        @BindView(R.id.product_price_tv)
        TextView producePriceTv;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.purchase_layout)
        ViewGroup purchaseLayout;
        @BindView(R.id.advertise_layout)
        ViewGroup advertiseLayout;

        @BindView(R.id.advertise_induce)
        View advertiseInduceView;

        @BindView(R.id.advertise_induce_tv)
        TextView adTitle;

        @BindView(R.id.advertise_induce_sub_tv)
        TextView adSubtitle;

        @BindView(R.id.loading_tv)
        TextView loadingTextView;

        private View rootView;
        private Fragment fragment;

        /**
         * Four frames cycled by tickLoading; dotIndex is the next frame to display.
         */
        private String[] loadingDots = new String[]{"",".","..","..."};
        private int dotIndex = 0;

        private BehaviorRelay<com.cyvotor.pablo.common.Unit> advertiseClickRelay = BehaviorRelay.create();

        public BehaviorRelay<com.cyvotor.pablo.common.Unit> getAdvertiseClickRelay() {
            return advertiseClickRelay;
        }

        private Unbinder unbinder;
        private String productId;
        private double productPrice;

        private String source;

        private CompositeDisposable disposables = new CompositeDisposable();

        public PurchaseInduceStubView(Fragment fragment, View rootView, String source) {
            this.fragment = fragment;
            this.rootView = rootView;
            unbinder = ButterKnife.bind(this, rootView);

            this.source = source;
        }

        /**
         * An empty or null id hides the product row. Otherwise the price is shown with two
         * decimals, for example 7.0 as "US $ 7.00".
         */
        public void bindProduct(String productId, double productPrice) {
            this.purchaseLayout.setVisibility(View.VISIBLE);
            this.productId = productId;
            this.productPrice = productPrice;
            if (TextUtils.isEmpty(productId)) {
                this.productInduce.setVisibility(View.GONE);
            } else {
                producePriceTv.setText(String.format("US $ %.2f", productPrice));
            }
        }

        /**
         * Rejects a null load-state relay at once. The subtitle depends on watchAdAndContinue, and
         * load-state changes reach updateAdState on the main thread.
         */
        public void bindAds(boolean watchAdAndContinue, BehaviorRelay<Boolean> adsLoadState) {
            if(adsLoadState == null) {
                throw new IllegalStateException("adsLoadState is null");
            }

            this.advertiseLayout.setVisibility(View.VISIBLE);

            int title = watchAdAndContinue ? R.string.watch_ad_and_continue : R.string.watch_ad_and_use;
            adSubtitle.setText(adSubtitle.getResources().getString(title));

            disposables.add(adsLoadState.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateAdState));

        }

        public void show() {
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * INVISIBLE keeps the layout's space while isVisible reports false; always returns true.
         */
        public boolean hide() {
            if (rootView != null) {
                rootView.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        /**
         * Ignored while the panel is hidden, and a value passed then is not applied when it shows
         * again.
         */
        public void setDividerVisible(boolean visible) {
            if (isVisible() && divider != null) {
                divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public boolean isVisible() {
            return rootView != null && rootView.getVisibility() == View.VISIBLE;
        }

        /**
         * Unbinds the views, ends the load-state subscription and stops any running dot timer.
         */
        public void release() {
            if (unbinder != null) {
                unbinder.unbind();
            }
            disposables.dispose();
            if(adsTimer != null) {
                adsTimer.dispose();
                adsTimer = null;
            }
        }

        /**
         * Does nothing when no product id is bound.
         */
        @OnClick(R.id.product_induce)
        public void productClick() {
            if (!TextUtils.isEmpty(productId)) {
                openProduct(productId);
            }
        }

        @OnClick(R.id.subscribe_induce)
        public void subscribeClick() {
            com.cyvotor.pablo.common.SubscribeDialogHelper.showSubscribeDialog(fragment.getChildFragmentManager());
        }

        @OnClick(R.id.subscribe_induce_with_ads)
        public void subscribeWithAdsClick() {
            com.cyvotor.pablo.common.SubscribeDialogHelper.showSubscribeDialog(fragment.getChildFragmentManager());
        }

        /**
         * Publishes a click through the relay that showAdsInduce forwards to the handler.
         */
        @OnClick(R.id.advertise_induce)
        public void advertiseClick() {
            advertiseClickRelay.accept(com.cyvotor.pablo.common.Unit.INSTANCE);
        }

        private void openProduct(String productId){
            ProductActivity.launchWithItemFromFragment(fragment, productId, source);
        }

        private Disposable adsTimer;

        /**
         * Ready enables the ad button, clears the dots and stops the timer. Not ready disables the
         * button and starts a 500 ms ticker only if none is running, so repeated false values do
         * not stack timers.
         */
        private void updateAdState(boolean ready) {
            if(ready) {
                adTitle.setText(adTitle.getResources().getString(R.string.use_free));
                adTitle.setTextColor(Color.parseColor("#ffffff"));
                adSubtitle.setTextColor(Color.parseColor("#b3ffffff"));
                advertiseInduceView.setClickable(true);
                advertiseInduceView.setBackgroundColor(Color.parseColor("#3e3e7c"));
                loadingTextView.setText("");
                if(adsTimer != null) {
                    adsTimer.dispose();
                    adsTimer = null;
                }

            } else {
                adTitle.setText(adTitle.getResources().getString(R.string.loading_ads));
                adTitle.setTextColor(Color.parseColor("#80ffffff"));
                loadingTextView.setTextColor(Color.parseColor("#80ffffff"));
                adSubtitle.setTextColor(Color.parseColor("#66ffffff"));
                advertiseInduceView.setClickable(false);
                advertiseInduceView.setBackgroundColor(Color.parseColor("#a1a1a1"));

                // animate the loading dots while the ad is not ready
                if (adsTimer == null) {
                    adsTimer = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::tickLoading);
                }
            }
        }

        /**
         * With four frames, dotIndex goes 0, 1, 2, 3 and wraps to 0, so a full cycle takes 2
         * seconds at the 500 ms tick.
         */
        private void tickLoading(Long ignored) {
            loadingTextView.setText(loadingDots[dotIndex]);
            dotIndex++;
            if(dotIndex >= loadingDots.length) {
                dotIndex = 0;
            }
        }
    }

}
