package com.cyvotor.pablo.presentation.gallery;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.server;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.userSeq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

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
  public void likeOnPopularThenUnlikeOnTheLikedPage() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      RecyclerView popular = main.findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items", waitFor(() -> texts(popular, R.id.tv_likes).size() >= 2));
      int likes = Integer.parseInt(texts(popular, R.id.tv_likes).get(0).split(" ")[0]);

      heart(popular, 0).performClick();
      assertNotNull("the like on the server", waitFor(() -> server().likedItemIds(userSeq()).size() == 1));
      assertEquals((likes + 1) + " likes", texts(popular, R.id.tv_likes).get(0));
      assertTrue(find(popular, R.id.bt_heart, null).isSelected());
      heart(popular, 1).performClick();
      assertNotNull("the second like on the server", waitFor(() -> server().likedItemIds(userSeq()).size() == 2));
      String second = server().likedItemIds(userSeq()).get(0);

      // Settled at once, as a device's pager is when its scroll ends: the popular page's view goes.
      ViewPager pages = main.findViewById(R.id.container);
      pages.setCurrentItem(2, false);
      View liked = main.findViewById(R.id.likeRecyclerView);
      assertNotNull("the liked pictures", waitFor(() -> texts(liked, R.id.tv_likes).size() == 2));
      assertTrue(texts(liked, R.id.tv_likes).contains((likes + 1) + " likes"));

      // The newest like comes first.
      find(liked, R.id.heartTouchArea, null).performClick();
      assertNotNull("the unlike on the server", waitFor(() -> !server().likedItemIds(userSeq()).contains(second)));

      // Back on popular, in a new view, the heart likes it again on the server.
      pages.setCurrentItem(0, false);
      RecyclerView popularAgain = main.findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items again", waitFor(() -> texts(popularAgain, R.id.tv_likes).size() >= 2));
      assertFalse(heart(popularAgain, 1).findViewById(R.id.bt_heart).isSelected());
      heart(popularAgain, 1).performClick();
      assertNotNull("the like again on the server", waitFor(() -> server().likedItemIds(userSeq()).contains(second)));

      // The server is left as it was found, for the other gallery tests.
      heart(popularAgain, 0).performClick();
      heart(popularAgain, 1).performClick();
      assertNotNull("the unlikes on the server", waitFor(() -> server().likedItemIds(userSeq()).isEmpty()));
    }
  }

  /** The heart of the picture at this rank (0 first); three header rows come before the pictures. */
  private static View heart(RecyclerView popular, int rank) {
    return popular.findViewHolderForAdapterPosition(3 + rank).itemView.findViewById(R.id.heartTouchArea);
  }
}
