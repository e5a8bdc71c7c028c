/*
 * For one item id, finds the products whose pixel items contain that item, then pairs each
 * product's details with the billing manager's in-app and free purchase SKUs to learn whether it
 * is owned. Each result lands in purchaseMap and purchaseInfoMap. Once every matched product has a
 * result, the cheapest discounted product is posted if none is owned, or an empty marker if any
 * is. productsLoaded is posted true when no product matches or the product lookup fails.
 * productIdSet and purchaseMap are shared by the lookup, the combined stream and the comparison,
 * and are cleared in onCleared.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.billingV3.BillingManager;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public class PurchaseInduceViewModel extends AndroidViewModel {

	private static final String TAG = "PurchaseInduceViewModel";

	ProductRepository productRepository;

	BillingManager billingManager;

	/**
	 * Each matched product id is pushed here once; a behavior relay replays only its most recent
	 * id to a new subscriber.
	 */
	private com.jakewharton.rxrelay2.BehaviorRelay<String> productIds = com.jakewharton.rxrelay2.BehaviorRelay.create();
	/**
	 * Dedups ids before they reach productIds; its size is the count notifyIfCheapest waits for.
	 */
	private Set<String> productIdSet = new HashSet<>();
	/**
	 * Second value is true when the first is the cheapest unowned product, false when it is an
	 * empty marker because something is already owned.
	 */
	private MutableLiveData<Pair<PurchaseInfo, Boolean>> purchaseInfo = new MutableLiveData();
	private MutableLiveData<Boolean> selectedPurchased = new MutableLiveData<>();
	private MutableLiveData<Boolean> purchaseState = new MutableLiveData<>();
	private MutableLiveData<Boolean> productsLoaded = new MutableLiveData<>();
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Product id to owned flag; a later result for the same id overwrites the earlier one, so the
	 * size never exceeds the number of distinct ids.
	 */
	private Map<String, Boolean> purchaseMap = new HashMap<>();
	/**
	 * Product id to price and discount, filled in buildPurchaseInfo and scanned for the cheapest
	 * entry.
	 */
	private Map<String, PurchaseInfo> purchaseInfoMap = new HashMap<>();

	public PurchaseInduceViewModel(Application application) {
		super(application);
	}

	public MutableLiveData<Pair<PurchaseInfo, Boolean>> getPurchaseInfo() {
		return purchaseInfo;
	}

	public MutableLiveData<Boolean> getSelectedPurchased() {
		return selectedPurchased;
	}

	public MutableLiveData<Boolean> getPurchaseState() {
		return purchaseState;
	}

	public MutableLiveData<Boolean> getProductsLoaded() {
		return productsLoaded;
	}

	public void connect() {
		billingManager.connect();
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		billingManager.disconnect();
		disposables.dispose();
		purchaseMap.clear();
		productIdSet.clear();
	}

	/**
	 * The product lookup runs first and feeds productIds. Only the combined-stream subscription is
	 * added to disposables.
	 */
	public void observePurchases(String itemId) {
		fetchProducts(itemId);

		disposables.add(combinePurchaseSources()
				.subscribe(this::applyPurchase));
	}

	/**
	 * Posts the raw owned state for every result, then rechecks the cheapest offer. Only a result
	 * for the product currently held by purchaseInfo is forwarded to selectedPurchased. When
	 * purchaseInfo has no value yet, the empty string is compared instead.
	 */
	private void applyPurchase(Pair<String, Boolean> pair) {
		purchaseMap.put(pair.first, pair.second);
		purchaseState.postValue(pair.second);
		notifyIfCheapest();

		String purchaseId = purchaseInfo.getValue() != null ? purchaseInfo.getValue().first.getPurchseId() : "";
		if (TextUtils.equals(purchaseId, pair.first)) {
			selectedPurchased.postValue(pair.second);
		}
	}

	/**
	 * Takes only the first emission of all product details; an error goes to onError.
	 */
	private void fetchProducts(String itemId) {
		productRepository.getAllProductDetails().firstOrError().subscribe(products -> filterProducts(itemId, products),
				error -> onError(error));
	}

	/**
	 * Example: product A holds items x and y, B holds z, and itemId is x, so only A's id is
	 * pushed. A product listing x twice is still pushed once because of productIdSet.
	 */
	private void filterProducts(String itemId, List<ProductWithPixels> products) {
		Log.d(TAG, "PurchaseInduceViewModel, getProductItems: " + products.size());
		for (ProductWithPixels product : products) {
			List<PixelItem> pixelItems = product.getPixelItems();
			for (PixelItem item : pixelItems) {
				if (TextUtils.equals(item.getItemId(), itemId)) {
					String productId = product.getProduct().getProductId();
					if (!productIdSet.contains(productId)) {
						productIdSet.add(productId);
						productIds.accept(productId);
					}
				}
			}
		}
		Log.d(TAG, "PurchaseInduceViewModel, getProductItems: end!! " + products.size());
		if (ListUtils.isEmpty(productIdSet)) {
			productsLoaded.postValue(true);
		}
	}

	/**
	 * A failed lookup ends loading just as an empty match does; the error itself is not passed on.
	 */
	private void onError(Throwable error) {
		productsLoaded.postValue(true);
	}

	/**
	 * combineLatest emits only after each of the three sources has emitted once. After that, any
	 * emission rebuilds a result from the latest product and the latest SKU lists. flatMap lets
	 * several product lookups run at once, so results can arrive out of id order.
	 */
	private Flowable<Pair<String, Boolean>> combinePurchaseSources() {
		return Flowable.combineLatest(productIds.toFlowable(BackpressureStrategy.LATEST).flatMap(productRepository::getProductById),
				billingManager.getInAppPurchases().toFlowable(BackpressureStrategy.LATEST).map(PurchaseInduceViewModel::extractProductIds),
				billingManager.getFreePurchases().toFlowable(BackpressureStrategy.LATEST).map(PurchaseInduceViewModel::extractFreeSkus),
				this::buildPurchaseInfo);
	}

	private static ArrayList<String> extractProductIds(List<com.android.billingclient.api.Purchase> purchases) {
		return ListUtils.map(purchases, com.android.billingclient.api.Purchase::getSku);
	}

	private static ArrayList<String> extractFreeSkus(List<FreePurchase> purchases) {
		return ListUtils.map(purchases, FreePurchase::getSku);
	}

	/**
	 * Free products are checked against free-purchase SKUs, paid ones against in-app SKUs. As a
	 * side effect, the product's price info is recorded for the cheapest-price scan.
	 */
	private Pair<String, Boolean> buildPurchaseInfo(Product product, ArrayList<String> inAppSkus,
			ArrayList<String> freeSkus) {
		boolean isPurchased = product.isFree()
				? freeSkus.contains(product.getProductId())
				: inAppSkus.contains(product.getProductId());

		Log.d(TAG, "PurchaseInduceViewModel, isPurchased: " + product.getProductId());
		PurchaseInfo purchaseInfo = new PurchaseInfo(product.getProductId(), product.getPrice(), product.getDiscount());
		purchaseInfoMap.put(product.getProductId(), purchaseInfo);

		return new Pair<>(product.getProductId(), isPurchased);
	}

	/**
	 * Once the purchase state of every product is known, posts the cheapest product if none is purchased,
	 * or an empty result if any product is already purchased.
	 */
	private void notifyIfCheapest() {
		Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: =========================");
		Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: outside");
		// Runs only when every matched id has a result; an empty productIdSet never passes.
		if (ListUtils.isNotEmpty(productIdSet) && productIdSet.size() == purchaseMap.size()) {
			Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: inside");

			boolean isAnyPurchased = false;
			String lowestPriceProduct = null;
			PurchaseInfo purchaseInfo = null;
			// lowestPriceProduct ends as the last unowned key in HashMap order; it only serves as
			// a sign that some product is unowned.
			for (Map.Entry<String, Boolean> entry : purchaseMap.entrySet()) {

				if (entry.getValue()) {
					isAnyPurchased = true;
				} else {
					lowestPriceProduct = entry.getKey();
				}
			}

			Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: middle " + lowestPriceProduct);
			if (!TextUtils.isEmpty(lowestPriceProduct) && !isAnyPurchased) {
				double lowestPrice = Double.MAX_VALUE;

				// The effective price is price * (100 - discount) / 100, e.g. price 2.0 with
				// discount 25 gives 1.5. On ties the entry met first in HashMap order is kept.
				for (Map.Entry<String, PurchaseInfo> entry : purchaseInfoMap.entrySet()) {
					double newPrice = (entry.getValue().getPrice() * (100 - entry.getValue().getDiscount()) / 100);
					if (purchaseInfo == null || newPrice < lowestPrice) {
						purchaseInfo = entry.getValue();
						lowestPrice = newPrice;
					}
				}

				Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: postValue " + purchaseInfo.getPurchseId());
				this.purchaseInfo.postValue(new Pair<>(purchaseInfo, true));
			} else if (isAnyPurchased) {
				// A non-empty map has either an owned or an unowned entry, so one of the two
				// branches always posts.
				this.purchaseInfo.postValue(new Pair<>(new PurchaseInfo("", 0.0, 0.0), false));
			}
		} else {
			Log.d(TAG, "PurchaseInduceViewModel, compareAndNotice: else productIdSet size " + productIdSet.size() + " map size " + purchaseMap.size());
		}
	}

	/**
	 * Lombok generates the getters, value equality, toString and a constructor in field order (id,
	 * price, discount); notifyIfCheapest reads discount as a percentage.
	 */
	@Getter
	@EqualsAndHashCode
	@ToString
	@AllArgsConstructor
	public static class PurchaseInfo {
		private String purchseId;
		private double price;
		private double discount;
	}
}
