/*
 * Exercises the tag-and-publish screen three ways: the full path from the MY tab's picture menu to
 * an upload the test server records, the rules for which tags are accepted, and the soft keyboard
 * once the third tag is in. Each test opens the main activity with startMain, imports a picture,
 * and builds the publish activity from the exact intent the app launched, which it gets through
 * started. addTag is the shared input path, so every tag goes through typing, send and a short
 * idle. The upload is detected by comparing the user's item ids on the server before and after.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.fragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.idle;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.importedPicture;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.server;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.userSeq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.pixelation.PixelatedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/**
 * J24: a pixel picture of the user's goes to the gallery with its tags (upload to the server's
 * uItem). Sharing asks to sign in first; with sign-in impossible here (LoginType's names are
 * hidden strings), the publish screen is opened as the app opens it once signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishProcessActivityTest {

  @Test
  public void publishAPictureWithTagsToTheGallery() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // The id returned for the imported picture is the one later handed to startWithLocalId, so
      // the publish screen works on this same picture.
      String picture = importedPicture("publish_picture");
      // Tab index 3 hosts the PixelationAndShareFragment that the next line fetches.
      showTab(main, 3);
      PixelationAndShareFragment create = fragment(main, PixelationAndShareFragment.class);
      assertNotNull("the picture under MY", waitFor(() -> find(create.getView(), R.id.bt_setting, null) != null));
      find(create.getView(), R.id.bt_setting, null).performClick();
      assertNotNull("the picture's menu", waitFor(() -> fragment(main, PixelatedImageSettingDialogFragment.class) != null));
      View menu = fragment(main, PixelatedImageSettingDialogFragment.class).getView();
      assertEquals("Share to gallery", ((TextView) menu.findViewById(R.id.tv_report1)).getText().toString());
      menu.findViewById(R.id.reportLayout1).performClick();
      // Share to gallery while not signed in must lead to LoginActivity, which is what started is
      // asked for here.
      started(main, LoginActivity.class);

      // the picker of pictures to share: Next shows once one is chosen, and (not signed in) asks to sign in
      PublishProcessActivity.startWithType(main, 0);
      try (ActivityController<PublishProcessActivity> select = Robolectric.buildActivity(PublishProcessActivity.class, started(main, PublishProcessActivity.class)).setup()) {
        RecyclerView pictures = select.get().findViewById(R.id.recyclerView);
        View next = select.get().findViewById(R.id.nextBtnToPublish);
        assertNotNull("the picture to choose", waitFor(() -> pictures.getChildCount() > 0));
        assertFalse("no Next before a choice", next.isShown());
        tapOnScreen(select.get(), pictures.getChildAt(0));
        // The colour is compared as a full ARGB int, so the text must also be fully opaque.
        assertEquals("Next in the readable blue (4.8:1 on white)", 0xFF0277BD, ((TextView) next).getCurrentTextColor());
        tapOnScreen(select.get(), next);
        started(select.get(), LoginActivity.class);
      }

      PublishProcessActivity.startWithLocalId(main, picture, true);
      Intent intent = started(main, PublishProcessActivity.class);
      // The user's item ids are read before the screen is built, so the upload shows up as exactly
      // one new id.
      List<String> before = server().publishedItemIds(userSeq());
      try (ActivityController<PublishProcessActivity> publish = Robolectric.buildActivity(PublishProcessActivity.class, intent).setup()) {
        PublishProcessActivity activity = publish.get();
        idle(300);
        assertEquals("Enter a tag", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        addTag(activity, "cat");
        addTag(activity, "blue");
        assertEquals(Arrays.asList("#cat", "#blue"), texts(activity.findViewById(R.id.recyclerView), R.id.tv_tag));
        View chip = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        // In the first chip, the tag text's right edge must lie left of the delete mark's left
        // edge, so the two never overlap.
        assertTrue("the tag clear of its Close mark", chip.findViewById(R.id.tv_tag).getRight() < chip.findViewById(R.id.bt_tag_del).getLeft());
        // Clicking a chip enters edit mode, seen as the dim layer on top; Cancel must then sit
        // apart from OK and end edit mode when tapped.
        chip.performClick();
        idle(200);
        assertTrue("edit mode", activity.findViewById(R.id.topDimmLayout).isShown());
        Rect cancel = new Rect(), ok = new Rect();
        activity.findViewById(R.id.cancelEditMode).getGlobalVisibleRect(cancel);
        activity.findViewById(R.id.bt_ok).getGlobalVisibleRect(ok);
        // getGlobalVisibleRect gives window coordinates for both views, so their rectangles can be
        // compared directly; no intersection means no shared pixel.
        assertFalse("Cancel clear of OK", Rect.intersects(cancel, ok));
        tapOnScreen(activity, activity.findViewById(R.id.cancelEditMode));
        assertFalse("edit mode ended", activity.findViewById(R.id.topDimmLayout).isShown());
        // OK with the two tags in place sends the upload.
        activity.findViewById(R.id.bt_ok).performClick();

        assertNotNull("the upload", waitFor(() -> server().publishedItemIds(userSeq()).size() == before.size() + 1));
        List<String> after = server().publishedItemIds(userSeq());
        // The newest item is taken as the last id in the list, and its tag must be the tags in the
        // order they were added, each with its hash and joined by single spaces.
        assertEquals("#cat #blue", server().tagOf(after.get(after.size() - 1)));
        assertNotNull("the publish screen to close", waitFor(activity::isFinishing));
      }
      // The app then shows the gallery's newest pictures, the new one first under the user's name.
      assertNotNull("the gallery's current page", waitFor(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 1
          && ((ViewPager) main.findViewById(R.id.container)).getCurrentItem() == 1));
      String me = server().nickNameOf(userSeq());
      // indexOf 0 means the user's nickname is the first one shown in the recent list, not merely
      // somewhere in it.
      assertNotNull("the new picture first", waitFor(() -> texts(main.findViewById(R.id.recentRecyclerView), R.id.tv_nickname).indexOf(me) == 0));
    }
  }

  @Test
  public void tagsTakeEnglishLettersAndDigitsOnlyAndAtMostThree() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      PublishProcessActivity.startWithLocalId(main, importedPicture("tag_rules_picture"), true);
      Intent intent = started(main, PublishProcessActivity.class);
      try (ActivityController<PublishProcessActivity> publish = Robolectric.buildActivity(PublishProcessActivity.class, intent).setup()) {
        PublishProcessActivity activity = publish.get();
        idle(300);
        // A tag with a space is refused with the English-only toast, and a word in non-Latin
        // letters is refused as well.
        addTag(activity, "red car");
        assertEquals(activity.getString(R.string.tag_english_only), toastText());
        addTag(activity, "고양이");
        // Zero chips after both tries shows that neither refused input was added.
        assertEquals(0, texts(activity.findViewById(R.id.recyclerView), R.id.tv_tag).size());

        addTag(activity, "cat");
        addTag(activity, "dog7");
        // Mixed case and a digit are kept as typed, and once three tags are in, send is no longer
        // clickable.
        addTag(activity, "Sky");
        assertEquals(Arrays.asList("#cat", "#dog7", "#Sky"), texts(activity.findViewById(R.id.recyclerView), R.id.tv_tag));
        assertFalse(activity.findViewById(R.id.iv_send).isClickable());
      }
    }
  }

  @Test
  public void theKeyboardStaysClosedWhenTheThirdTagIsAdded() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      PublishProcessActivity.startWithLocalId(main, importedPicture("tag_limit_picture"), true);
      Intent intent = started(main, PublishProcessActivity.class);
      try (ActivityController<PublishProcessActivity> publish = Robolectric.buildActivity(PublishProcessActivity.class, intent).setup()) {
        PublishProcessActivity activity = publish.get();
        idle(300);
        addTag(activity, "cat");
        addTag(activity, "dog");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        assertTrue("the keyboard up for the next tag", keyboard.isSoftInputVisible());
        // The keyboard is hidden by hand before the third tag, so a keyboard still hidden
        // afterwards shows the app did not reopen it once three tags were in.
        imm.hideSoftInputFromWindow(activity.findViewById(R.id.et_tag).getWindowToken(), 0);
        addTag(activity, "sky");
        assertFalse("no keyboard once three tags are in", keyboard.isSoftInputVisible());
      }
    }
  }

  /**
   * Types the tag, clicks send and idles 200 ms, so the chip list and any toast reflect the tag
   * before the caller checks them.
   */
  private static void addTag(PublishProcessActivity activity, String tag) {
    ((EditText) activity.findViewById(R.id.et_tag)).setText(tag);
    activity.findViewById(R.id.iv_send).performClick();
    idle(200);
  }

  private static String toastText() {
    // Needs the latest toast's view to hold a TextView with id textView, and reads the message
    // from it.
    View view = ShadowToast.getLatestToast().getView();
    return ((TextView) view.findViewById(R.id.textView)).getText().toString();
  }
}
