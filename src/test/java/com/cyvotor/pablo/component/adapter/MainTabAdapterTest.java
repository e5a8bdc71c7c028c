package com.cyvotor.pablo.component.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment;
import com.cyvotor.pablo.presentation.more.MoreFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J02: tapping each bottom tab shows its page with the page's fragment opened. */
@RunWith(RobolectricTestRunner.class)
public class MainTabAdapterTest {

  @Test
  public void tappingEachTabOpensItsFragment() {
    Class<?>[] pages = {FreeOrUnlimitedHomeFragment.class, GalleryFragment.class, MyItemGridFragment.class,
        PixelationAndShareFragment.class, MoreFragment.class};
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      TabLayout tabs = main.get().findViewById(R.id.bottomTab);
      ViewPager pager = main.get().findViewById(R.id.viewPager);
      for (int i = pages.length - 1; i >= 0; i--) {
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(i, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(i).isSelected());
        Fragment page = ((MainTabAdapter) pager.getAdapter()).getFragment(i);
        assertNotNull(page);
        assertEquals(pages[i], page.getClass());
        assertTrue(page.isResumed());
        assertNotNull(page.getView());
        assertTrue(page.getView().isShown());
      }
    }
  }
}
