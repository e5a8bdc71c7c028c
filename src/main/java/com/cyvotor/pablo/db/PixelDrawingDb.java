/*
 * Static persistence helpers for pixel drawings, looked up by `coloringId` through
 * `ClosableRealm`. Saves and resets are fire-and-forget through `runAsync`, while the two load
 * methods use `runSync` and block the caller with `blockingGet` until the Realm work has finished.
 * When the looper scheduler is set, reads and writes are queued on the same thread in call order,
 * so a load issued after a save sees it. On the io fallback, that ordering is not kept.
 */
package com.cyvotor.pablo.db;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.db.model.PixelDrawingRealmModel;
import com.cyvotor.pablo.db.model.PixelRealmMapper;
import com.cyvotor.pablo.model.PixelDrawingItem;

import io.realm.Realm;
import io.realm.RealmList;

public class PixelDrawingDb {

	/**
	 * Returns before the write runs, and failures are not reported to the caller.
	 */
	public static void saveItem(final String itemId, final PixelDrawingItem item) {
		ClosableRealm.getInstance().runAsync(new ClosableRealm.RealmTransaction() {
			@Override
			public void execute(Realm instance) {
				PixelRealmMapper.createDrawing(instance, itemId, item);
			}
		});
	}

	public static void replaceItem(final String itemId, final PixelDrawingItem item) {
		ClosableRealm.getInstance().runAsync(new ClosableRealm.RealmTransaction() {
			@Override
			public void execute(Realm instance) {
				PixelRealmMapper.updateDrawing(instance, itemId, item);
			}
		});
	}

	/**
	 * Clears the miss count, elapsed time and current-pixel counter, then deletes the drawing's
	 * stored pixel items.
	 */
	public static void resetPixelDrawing(final String itemId,PixelDrawingItem itemm) {
		ClosableRealm.getInstance().runAsync(new ClosableRealm.RealmTransaction() {
			@Override
			public void execute(Realm instance) {
				PixelDrawingRealmModel drawingItem = RealmQueries.findOrCreate(instance, PixelDrawingRealmModel.class, "coloringId", itemId);
				drawingItem.setMissCount(0);
				drawingItem.setElapseTime(0);
				drawingItem.setNumOfCurrentPixel(0);

				RealmList<PixelDrawingItemRealmModel> itemModel = drawingItem.getItemModel();
				// Deletes the item objects from Realm itself, not just from the list.
				itemModel.deleteAllFromRealm();
			}
		});
	}

	public static PixelDrawingItem loadItem(final String itemId) {
		return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<PixelDrawingItem>() {
			@Override
			public PixelDrawingItem apply(Realm instance) {

				PixelDrawingItem drawingModel;

				PixelDrawingRealmModel drawingItem = instance.where(PixelDrawingRealmModel.class).equalTo("coloringId", itemId).findFirst();
				// With no stored drawing, an unmanaged model carrying only the id is mapped, so
				// the caller gets a default item rather than `null`.
				if (drawingItem == null) {
					drawingItem = new PixelDrawingRealmModel();
					drawingItem.setColoringId(itemId);
				}
				drawingModel = drawingItem.mapToModel();

				RealmList<PixelDrawingItemRealmModel> itemModel = drawingItem.getItemModel();
				// An unmanaged model's list may be `null`, and an empty list leaves the mapped
				// model as it is.
				if (itemModel == null || itemModel.size() < 1) return drawingModel;
				// Items are ordered by `stackIndex` and copied out, so they stay readable after
				// the Realm is closed.
				drawingModel.setItemModels(instance.copyFromRealm(itemModel.sort("stackIndex")));
				return drawingModel;
			}
		}).blockingGet();
	}

	public static PixelDrawingItem loadItemSummary(final String itemId) {
		return ClosableRealm.getInstance().runSync(new ClosableRealm.RealmFunction<PixelDrawingItem>() {
			@Override
			public PixelDrawingItem apply(Realm instance) {

				PixelDrawingItem drawingModel;

				PixelDrawingRealmModel drawingItem = instance.where(PixelDrawingRealmModel.class).equalTo("coloringId", itemId).findFirst();
				if (drawingItem == null) {
					drawingItem = new PixelDrawingRealmModel();
					drawingItem.setColoringId(itemId);
				}
				drawingModel = drawingItem.mapToModel();
				// A nonzero stored counter is returned as mapped; when it is 0, the stored item
				// count is used instead, e.g. counter 0 with 5 items gives 5.
				if (drawingItem.getNumOfCurrentPixel() != 0) return drawingModel;
				RealmList<PixelDrawingItemRealmModel> itemModel = drawingItem.getItemModel();
				if (itemModel == null || itemModel.size() < 1) return drawingModel;
				// Only the count is set and no items are copied, unlike `loadItem`.
				drawingModel.setNumOfCurrentPixels(itemModel.size());
				return drawingModel;
			}
		}).blockingGet();
	}
}
