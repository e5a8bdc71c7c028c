package com.cyvotor.pablo.presentation.gallery;

import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.server;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.userSeq;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J21: the heart on a gallery picture likes it on the server; the liked page lists it and unlikes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryLikeFragmentTest {

  @Test
  public void likeOnPopularThenUnlikeOnTheLikedPage() {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      View popular = main.findViewById(R.id.popularRecyclerView);
      waitUntil("popular items", () -> !texts(popular, R.id.tv_likes).isEmpty());
      int likes = Integer.parseInt(texts(popular, R.id.tv_likes).get(0).split(" ")[0]);

      find(popular, R.id.heartTouchArea, null).performClick();
      waitUntil("the like on the server", () -> server().likedItemIds(userSeq()).size() == 1);
      assertEquals((likes + 1) + " likes", texts(popular, R.id.tv_likes).get(0));
      assertTrue(find(popular, R.id.bt_heart, null).isSelected());

      ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
      View liked = main.findViewById(R.id.likeRecyclerView);
      waitUntil("the liked picture", () -> texts(liked, R.id.tv_likes).size() == 1);
      assertEquals(Arrays.asList((likes + 1) + " likes"), texts(liked, R.id.tv_likes));

      find(liked, R.id.heartTouchArea, null).performClick();
      waitUntil("the unlike on the server", () -> server().likedItemIds(userSeq()).isEmpty());
    }
  }
}
