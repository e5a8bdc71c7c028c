package com.cyvotor.pablo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotor.pablo.db.model.ChecksumRealmModel;
import com.cyvotor.pablo.db.model.PixelItemRealmModel;
import com.cyvotor.pablo.model.PixelItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Realm left at schema 9 by an older app version, opened through DatabaseConfig: the migration
 * to 16 resets the sync checksum and the per-item flags. The extra instrumented package only gives
 * this class its own sandbox, so the in-memory Realm starts empty here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvotor.pablo.db.migration")
public class DatabaseConfigTest {

  @Test
  public void realmFromSchema9IsMigratedWhenTheAppOpensIt() {
    try (Realm old = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(9).build())) {
      old.executeTransaction(realm -> {
        realm.createObject(ChecksumRealmModel.class).setLastItemModifiedAt(1700000000000L);
        oldItem(realm, "mission_01");
        oldItem(realm, "my_import");
      });
    }

    assertEquals(0L, PixelItemStore.getLastItemModifiedAt());
    PixelItem mission = PixelItemStore.findNonDeletedItemById("mission_01");
    assertEquals(-1f, mission.getPercentage(), 0f);
    assertFalse(mission.isImported());
    assertFalse(mission.isFromGallery());
    assertTrue(PixelItemStore.findNonDeletedItemById("my_import").isImported());
  }

  private static void oldItem(Realm realm, String itemId) {
    PixelItemRealmModel item = realm.createObject(PixelItemRealmModel.class, itemId);
    item.setItemId(itemId);
    item.setImported(true);
    item.setFromGallery(true);
    item.setPercentage(55f);
  }
}
