/*
 * Holds the state behind the product screen. The chosen product id and highlighted pixel id enter
 * through two BehaviorRelays. subscribeStreams combines these with billing and message-queue
 * streams into LiveData for product detail, pixel items, purchase state, loading and tokens, plus
 * one-shot buy and finish events. purchase and restore act through BillingManager on the product
 * currently held in productLiveData. Every subscription sits in one CompositeDisposable, which
 * onCleared disposes while disconnecting billing. The injected fields must be set before
 * subscribeStreams, and each extra call would add duplicate subscriptions.
 */
package com.cyvotor.pablo.presentation.product;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

import org.reactivestreams.Publisher;

public class ProductViewModel extends AndroidViewModel {
    private static final String TAG = ProductViewModel.class.getSimpleName();


    @Inject
    ProductRepository productRepository;

    @Inject
    PixelItemSorter itemRepository;

    @Inject
    StatTracker statTracker;

    @Inject
    MessageQueue sessionStore;

    @Inject
    BillingManager billingManager;

    @Inject
    AppsFlyerTracker appsFlyerTracker;



    /**
     * Written with postValue, so Rx callbacks on any thread can update them.
     */
    private MutableLiveData<ProductWithPixels> productLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PixelItem>> pixelItemsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> purchasedLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    // Single live event
    private SingleLiveEvent<Unit> buyEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Throwable> errorEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Unit> finishEvent = new SingleLiveEvent<>();

    private MutableLiveData<String> tokenLiveData = new MutableLiveData<>();

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Has no default, so every id-keyed stream stays silent until setProductId. A late subscriber
     * still receives the last id.
     */
    private BehaviorRelay<String> productIdSubject = BehaviorRelay.create();
    /**
     * Starts at "" so the combineLatest in subscribeStreams can emit product detail before any
     * pixel id is set.
     */
    private BehaviorRelay<String> pixelIdSubject = BehaviorRelay.createDefault("");


    public ProductViewModel(Application application) {
        super(application);

    }

    public MutableLiveData<ProductWithPixels> getProductLiveData() {
        return productLiveData;
    }

    public MutableLiveData<List<PixelItem>> getPixelItemsLiveData() {
        return pixelItemsLiveData;
    }

    public MutableLiveData<Boolean> getPurchasedLiveData() {
        return purchasedLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public SingleLiveEvent<Unit> getBuyEvent() {
        return buyEvent;
    }

    public SingleLiveEvent<Unit> getFinishEvent() {
        return finishEvent;
    }

    public MutableLiveData<String> getTokenLiveData() {
        return tokenLiveData;
    }

    public BehaviorRelay<String> getPixelIdSubject() {
        return pixelIdSubject;
    }

    /**
     * Connects billing and starts every subscription. Because both relays replay their latest
     * value, setProductId may come before or after this call.
     */
    public void subscribeStreams() {
        billingManager.connect();

        // Only the first product list for the first id is checked. An empty list posts
        // finishEvent; a non-empty one lets the chain complete with no event.
        disposables.add(productIdSubject.toFlowable(BackpressureStrategy.LATEST)
                .switchMap(id -> productRepository.getProductsByIds(ListUtils.asList(id)))
                .firstElement()
                .map(List::size)
                .map(size -> size > 0)
                .filter((Boolean hasItems) -> !hasItems)
                .subscribe(hasItems -> finishEvent.postValue(Unit.INSTANCE)));

        // Re-emits when either the detail for the current product id or the pixel id changes.
        // switchMap drops the detail stream of a replaced id.
        disposables.add(Flowable.combineLatest(productIdSubject.toFlowable(BackpressureStrategy.LATEST).switchMap((Function<String, Publisher<? extends ProductWithPixels>>) productRepository::getProductDetail), pixelIdSubject.toFlowable(BackpressureStrategy.LATEST), (productWithPixels, pixelId) -> {
            // Highlight the first item whose id matches the selected pixel id
            com.annimon.stream.Stream.ofNullable(productWithPixels.getPixelItems()).filter(pixel -> TextUtils.equals(pixel.getItemId(), pixelId)).findFirst().ifPresent(pixelItem -> pixelItem.setHighlight(true));
            // The same object flows on, so the highlight flag set here is visible in the posted
            // product and in its pixel item list.
            return productWithPixels;
        }).subscribe(productWithPixels->{
            productLiveData.postValue(productWithPixels);
            pixelItemsLiveData.postValue(productWithPixels.getPixelItems());
        }));


        // Copies PurchaseManager's getAnyValid values into loadingLiveData unchanged.
        disposables.add(PurchaseManager.getInstance().getAnyValid().toFlowable(BackpressureStrategy.LATEST).subscribe((Boolean hasValid) -> loadingLiveData.postValue(hasValid)));



        disposables.add(observePurchased().subscribe(purchasedLiveData::postValue)); // PURCHASED







        // Each observeActions call builds a separate chain, so this subscription and the next
        // listen to billing updates independently.
        disposables.add(observeActions().subscribe(buyEvent::postValue));

        // For each completed purchase this sends the purchase stat, queries SKU details for
        // tracking, then passes the itemId of every pixel item to itemRepository.updateItems.
        disposables.add(observeActions().withLatestFrom(productIdSubject.toFlowable(BackpressureStrategy.BUFFER), (unit, productId) -> productId)
                .flatMapMaybe(productId -> productRepository.getProductDetail(productId).firstElement())
                .doOnNext(productWithPixels -> {
                    statTracker.sendProductPurchase(productWithPixels.getProduct().getProductId());
                    loadPixels(productWithPixels.getProduct().getProductId());
                })
                .map(ProductWithPixels::getPixelItems)
                .map(pixelItems -> com.annimon.stream.Stream.ofNullable(pixelItems).map(PixelItem::getItemId).toList())
                .flatMapMaybe(itemIds -> itemRepository.updateItems(itemIds)
                ).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer()));

        // Each subject emission dequeues one token, ignoring the emitted value itself. Tokens for
        // which CharSequenceUtils.isEmpty is true are not posted.
        disposables.add(sessionStore.getSubject()
                .map(id -> sessionStore.dequeue())
                .filter((String token) -> !CharSequenceUtils.isEmpty(token))
                .subscribe(token -> tokenLiveData.postValue(token)));
    }

    public void setProductId(String id) {
        // A new id switches every id-keyed stream to the new product.
        productIdSubject.accept(id);
    }

    public void setPixelId(String id) {
        // The new id re-runs the product/pixel combineLatest. Items highlighted earlier are not
        // unset by that combiner.
        pixelIdSubject.accept(id);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Also cancels purchase and restore calls, since those subscriptions are added to the same
        // set.
        disposables.dispose();
        billingManager.disconnect();
    }

    /**
     * Does nothing until product detail has been posted. Free products go through
     * grantFreePurchase; paid ones start purchaseInApp with the given activity.
     */
    public void purchase(Activity context) {
        ProductWithPixels product =  productLiveData.getValue();
        if (product == null) {
            return;
        }
        if (product.getProduct().isFree()) {
            disposables.add(billingManager.grantFreePurchase(product.getProduct().getProductId()).subscribe());
        } else {
            disposables.add(billingManager.purchaseInApp(context, product.getProduct().getProductId()).subscribe());
        }
    }

    /**
     * Does nothing without a loaded product. Free products call revokeFreePurchase and paid ones
     * consumeInApp, each keyed by the product id.
     */
    public void restore() {
        ProductWithPixels product =  productLiveData.getValue();
        if (product == null) {
            return;
        }

        if (product.getProduct().isFree()) {
            disposables.add(billingManager.revokeFreePurchase(product.getProduct().getProductId()).subscribe());
        } else {
            disposables.add(billingManager.consumeInApp(product.getProduct().getProductId()).subscribe());
        }
    }

    /**
     * Emits once the product, paid purchases and free purchases have each emitted, then on any
     * change. A free product is checked only against free SKUs and a paid one only against paid
     * SKUs; e.g. paid product "p1" with paid SKUs ["p1"] gives true.
     */
    private Flowable<Boolean> observePurchased() {
        return Flowable.combineLatest(
                productIdSubject.toFlowable(BackpressureStrategy.LATEST).switchMap((Function<String, Publisher<? extends Product>>) productRepository::getProductById),
                billingManager.getInAppPurchases().toFlowable(BackpressureStrategy.LATEST).map(purchases -> ListUtils.map(purchases, com.android.billingclient.api.Purchase::getSku)),
                billingManager.getFreePurchases().toFlowable(BackpressureStrategy.LATEST).map(purchases -> ListUtils.map(purchases, FreePurchase::getSku)),
                (product, paidIds, freeIds) -> {
                    if (product.isFree()) {
                        return freeIds.contains(product.getProductId());
                    } else {
                        return paidIds.contains(product.getProductId());
                    }
                });
    }

    /**
     * Produces one Unit per purchase update whose SKUs include the current product's id on the
     * matching paid or free side. Updates arriving before that product has loaded are dropped,
     * because withLatestFrom has no value yet.
     */
    private Flowable<Unit> observeActions() {
        return Flowable.merge(
                billingManager.getInAppPurchaseUpdates().toFlowable(BackpressureStrategy.LATEST).map(purchases -> ListUtils.map(purchases, com.android.billingclient.api.Purchase::getSku)).withLatestFrom(
                        productIdSubject.toFlowable(BackpressureStrategy.LATEST).switchMap((Function<String, Publisher<? extends Product>>) productRepository::getProductById),
                        (purchaseInfos, product) -> !product.isFree() && purchaseInfos.contains(product.getProductId())
                ),
                billingManager.getFreePurchaseUpdates().toFlowable(BackpressureStrategy.LATEST).map(purchases -> ListUtils.map(purchases, FreePurchase::getSku)).withLatestFrom(
                        productIdSubject.toFlowable(BackpressureStrategy.LATEST).switchMap((Function<String, Publisher<? extends Product>>) productRepository::getProductById),
                        (skus, product) -> product.isFree() && skus.contains(product.getProductId())
                )
        ).filter((Boolean b) -> b).map((Boolean b) -> Unit.INSTANCE);
    }

    private void loadPixels(String id) {
        // Queries SKU details for this single id, with false as the second argument, and forwards
        // each result list to sendAppsFlyerEvents.
        billingManager.querySkuDetails(com.annimon.stream.Stream.of(id).toList(), false).subscribe(skuDetails -> sendAppsFlyerEvents(id, skuDetails));
    }

    private void sendAppsFlyerEvents(String id, List<com.android.billingclient.api.SkuDetails> skuDetails) {
        for(com.android.billingclient.api.SkuDetails item : skuDetails) {
            String sku = item.getSku();
            long priceMicros = item.getPriceAmountMicros();
            // Stays 0.0 when the reported micros are zero or negative.
            double priceD = 0.0;

            if (priceMicros > 0) {
                // Converts micros to currency units, e.g. 1990000 micros becomes 1.99.
                priceD = ((double)priceMicros) / 1000000.0;
            }

            // Makes one tracking call per SKU detail, passing the application instance.
            appsFlyerTracker.trackPurchaseCollection(PicassoApplication.getInstance(), priceD, sku);
            Log.d(TAG, "sendAppsflyer: "+id);
        }
    }

}
