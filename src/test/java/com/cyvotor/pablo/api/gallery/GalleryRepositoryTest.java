/*
 * Feeds hand-built pages to GalleryRepository.saveListResult and reads them back from the
 * in-memory Room cache, without fetching from the server. One list id, derived from the POPULAR
 * type and an empty-cursor request, keys every page. The last item id passed with each page
 * decides whether that page starts the list again or extends it. Each page's end flag drives
 * hasMoreItems.
 */
package com.cyvotor.pablo.api.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.cache.InMemoryDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery list cache: pages kept in the in-memory Room database (InMemoryDatabase_Impl and its DAOs). */
@RunWith(RobolectricTestRunner.class)
public class GalleryRepositoryTest {

  @Test
  public void aFirstPageReplacesTheListAndALaterPageAppendsToIt() {
    Context context = RuntimeEnvironment.getApplication();
    InMemoryDatabase db = Room.inMemoryDatabaseBuilder(context, InMemoryDatabase.class).allowMainThreadQueries().build();
    GalleryRepository repository = new GalleryRepository(ApiProvider.getInstance().createApiRaw(GalleryApi.class),
        new RequestHeaders(new LoginStore(context, null)), db.galleryItemDao(), db.galleryItemInfoDao(),
        db.galleryItemListInfoDao(), new GalleryPreferences(context));
    // The paging size comes from the POPULAR code. The empty last item id matches the empty cursor
    // passed with the first saveListResult.
    ImageRequest request = new ImageRequestBuilder().setPagingSize(GalleryListType.POPULAR.getCode()).setLastItemId("").build();
    String listId = repository.cacheKeyOf(GalleryListType.POPULAR, request);

    // The first page holds a (seq 1, not liked) and b (seq 2, liked) and is not the end.
    repository.saveListResult(listId, "", page(false, "a", 1, false, "b", 2, true));
    // Saved after b, this page is appended, giving a, b, c. Its end flag set to true makes
    // hasMoreItems false.
    repository.saveListResult(listId, "b", page(true, "c", 3, true));
    assertEquals(Arrays.asList("a", "b", "c"), ids(repository.getCachedItems(GalleryListType.POPULAR, request).blockingFirst()));
    assertFalse(repository.hasMoreItems(GalleryListType.POPULAR, request));
    // Only b and c were saved with myLiked true. c, with itemSeq and likedAt 3, comes back ahead
    // of b with 2.
    assertEquals(Arrays.asList("c", "b"), ids(repository.getAllCachedItems().blockingFirst()));

    // Saving with the empty cursor again replaces the whole list with d alone. Because this page
    // is not the end, more items are expected again.
    repository.saveListResult(listId, "", page(false, "d", 4, false));
    assertEquals(Arrays.asList("d"), ids(repository.getCachedItems(GalleryListType.POPULAR, request).blockingFirst()));
    assertTrue(repository.hasMoreItems(GalleryListType.POPULAR, request));
    db.close();
  }

  /** Triples of itemId, itemSeq (also the likedAt time) and myLiked. */
  private static GalleryListResult page(boolean end, Object... items) {
    // Each triple becomes one item object, with userSeq fixed at 7 for every item.
    StringBuilder list = new StringBuilder();
    for (int i = 0; i < items.length; i += 3) {
      list.append(i == 0 ? "" : ",").append("{itemId:'").append(items[i]).append("',itemSeq:").append(items[i + 1])
          .append(",userSeq:7,likedAt:").append(items[i + 1]).append(",myLiked:").append(items[i + 2]).append('}');
    }
    // The end flag and the item list are the only fields the page carries. Gson accepts the
    // unquoted keys leniently.
    return new Gson().fromJson("{end:" + end + ",list:[" + list + "]}", GalleryListResult.class);
  }

  private static List<String> ids(List<GalleryItem> items) {
    List<String> ids = new ArrayList<>();
    for (GalleryItem item : items) {
      ids.add(item.getItemId());
    }
    // Unlike a sorted copy, the order is kept, because the assertions check the order of the
    // cached list.
    return ids;
  }
}
