/*
 * Mirrors category and item data into Realm and records drawing progress. syncCategories upserts
 * each Category by categoryId, then deletes stored categories whose categorySeq is absent from the
 * input. syncItems upserts every PixelItem through updateItemModel; for items visible at one
 * shared timestamp it also reconciles their category links through syncItemCategories.
 * updateItemState and updateDrawing are separate upserts for per-user state, and createDrawing
 * writes a new drawing row with insertOrUpdate. All methods modify the Realm passed in, so Realm
 * requires them to run inside a write transaction on it.
 */
package com.cyvotor.pablo.db.model;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.db.RealmQueries;
import com.cyvotor.pablo.model.ItemCategoryInfo;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.util.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and keeps no state; each call works on the Realm it is given.
 */
public class PixelRealmMapper {
	/**
	 * Returns the upserted models in input order. A null or empty list upserts nothing, and the
	 * delete pass then finds no match for any stored row, so it removes every stored category.
	 */
	public static List<PixelCategoryRealmModel> syncCategories (Realm realm, List<Category> categories) {
		List<PixelCategoryRealmModel> newCategories = new ArrayList<>();
		if (ListUtils.isNotEmpty(categories)) {
			for (final Category category : categories) {
				// Rows are matched here by categoryId, while the delete pass below keeps any
				// stored row whose categorySeq appears in the input, whatever its categoryId.
				PixelCategoryRealmModel realmModel = RealmQueries.findFirst2(realm, PixelCategoryRealmModel.class,
						"categoryId", category.getCategoryId());
				if (realmModel == null) {
					realmModel = RealmQueries.create(realm, PixelCategoryRealmModel.class, category.getCategoryId());
				}
				realmModel.setCategoryName(category.getCategoryName());
				realmModel.setCategorySeq(category.getCategorySeq());
				realmModel.setSortOrder(category.getSortOrder());
				realmModel.setModifiedAt(category.getModifiedAt());
				realmModel.setHide(category.isHide());
				realmModel.setItemRows(category.getItemRows());
				realmModel.setCategoryShortName(category.getCategoryShortName());
				realmModel.setCategoryImagePath(category.getCategoryImagePath());
				realmModel.setCategoryImageBgColor(category.getCategoryImageBgColor());
				realmModel.setCategoryImageType(category.getCategoryImageType());
				realmModel.setCategoryDetailImagePath(category.getCategoryDetailImagePath());
				realmModel.setCategoryDetailImageType(category.getCategoryDetailImageType());
				realmModel.setCategoryDetailName(category.getCategoryDetailName());
				newCategories.add(realmModel);
			}
		}
		// Seqs of stored categories to remove; a Set, so two rows sharing a seq add only one query
		// term.
		final Set<Integer> deleteCategorySeqs = new HashSet<>();
		RealmResults<PixelCategoryRealmModel> deleteRealmModels = realm.where(PixelCategoryRealmModel.class).findAll();
		if (deleteRealmModels != null && deleteRealmModels.size() > 0) {
			for (final PixelCategoryRealmModel realmModel : deleteRealmModels) {
				// True when no incoming category has this row's seq. Stream.ofNullable turns a
				// null list into an empty stream, which makes this true for every row. Rows
				// upserted above carry an input seq and are kept.
				boolean hasCategory = Stream.ofNullable(categories).noneMatch(category -> matchesCategory(realmModel, category));
				if (hasCategory) {
					deleteCategorySeqs.add(realmModel.getCategorySeq());
				}
			}
		}
		if (deleteCategorySeqs.size() > 0) {
			// Builds one OR query over all collected seqs: {3, 7} gives categorySeq == 3 OR
			// categorySeq == 7. or() goes only between terms, never before the first.
			RealmQuery<PixelCategoryRealmModel> query = realm.where(PixelCategoryRealmModel.class);
			boolean isFirst = true;
			for (final Integer seq : deleteCategorySeqs) {
				if (!isFirst) {
					query = query.or();
				}
				else {
					isFirst = false;
				}
				query = query.equalTo("categorySeq", seq);
			}
			RealmResults<PixelCategoryRealmModel> results = query.findAll();
			if (results != null && results.size() > 0) {
				results.deleteAllFromRealm();
			}
		}
		return newCategories;
	}

	/**
	 * Two categories count as equal when their categorySeq values match; ids, names and other
	 * fields are ignored.
	 */
	private static boolean matchesCategory (PixelCategoryRealmModel categoryRealmModel, Category category) {
		return category.getCategorySeq() == categoryRealmModel.getCategorySeq();
	}

	public static java.util.List<PixelItemRealmModel> syncItems (Realm realm, List<PixelItem> pixelItems) {
		// Taken once, so every item is judged visible or not against the same instant.
		long currentTimestamp = System.currentTimeMillis();
		List<PixelItemRealmModel> newItems = new ArrayList<>();
		if (ListUtils.isNotEmpty(pixelItems)) {
			for (final PixelItem item : pixelItems) {
				// The model is upserted before the visibility check. Hidden items are still stored
				// with fresh fields, but they get no category sync and are left out of the
				// returned list.
				PixelItemRealmModel itemRealmModel = updateItemModel(realm, item);
				if (!PixelItemStore.isItemVisible(item, currentTimestamp)) {
					continue;
				}
				// Passing null skips collecting the seqs of removed links.
				syncItemCategories(realm, itemRealmModel, item, null);
				newItems.add(itemRealmModel);
			}
		}
		return newItems;
	}

	/**
	 * Upserts the catalogue fields of one item, keyed by its itemId in the "key" field. User state
	 * such as thumbnail, percentage and used time is left as stored.
	 */
	private static PixelItemRealmModel updateItemModel (Realm realm, PixelItem item) {
		PixelItemRealmModel itemRealmModel = RealmQueries.findFirst2(realm, PixelItemRealmModel.class,
				"key", item.getItemId());
		if (itemRealmModel == null) {
			itemRealmModel = RealmQueries.create(realm, PixelItemRealmModel.class, item.getItemId());
		}
		itemRealmModel.setItemId(item.getItemId());
		// Items without a display scale fall back to 0.8
		if (item.getDisplayScale() == 0f) {
			// The fallback is also written back onto the caller's PixelItem, so the caller sees
			// 0.8 after this call.
			item.setDisplayScale(0.8f);
		}
		itemRealmModel.setDisplayScale(item.getDisplayScale());
		itemRealmModel.setCoverPath(item.getCoverPath());
		itemRealmModel.setFilePath(item.getFilePath());

		itemRealmModel.setExpose(item.isExpose());
		itemRealmModel.setDeleted(item.isDeleted());
		itemRealmModel.setStartAt(item.getStartAt());
		itemRealmModel.setEndAt(item.getEndAt());
		itemRealmModel.setModifiedAt(item.getModifiedAt());

		itemRealmModel.setItemSeq(item.getItemSeq());
		itemRealmModel.setSubscription(item.isSubscription());
		itemRealmModel.setGif(item.isGif());
		itemRealmModel.setImported(item.isImported());
		itemRealmModel.setNewItem(item.isNewItem());
		itemRealmModel.setMinVersion(item.getMinVersion());
		itemRealmModel.setContentsType(item.getContentsType());
		itemRealmModel.setAdvertisement(item.isAdvertisement());
		itemRealmModel.setTag(item.getTag());
		itemRealmModel.setFromGallery(item.isFromGallery());
		itemRealmModel.setSoundType(item.getSoundType());
		return itemRealmModel;
	}

	/**
	 * Upserts user state for an item, keyed like updateItemModel. Exposure is forced to true
	 * whatever the item says. displayScale is copied without the 0.8 fallback, so a 0 is stored as
	 * 0.
	 */
	public static PixelItemRealmModel updateItemState (Realm realm, PixelItem item) {
		PixelItemRealmModel itemRealmModel = RealmQueries.findFirst2(realm, PixelItemRealmModel.class, "key", item.getItemId());
		if (itemRealmModel == null) {
			itemRealmModel = RealmQueries.create(realm, PixelItemRealmModel.class, item.getItemId());
		}
		itemRealmModel.setItemId(item.getItemId());
		itemRealmModel.setDisplayScale(item.getDisplayScale());
		itemRealmModel.setExpose(true);
		itemRealmModel.setDeleted(item.isDeleted());
		itemRealmModel.setMy(item.isMy());
		itemRealmModel.setImported(item.isImported());
		itemRealmModel.setThumbnailPath(item.getThumbnailPath());
		itemRealmModel.setUsedTimestamp(item.getUsedTimestamp());
		itemRealmModel.setPercentage(item.getPercentage());
		itemRealmModel.setGif(item.isGif());

		return itemRealmModel;
	}

	/**
	 * Finds or creates the row for fileName and refreshes its counters; unlike createDrawing, it
	 * leaves lastIndex as stored.
	 */
	public static PixelDrawingRealmModel updateDrawing (Realm realm, String fileName, PixelDrawingItem item) {
		PixelDrawingRealmModel realmModel = RealmQueries.findOrCreate(realm, PixelDrawingRealmModel.class, "coloringId", fileName);
		realmModel.setElapseTime(item.getElapseTime());
		realmModel.setMissCount(item.getMissCount());
		realmModel.setNumOfPixel(item.getNumOfPixels());
		realmModel.setNumOfCurrentPixel(item.getNumOfCurrentPixels());
		realmModel.setNeedBackup(item.isNeedBackup());
		return realmModel;
	}

	/**
	 * Builds an unmanaged object and copies it into the Realm with insertOrUpdate. The returned
	 * instance stays unmanaged, so later setters on it do not change the stored row.
	 */
	public static PixelDrawingRealmModel createDrawing (Realm realm, String fileName, PixelDrawingItem item) {
		PixelDrawingRealmModel realmModel = new PixelDrawingRealmModel();
		realmModel.setColoringId(fileName);
		realmModel.setElapseTime(item.getElapseTime());
		realmModel.setMissCount(item.getMissCount());
		realmModel.setNumOfPixel(item.getNumOfPixels());
		realmModel.setNumOfCurrentPixel(item.getNumOfCurrentPixels());
		realmModel.setNeedBackup(item.isNeedBackup());
		realmModel.setLastIndex(item.getLastIndex());

		realm.insertOrUpdate(realmModel);
		return realmModel;
	}

	/**
	 * Reconciles an item's category links with item.getCategories(). A link is identified by
	 * (categorySeq, sortOrder), so one categorySeq with two sort orders gives two links. When
	 * deleteCategorySeqs is non-null, it collects the seq of every removed link.
	 */
	private static void syncItemCategories (Realm realm, PixelItemRealmModel itemRealmModel, final PixelItem item,
											List<Integer> deleteCategorySeqs) {
		RealmList<ItemCategoryInfoRealmModel> categoryInfoRealmModels = itemRealmModel.getCategoryInfoRealmModels();
		// Category links not present in the item any more are removed at the end
		List<ItemCategoryInfoRealmModel> deleteModels = new ArrayList<>();
		// Starts with every current link. Each incoming link that matches one takes it off this
		// list, so whatever remains was not in the input.
		deleteModels.addAll(categoryInfoRealmModels);
		if (item.getCategories() != null) {
			for (ItemCategoryInfo categoryInfo : item.getCategories()) {
				if (categoryInfo == null) {
					continue;
				}
				// Link key: item "a1" in category seq 5 at sort order 2 gives "a1_5_2".
				String key = item.getItemId() + "_" + categoryInfo.getCategorySeq() + "_" + categoryInfo.getSortOrder();
				ItemCategoryInfoRealmModel itemCategoryInfoRealmModel = RealmQueries.findOrCreate(realm, ItemCategoryInfoRealmModel.class, "key", key);
				itemCategoryInfoRealmModel.setCategorySeq(categoryInfo.getCategorySeq());
				itemCategoryInfoRealmModel.setSortOrder(categoryInfo.getSortOrder());

				if (categoryInfoRealmModels == null) {
					categoryInfoRealmModels = new RealmList<>();
					categoryInfoRealmModels.add(itemCategoryInfoRealmModel);
					itemRealmModel.setCategoryInfoRealmModels(categoryInfoRealmModels);
				}
				else {
					// Matches on both seq and sortOrder. A duplicate entry in the input finds the
					// link added on its first occurrence, so the duplicate yields one link.
					ItemCategoryInfoRealmModel oldModel = Stream.of(categoryInfoRealmModels)
							.filter((Predicate<ItemCategoryInfoRealmModel>) m -> matchesCategoryInfo(categoryInfo, m))
							.findFirst().orElse(null);
					if (oldModel == null) {
						categoryInfoRealmModels.add(itemCategoryInfoRealmModel);
					}
					else {
						deleteModels.remove(oldModel);
					}
				}
			}
		}
		// Deletion runs after the loop, so the matching above sees the full original list.
		for (ItemCategoryInfoRealmModel deleteModel : deleteModels) {
			if (deleteCategorySeqs != null) {
				deleteCategorySeqs.add(deleteModel.getCategorySeq());
			}
			deleteModel.deleteFromRealm();
		}
	}

	/**
	 * Both sortOrder and categorySeq must be equal; matching on seq alone would merge two
	 * placements in one category.
	 */
	private static boolean matchesCategoryInfo (final ItemCategoryInfo categoryInfo, ItemCategoryInfoRealmModel realmModel) {
		return (categoryInfo.getSortOrder() == realmModel.getSortOrder()) && (categoryInfo.getCategorySeq() == realmModel.getCategorySeq());
	}
}
