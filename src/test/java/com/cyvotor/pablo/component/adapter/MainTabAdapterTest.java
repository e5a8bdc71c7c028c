/*
 * Opens the main screen and checks the bottom TabLayout against the ViewPager and the fragments
 * that MainTabAdapter holds. The first test taps each tab, last to first. For each one it expects
 * the pager at that index, the tab selected, and a resumed, shown fragment of the expected class.
 * The second test lays out the bar on a 360 dp wide screen with native graphics. It checks that
 * every label fits on one unclipped line inside both its tab and the bar.
 */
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
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J02: tapping each bottom tab shows its page with the page's fragment opened. */
@RunWith(RobolectricTestRunner.class)
public class MainTabAdapterTest {

  @Test
  public void tappingEachTabOpensItsFragment() {
    // The expected fragment class for each tab index, in tab order.
    Class<?>[] pages = {FreeOrUnlimitedHomeFragment.class, GalleryFragment.class, MyItemGridFragment.class,
        PixelationAndShareFragment.class, MoreFragment.class};
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      TabLayout tabs = main.get().findViewById(R.id.bottomTab);
      ViewPager pager = main.get().findViewById(R.id.viewPager);
      for (int i = pages.length - 1; i >= 0; i--) {
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
        // Idling the main looper lets the page change and the fragment lifecycle run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(i, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(i).isSelected());
        // The adapter must hold a fragment at the shown position, which the checks below inspect.
        Fragment page = ((MainTabAdapter) pager.getAdapter()).getFragment(i);
        assertNotNull(page);
        assertEquals(pages[i], page.getClass());
        assertTrue(page.isResumed());
        assertNotNull(page.getView());
        assertTrue(page.getView().isShown());
      }
    }
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void everyTabLabelShowsWholeOnOneLine() {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      TabLayout tabs = main.get().findViewById(R.id.bottomTab);
      int[] bar = new int[2];
      // The bar's window position. Tab left and right are relative to the bar, so they are offset
      // by this position for the comparison.
      tabs.getLocationInWindow(bar);
      for (int i = 0; i < tabs.getTabCount(); i++) {
        View tab = (View) tabs.getTabAt(i).getCustomView().getParent();
        TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.text);
        String name = label.getText().toString();
        // name is the assertion message, so a failure tells which label broke.
        assertEquals(name, 1, label.getLineCount());
        assertEquals(name, 0, label.getLayout().getEllipsisCount(0));
        // The width of the first line of text must fit inside the label's content width, which is
        // its width less left and right padding.
        assertTrue(name, label.getLayout().getLineWidth(0) <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Horizontally, the label must lie within its tab, whose edges are shifted by the bar's
        // window x.
        assertTrue(name, at[0] >= bar[0] + tab.getLeft() && at[0] + label.getWidth() <= bar[0] + tab.getRight());
        // Vertically, the label must lie within the bar, from the bar's window y down through its
        // height.
        assertTrue(name, at[1] >= bar[1] && at[1] + label.getHeight() <= bar[1] + tabs.getHeight());
      }
    }
  }
}
