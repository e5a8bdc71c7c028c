/*
 * Saves categories and items parsed from server-style JSON through PixelItemStore and reads them
 * back through its finders. The finders differ in what they return: findActiveItemById skips
 * unexposed items and items that need a newer app version, while findNonDeletedItemById still
 * returns them. save blocks the test until the store reports completion through its callback. The
 * drawing test instead polls PixelDrawingDb until the saved value can be read.
 */
package com.cyvotor.pablo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server categories and items saved through PixelItemStore (PixelRealmMapper on the in-memory
 * Realm) and read back the way the home and category screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class PixelItemStoreTest {
  /**
   * Three items in category 9101. apple and pear are exposed, with sort orders 2 and 1. hidden is
   * not exposed. All three share one window and modifiedAt.
   */
  private static final String ITEMS = "["
      + "{itemId:'t_apple',itemSeq:9201,expose:true,startAt:0,endAt:4102444800000,modifiedAt:1,categories:[{categorySeq:9101,sortOrder:2}]},"
      + "{itemId:'t_pear',itemSeq:9202,expose:true,startAt:0,endAt:4102444800000,modifiedAt:1,categories:[{categorySeq:9101,sortOrder:1}]},"
      + "{itemId:'t_hidden',itemSeq:9203,expose:false,startAt:0,endAt:4102444800000,modifiedAt:1,categories:[{categorySeq:9101,sortOrder:3}]}]";

  /** The store is shared by the tests of this JVM: the next sync asks the server for everything again. */
  @After
  public void resync() {
    PixelItemStore.setLastItemModifiedAt(0);
  }

  @Test
  public void savedCategoriesHoldTheirVisibleItemsAndCategoriesLeftOutAreDeleted() throws InterruptedException {
    // Fruit carries both image types with different values, so the detail type can be told apart.
    // Sea has no items but must still be saved.
    List<Category> categories = new Gson().fromJson("[{categoryId:'t_fruit',categorySeq:9101,categoryName:'Fruit',categoryImageType:1,categoryDetailImageType:2},"
        + "{categoryId:'t_sea',categorySeq:9102,categoryName:'Sea'}]", new TypeToken<List<Category>>() {}.getType());
    List<PixelItem> items = new Gson().fromJson(ITEMS, new TypeToken<List<PixelItem>>() {}.getType());
    save(categories, items);

    Category fruit = PixelItemStore.findCategoryBySeq(9101, true);
    assertEquals("Fruit", fruit.getCategoryName());
    assertEquals("the detail image type is kept apart from the image type", 2, fruit.getCategoryDetailImageType());
    List<String> ids = new ArrayList<>();
    for (PixelItem item : fruit.getPixelItemList()) {
      ids.add(item.getItemId() + "@" + item.getBelongedCategoryId());
    }
    // apple comes before pear although pear has the lower sortOrder. t_hidden, saved with expose
    // false, is absent. Each item reports the id of the category it was saved under.
    assertEquals(Arrays.asList("t_apple@t_fruit", "t_pear@t_fruit"), ids);
    assertNotNull(PixelItemStore.findCategoryBySeq(9102, true));
    // The hidden item is stored, yet only findNonDeletedItemById returns it.
    assertNull(PixelItemStore.findActiveItemById("t_hidden"));
    assertNotNull(PixelItemStore.findNonDeletedItemById("t_hidden"));

    // The second save lists only Fruit and no items. Fruit keeps its two items, so an empty item
    // list deletes none, while Sea, left out, is deleted.
    save(categories.subList(0, 1), Collections.<PixelItem>emptyList());
    assertEquals(2, PixelItemStore.findCategoryBySeq(9101, true).getPixelItemList().size());
    assertNull(PixelItemStore.findCategoryBySeq(9102, false));
  }

  @Test
  public void anItemForALaterAppVersionIsNotOffered() throws InterruptedException {
    // Both items have the same window, and only fromVersion differs. t_later being refused shows
    // that versions are compared part by part as numbers: 10 > 6 makes 3.10 newer than 3.6.1,
    // though a text comparison would place it first.
    List<PixelItem> items = new Gson().fromJson("["
        + "{itemId:'t_later',itemSeq:9204,expose:true,startAt:0,endAt:4102444800000,modifiedAt:1,fromVersion:'3.10',categories:[]},"
        + "{itemId:'t_current',itemSeq:9205,expose:true,startAt:0,endAt:4102444800000,modifiedAt:1,fromVersion:'3.6.1',categories:[]}]",
        new TypeToken<List<PixelItem>>() {}.getType());
    save(Collections.<Category>emptyList(), items);

    assertNull("the app is 3.6.1, the item needs 3.10", PixelItemStore.findActiveItemById("t_later"));
    assertNotNull(PixelItemStore.findActiveItemById("t_current"));
  }

  @Test
  public void aDrawingIsLoadedByItsWholeKeyOnly() throws InterruptedException {
    PixelDrawingItem drawing = new PixelDrawingItem();
    drawing.setNumOfPixels(140);
    drawing.setNumOfCurrentPixels(37);
    // 2_drawingItem_0 is a suffix of this key, so the load below shows that a shorter key does not
    // match the saved drawing.
    PixelDrawingDb.saveItem("12_drawingItem_0", drawing);
    // saveItem is not awaited, so the test polls the load for up to ten seconds until the 140
    // pixels can be read.
    long deadline = System.currentTimeMillis() + 10000;
    while (PixelDrawingDb.loadItem("12_drawingItem_0").getNumOfPixels() != 140) {
      assertTrue("the drawing is saved", System.currentTimeMillis() < deadline);
      Thread.sleep(20);
    }

    // An unknown key yields a fresh item carrying that key with zero counts, not null.
    PixelDrawingItem other = PixelDrawingDb.loadItem("2_drawingItem_0");
    assertEquals("2_drawingItem_0", other.getDrawingModelId());
    assertEquals(0, other.getNumOfPixels());
    assertEquals(0, other.getNumOfCurrentPixels());
  }

  private static void save(List<Category> categories, List<PixelItem> items) throws InterruptedException {
    // The store's completion callback releases the latch. The ten-second await makes a callback
    // that never comes fail the test.
    CountDownLatch saved = new CountDownLatch(1);
    PixelItemStore.saveCategoriesAndItems(categories, items, result -> saved.countDown());
    assertTrue(saved.await(10, TimeUnit.SECONDS));
  }
}
