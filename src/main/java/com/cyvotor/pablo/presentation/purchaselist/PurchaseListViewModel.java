/*
 * Produces the list of products the user owns and restores free purchases. refreshProducts
 * connects billing and combines three streams: all product details, in-app purchases and free
 * purchases. Any new emission from one of them re-merges the lists and posts the filtered result
 * to productsLiveData. restorePurchases takes one merged list, collects the item ids of all pixel
 * items across those products and hands them to freePurchaseRepository, then posts a completion
 * message. The billing connection and the subscriptions last until onCleared.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.android.billingclient.api.Purchase;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.MaybeSource;

import org.reactivestreams.Publisher;

import java.util.List;
import java.util.Map;

public class PurchaseListViewModel extends AndroidViewModel {

    /**
     * Set by PurchaseListViewModelInjector after construction; refreshProducts uses billingManager
     * and productRepository right away.
     */
    BillingManager billingManager;
    ProductRepository productRepository;
    PixelItemSorter freePurchaseRepository;

    private MutableLiveData<List<ProductWithPixels>> productsLiveData = new MutableLiveData<>();
    private SingleLiveEvent<String> messageData = new SingleLiveEvent<>();
    /**
     * Holds every subscription made here so onCleared can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public PurchaseListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<ProductWithPixels>> getProducts() {
        return productsLiveData;
    }

    public SingleLiveEvent<String> getMessage() {
        return messageData;
    }

    public void refreshProducts() {
        // Each call adds one more subscription to disposables, and none is removed before
        // onCleared.
        billingManager.connect();
        // postValue works from any thread, so emissions need not arrive on the main thread.
        disposables.add(createProductsFlowable().subscribe((Consumer<List<ProductWithPixels>>) productsLiveData::postValue));
    }

    private Flowable<List<ProductWithPixels>> createProductsFlowable() {
        PurchaseListViewModel model = this;
        // combineLatest emits only after each of the three sources has emitted once, then again on
        // any later emission, using the latest value of the other two. The purchase sources use
        // LATEST backpressure, so a slow consumer sees only the newest list.
        return Flowable.combineLatest(productRepository.getAllProductDetails(),
                billingManager.getInAppPurchases().toFlowable(BackpressureStrategy.LATEST),
                billingManager.getFreePurchases().toFlowable(BackpressureStrategy.LATEST),
                (list, list1, list2) -> model.mergeProducts(list, list1, list2)
        );
    }

    private List<ProductWithPixels> mergeProducts(List<ProductWithPixels> allProducts, List<Purchase> inAppPurchases, List<FreePurchase> freePurchases) {
        // Both maps are keyed by SKU and later looked up by product id, so the two must use the
        // same form for a product to match.
        Map<String, Purchase> inAppPurchaseMap = ListUtils.toMap(inAppPurchases, Purchase::getSku);
        Map<String, FreePurchase> freePurchaseMap = ListUtils.toMap(freePurchases, FreePurchase::getSku);

        // Filtering keeps the order of allProducts. For example, free A, paid B and paid C, with a
        // free purchase for A and an in-app purchase for C, yield [A, C].
        Stream<ProductWithPixels> stream = Stream.of(allProducts)
                .filter((Predicate<ProductWithPixels>) product -> markPurchased(freePurchaseMap, inAppPurchaseMap, product));
        List<ProductWithPixels> purchaseList = stream.toList();

        return purchaseList;
    }

    // Keeps only purchased products and stores their purchase time on them.
    private static boolean markPurchased(Map<String, FreePurchase> freePurchaseMap, Map<String, Purchase> inAppPurchaseMap, ProductWithPixels product) {
        // A free product is looked up only among free purchases and a paid one only among in-app
        // purchases, so a paid product with only a free-purchase record is dropped.
        if (product.getProduct().isFree()) {
            final FreePurchase freePurchase = freePurchaseMap.get(product.getProduct().getProductId());
            if (freePurchase != null) {
                // This changes the product object itself; PurchaseProductViewHolder formats this
                // value as the row's purchase date.
                product.setRowId(freePurchase.getPurchaseTime());
                return true;
            }
            return false;
        }else {
            final Purchase inAppPurchase = inAppPurchaseMap.get(product.getProduct().getProductId());
            if (inAppPurchase != null) {
                product.setRowId(inAppPurchase.getPurchaseTime());
                return true;
            }
            return false;
        }
    }

    public void restorePurchases() {
        PurchaseListViewModel model = this;
        // firstElement takes a single merged list, so restore works on that snapshot and does not
        // react to later changes.
        disposables.add(createProductsFlowable().firstElement()
                .flatMapPublisher(list -> {
                    // Flattens the owned products into their pixel items, and the next map turns
                    // each into its item id; two products with 3 and 2 items give 5 ids.
                    return itemsFlow(list);
                })
                .map(PixelItem::getItemId)
                .toList()
                .flatMapMaybe(list -> {
                    // If updateItems completes without a value, onRestoreComplete is not called
                    // and no message is posted.
                    return model.restoreFreePurchases(list);
                })
                .subscribe(b1 -> model.onRestoreComplete(b1))
        );
    }

    private static Publisher<PixelItem> productItemsFlow(ProductWithPixels product1) {
        return Flowable.fromIterable(product1.getPixelItems());
    }

    /**
     * Expands a list of products into one stream of all their pixel items, for restorePurchases.
     */
    private static Publisher<PixelItem> itemsFlow(List<ProductWithPixels> list) {
        return Flowable.fromIterable(list)
                .flatMap(product -> {
                    return productItemsFlow(product);
                });
    }

    private MaybeSource<Boolean> restoreFreePurchases(List<String> itemList) {
        return freePurchaseRepository.updateItems(itemList);
    }

    private void onRestoreComplete(Boolean b) {
        // The Boolean result is not read; any success value posts the same message.
        messageData.postValue(getApplication().getString(R.string.product_restore_complete));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disconnecting pairs with the connect in refreshProducts, and disposing stops all streams
        // so nothing is posted after the view model is cleared.
        billingManager.disconnect();
        disposables.dispose();
    }
}
