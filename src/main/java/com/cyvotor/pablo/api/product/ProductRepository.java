package com.cyvotor.pablo.api.product;

import android.text.TextUtils;
import android.util.Pair;

import com.a.a.a.h;
import com.cyvotor.pablo.api.itemproduct.ItemProduct;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.VersionUtils;

import io.reactivex.h_2;
import io.reactivex.l;

import java.util.List;
import java.util.Map;

public class ProductRepository {
	private static final String tag = ProductRepository.class.getSimpleName();
	private ProductDao productDao;
	private ItemProductRepository itemProductDao;
	private PixelItemSorter userDataRepository;
	private ProductPrefs preferences;

	/**
	 * Runs on every construction. The since and last-version preferences are written only when the
	 * stored version differs from the app's version name, and TextUtils.equals treats two nulls as
	 * equal.
	 */
	public ProductRepository(ProductDao productDao, ProductPrefs preferences,
							 ItemProductRepository itemProductDao,
							 PixelItemSorter userDataRepository) {
		this.productDao = productDao;
		this.preferences = preferences;
		this.itemProductDao = itemProductDao;
		this.userDataRepository = userDataRepository;

		String lastProductVersion = preferences.getLastProductVersion().a();
		String appVersionName = DeviceInfo.getAppVersionName();
		if (!TextUtils.equals(lastProductVersion, appVersionName)) {
			preferences.getProductSince().a(0L);
			preferences.getLastProductVersion().a(appVersionName);
		}
	}

	private List<Long> insertProducts(List<Product> list) {
		return productDao.insertProducts(list);
	}

	/**
	 * saveLastUpdate receives the insert's result, so serverTime is recorded after the products
	 * are written.
	 */
	public l<List<Long>> cacheProducts(List<Product> products, long serverTime) {
		return l.b(() -> insertProducts(products))
				.c((List<Long> list) -> saveLastUpdate(serverTime, list))
				.b(io.reactivex.i.a_2.b());
	}

	private void saveLastUpdate(long serverTime, List list) {
		preferences.getProductSince().a(serverTime);
	}

	public long getLastUpdate() {
		return preferences.getProductSince().a();
	}

	public void clearLastUpdate() {
		preferences.getProductSince().a(0L);
	}

	public h_2<List<Product>> getProductsByIds(List<String> list) {
		return productDao.getProductsByIds(list);
	}

	public h_2<Product> getProductById(String productId) {
		return productDao.getProductById(productId);
	}

	/**
	 * Exposure and the time window are filtered in SQL. The version check is done in memory,
	 * against the app version read once per call.
	 */
	public h_2<List<Product>> getAvailableProducts() {
		String appVersion = DeviceInfo.getAppVersionName();
		return productDao.getExposedProducts()
				.f((List<Product> products) -> filterListByVersion(appVersion, products));
	}

	private static List<Product> filterListByVersion(String version, List<Product> list) {
		return com.a.a.l.b(list)
				.a((h<Product>) product -> isVersionCompatible(version, product))
				.f();
	}

	/**
	 * A null or empty fromVersion always passes.
	 */
	private static boolean isVersionCompatible(String version, Product product) {
		return (TextUtils.isEmpty(product.getFromVersion()) || VersionUtils.isVersionAtMost(product.getFromVersion(), version));
	}

	private h_2<List<Product>> getAllProducts() {
		return productDao.getAllProducts();
	}

	public h_2<ProductWithPixels> getProductDetail(String productId) {
		return getProductById(productId)
				.c((Product product) -> loadProductItems(product));
	}

	private org.b.b_2<ProductWithPixels> loadProductItems(Product product) {
		return itemProductDao.observeProductsBySeq(product.getProductSeq())
				.f((List<ItemProduct> list) -> toItemSortMap(list))
				.c(userDataRepository::getSortedPixelItems)
				.f(list -> buildProductDetail(product, list));
	}

	private static Map toItemSortMap(List<ItemProduct> list) {
		return (Map) com.a.a.l.b(list)
				.a(com.a.a.b_2.a(ItemProduct::getItemId, ItemProduct::getSortOrder));
	}

	private static ProductWithPixels buildProductDetail(Product product, List items) {
		return new ProductWithPixels(product, items);
	}

	public h_2<List<ProductWithPixels>> getAllProductDetails() {
		return getAllProducts()
				.c((List<Product> products) -> loadDetailsForProducts(products));
	}

	/**
	 * Products with no pixel items are dropped here, while getAllProductDetails keeps them.
	 */
	public h_2<List<ProductWithPixels>> getAvailableProductDetails() {
		return getAvailableProducts()
				.c((List<Product> products) -> loadDetailsForProducts(products))
				.f((List<ProductWithPixels> list) -> filterWithItems(list));
	}

	private static boolean hasItems(ProductWithPixels detail) {
		return detail.getPixelItems().size() > 0;
	}

	private static List<ProductWithPixels> filterWithItems(List<ProductWithPixels> list) {
		return com.a.a.l.b(list)
				.a((h<ProductWithPixels>) detail -> hasItems(detail))
				.f();
	}

	/**
	 * Loads items once per product, joins the results by productSeq, then walks products again.
	 * The output therefore keeps the DAO's sortOrder DESC order.
	 */
	private h_2<List<ProductWithPixels>> loadDetailsForProducts(List<Product> products) {
		return h_2
				.a(com.a.a.l.b(products)
								.a((com.a.a.a.d<Product, Long>) product -> product.getProductSeq())
								.a((com.a.a.a.d<Long, h_2>) seq -> loadItemsFor(seq))
								.f(),
						(Object[] objects) -> toItemMap(objects))
				.f(map -> attachItems(products, map));
	}

	private h_2 loadItemsFor(Long seq) {
		return itemProductDao.observeProductsBySeq(seq)
				.f((List<ItemProduct> list) -> toSortOrderMap(list))
				.c(userDataRepository::getSortedPixelItems)
				.f(list -> pairWithItems(seq, list));
	}

	private static Map toSortOrderMap(List<ItemProduct> list) {
		return (Map) com.a.a.l.b(list)
				.a(com.a.a.b_2.a(ItemProduct::getItemId, ItemProduct::getSortOrder));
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
	 * Each element is a (productSeq, items) Pair built by pairWithItems, so the keys are Long.
	 */
	private static Map toItemMap(Object[] objects) {
		return com.a.a.l.a((Object[]) objects)
				.a((com.a.a.a.d<Object, Pair>) item -> castToPair(item))
				.a(com.a.a.b_2.a(pair -> getPairKey(pair), pair -> getPairItems(pair)));
	}

	private static Long getPairKey(Pair pair) {
		return (Long) pair.first;
	}

	/**
	 * The long productSeq is boxed to Long, matching the keys that getPairKey produces.
	 */
	private static ProductWithPixels buildDetailFromMap(Map map, Product product) {
		return new ProductWithPixels(product, (List) map.get(product.getProductSeq()));
	}

	private static List<ProductWithPixels> attachItems(List<Product> products, Map map) {
		return com.a.a.l.b(products)
				.a((com.a.a.a.d<Product, ProductWithPixels>) product -> buildDetailFromMap(map, product))
				.f();
	}
}
