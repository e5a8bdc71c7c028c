package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.gallery.GalleryApi;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryListResponse;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.api.gallery.GalleryPreferences;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.gallery.ImageRequest;
import com.cyvotor.pablo.api.gallery.ImageRequestBuilder;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.cache.InMemoryDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One app call through the app's own Retrofit client: the ApiProvider the app's injector set up at
 * start (pointed at the local server by pablo.server), wired into GalleryRepository the way
 * ProvidersModule wires it. The popular page comes back from the server and lands in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

  @Test
  public void popularGalleryPageComesBackFromTheServerAndIsCached() {
    Context context = RuntimeEnvironment.getApplication();
    InMemoryDatabase cache = Room.inMemoryDatabaseBuilder(context, InMemoryDatabase.class).build();
    GalleryRepository gallery = new GalleryRepository(ApiProvider.getInstance().createApiRaw(GalleryApi.class),
        new RequestHeaders(new LoginStore(context, null)), cache.galleryItemDao(), cache.galleryItemInfoDao(),
        cache.galleryItemListInfoDao(), new GalleryPreferences(context));
    ImageRequest request = new ImageRequestBuilder().setPagingSize(GalleryListType.POPULAR.getCode()).setLastItemId("").build();

    GalleryListResponse page = gallery.loadGalleryList(GalleryListType.POPULAR, request).blockingGet();

    List<String> served = new ArrayList<>();
    for (GalleryItem item : page.getResult().getList()) {
      served.add(item.getItemId());
    }
    assertFalse(served.isEmpty());
    List<String> cached = new ArrayList<>();
    for (GalleryItem item : gallery.getCachedItems(GalleryListType.POPULAR, request).blockingFirst()) {
      cached.add(item.getItemId());
    }
    assertEquals(served, cached);
    cache.close();
  }
}
