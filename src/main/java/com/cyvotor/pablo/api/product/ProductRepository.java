/*
 * Keeps a local Room copy of the product catalogue and builds product views that include each
 * product's pixel items. Server lists are written through cacheProducts, and the server time of
 * the last successful write is kept in ProductPrefs. Detail streams join a product with its
 * ItemProduct rows, turn them into an itemId-to-sortOrder map and let PixelItemSorter produce the
 * ordered items. They re-emit as the underlying Flowables change.
 */
package com.cyvotor.pablo.api.product;

import android.text.TextUtils;
import android.util.Pair;

import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.api.itemproduct.ItemProduct;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.VersionUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;
import java.util.Map;

public class ProductRepository {
	private static final String tag = ProductRepository.class.getSimpleName();
	private ProductDao productDao;
	private ItemProductRepository itemProductDao;
	private PixelItemSorter userDataRepository;
	private ProductPrefs preferences;

	/**
	 * If the stored version differs from the running app version, the last-update time is cleared
	 * and the new version is recorded, so getLastUpdate returns 0 after an app update.
	 */
	public ProductRepository(ProductDao productDao, ProductPrefs preferences,
							 ItemProductRepository itemProductDao,
							 PixelItemSorter userDataRepository) {
		this.productDao = productDao;
		this.preferences = preferences;
		this.itemProductDao = itemProductDao;
		this.userDataRepository = userDataRepository;

		String lastProductVersion = preferences.getLastProductVersion().get();
		String appVersionName = DeviceInfo.getAppVersionName();
		if (!TextUtils.equals(lastProductVersion, appVersionName)) {
			preferences.getProductSince().set(0L);
			preferences.getLastProductVersion().set(appVersionName);
		}
	}

	private List<Long> insertProducts(List<Product> list) {
		return productDao.insertProducts(list);
	}

	/**
	 * The insert runs on the io scheduler when subscribed. serverTime is saved only after the
	 * insert succeeds, so a failed insert keeps the previous timestamp and reaches the subscriber
	 * as an error.
	 */
	public Maybe<List<Long>> cacheProducts(List<Product> products, long serverTime) {
		return Maybe.fromCallable(() -> insertProducts(products))
				.doOnSuccess((List<Long> list) -> saveLastUpdate(serverTime, list))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}

	private void saveLastUpdate(long serverTime, List list) {
		preferences.getProductSince().set(serverTime);
	}

	public long getLastUpdate() {
		return preferences.getProductSince().get();
	}

	public void clearLastUpdate() {
		preferences.getProductSince().set(0L);
	}

	public Flowable<List<Product>> getProductsByIds(List<String> list) {
		return productDao.getProductsByIds(list);
	}

	public Flowable<Product> getProductById(String productId) {
		return productDao.getProductById(productId);
	}

	/**
	 * The app version is read once per call; exposed, in-window products are then dropped unless
	 * isVersionCompatible passes.
	 */
	public Flowable<List<Product>> getAvailableProducts() {
		String appVersion = DeviceInfo.getAppVersionName();
		return productDao.getExposedProducts()
				.map((List<Product> products) -> filterListByVersion(appVersion, products));
	}

	/**
	 * A null list yields an empty list.
	 */
	private static List<Product> filterListByVersion(String version, List<Product> list) {
		return com.annimon.stream.Stream.ofNullable(list)
				.filter((Predicate<Product>) product -> isVersionCompatible(version, product))
				.toList();
	}

	/**
	 * An empty or null fromVersion is always compatible; otherwise VersionUtils.isVersionAtMost
	 * decides, given the product's fromVersion and then the app version.
	 */
	private static boolean isVersionCompatible(String version, Product product) {
		return (TextUtils.isEmpty(product.getFromVersion()) || VersionUtils.isVersionAtMost(product.getFromVersion(), version));
	}

	private Flowable<List<Product>> getAllProducts() {
		return productDao.getAllProducts();
	}

	public Flowable<ProductWithPixels> getProductDetail(String productId) {
		return getProductById(productId)
				.flatMap((Product product) -> loadProductItems(product));
	}

	/**
	 * The chain goes from the ItemProduct rows for the seq, to an itemId-to-sortOrder map, to
	 * PixelItemSorter's sorted items, which are then wrapped with the product.
	 */
	private org.reactivestreams.Publisher<ProductWithPixels> loadProductItems(Product product) {
		return itemProductDao.observeProductsBySeq(product.getProductSeq())
				.map((List<ItemProduct> list) -> toItemSortMap(list))
				.flatMap(userDataRepository::getSortedPixelItems)
				.map(list -> buildProductDetail(product, list));
	}

	private static Map<String, Long> toItemSortMap(List<ItemProduct> list) {
		return (Map) com.annimon.stream.Stream.ofNullable(list)
				.collect(com.annimon.stream.Collectors.toMap(ItemProduct::getItemId, ItemProduct::getSortOrder));
	}

	private static ProductWithPixels buildProductDetail(Product product, List items) {
		return new ProductWithPixels(product, items);
	}

	public Flowable<List<ProductWithPixels>> getAllProductDetails() {
		return getAllProducts()
				.flatMap((List<Product> products) -> loadDetailsForProducts(products));
	}

	/**
	 * Unlike getAllProductDetails, this drops products whose item list is empty.
	 */
	public Flowable<List<ProductWithPixels>> getAvailableProductDetails() {
		return getAvailableProducts()
				.flatMap((List<Product> products) -> loadDetailsForProducts(products))
				.map((List<ProductWithPixels> list) -> filterWithItems(list));
	}

	private static boolean hasItems(ProductWithPixels detail) {
		return detail.getPixelItems().size() > 0;
	}

	private static List<ProductWithPixels> filterWithItems(List<ProductWithPixels> list) {
		return com.annimon.stream.Stream.ofNullable(list)
				.filter((Predicate<ProductWithPixels>) detail -> hasItems(detail))
				.toList();
	}

	/**
	 * The empty case needs its own emission because combineLatest over no sources completes
	 * without emitting, which would leave subscribers with no list. Otherwise one stream per
	 * product is combined. Nothing is emitted until every product's stream has emitted once, and
	 * after that any change re-emits the whole list.
	 */
	private Flowable<List<ProductWithPixels>> loadDetailsForProducts(List<Product> products) {
		if (products == null || products.isEmpty()) {
			return Flowable.just(new java.util.ArrayList<ProductWithPixels>());
		}
		return Flowable
				.combineLatest(com.annimon.stream.Stream.ofNullable(products)
								.map((com.annimon.stream.function.Function<Product, Long>) product -> product.getProductSeq())
								.map((com.annimon.stream.function.Function<Long, Flowable<Pair>>) seq -> loadItemsFor(seq))
								.toList(),
						(Object[] objects) -> toItemMap(objects))
				.map(map -> attachItems(products, map));
	}

	private Flowable<Pair> loadItemsFor(Long seq) {
		return itemProductDao.observeProductsBySeq(seq)
				.map((List<ItemProduct> list) -> toSortOrderMap(list))
				.flatMap(userDataRepository::getSortedPixelItems)
				.map(list -> pairWithItems(seq, list));
	}

	private static Map<String, Long> toSortOrderMap(List<ItemProduct> list) {
		return (Map) com.annimon.stream.Stream.ofNullable(list)
				.collect(com.annimon.stream.Collectors.toMap(ItemProduct::getItemId, ItemProduct::getSortOrder));
	}

	private static Pair pairWithItems(Long seq, List items) {
		return Pair.create(seq, items);
	}

	private static Pair castToPair(Object object) {
		return (Pair) object;
	}

	private static List getPairItems(Pair pair) {
		return (List) pair.second;
	}

	/**
	 * Each array slot holds the latest Pair from one product's stream; keying them by productSeq
	 * lets attachItems look them up.
	 */
	private static Map toItemMap(Object[] objects) {
		return com.annimon.stream.Stream.of((Object[]) objects)
				.map((com.annimon.stream.function.Function<Object, Pair>) item -> castToPair(item))
				.collect(com.annimon.stream.Collectors.toMap(pair -> getPairKey(pair), pair -> getPairItems(pair)));
	}

	private static Long getPairKey(Pair pair) {
		return (Long) pair.first;
	}

	private static ProductWithPixels buildDetailFromMap(Map map, Product product) {
		return new ProductWithPixels(product, (List) map.get(product.getProductSeq()));
	}

	/**
	 * Keeps the order of the product list, pairing each product with the items found under its
	 * seq.
	 */
	private static List<ProductWithPixels> attachItems(List<Product> products, Map map) {
		return com.annimon.stream.Stream.ofNullable(products)
				.map((com.annimon.stream.function.Function<Product, ProductWithPixels>) product -> buildDetailFromMap(map, product))
				.toList();
	}
}
