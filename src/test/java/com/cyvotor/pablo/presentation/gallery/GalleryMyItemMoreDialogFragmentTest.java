/*
 * Drives the owner's item menu on a creator profile through Robolectric. Each test boots the main
 * activity, publishes an imported picture to the test server through GalleryTestSupport, and then
 * opens GalleryCreatorActivity for the current user's seq. The first test goes from the gallery's
 * recent list to the profile, edits the tags in PublishProcessActivity and then makes the item
 * private. The second checks that the menu still works after the activity is recreated and that it
 * carries both the server id and the local id. The third swaps in a repository whose delete fails
 * and expects the connection-error dialog. openMenu is the shared step: it taps a row's settings
 * area and waits until the dialog fragment has a view.
 */
package com.cyvotor.pablo.presentation.gallery;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.fragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.idle;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.importedPicture;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.publish;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.server;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.userSeq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import io.reactivex.Maybe;

import java.net.ConnectException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J23: on the own profile, a shared picture's menu edits its tags and makes it private again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryMyItemMoreDialogFragmentTest {

  @Test
  public void editTagsThenMakePrivateFromTheOwnProfile() throws Exception {
    // startMain returns only after waiting for the app's login token, and userSeq below needs a
    // token the server knows.
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // Index 3 is the create tab, per the index list on showTab.
      showTab(main, 3);
      // publish returns the server id of the newest published item, which here carries the single
      // tag "red".
      String itemId = publish(main, importedPicture("own_menu_picture"), "red");
      // The nickname is read from the server state, so the list check and the profile check
      // compare against the same value.
      String me = server().nickNameOf(userSeq());

      // After publishing the app shows the gallery's newest pictures, the new one first.
      assertNotNull("the own picture first", waitFor(() -> texts(main.findViewById(R.id.recentRecyclerView), R.id.tv_nickname)
          .indexOf(me) == 0));
      // find returns the first visible match depth-first; the own picture sits at index 0, so this
      // click targets its row.
      View current = main.findViewById(R.id.recentRecyclerView);
      find(current, R.id.nickNameTouchArea, null).performClick();
      // The launched intent is only recorded, not run, so the test builds the profile activity
      // from it next.
      Intent intent = started(main, GalleryCreatorActivity.class);
      // The default of -1 makes a missing extra fail the equality.
      assertEquals(userSeq(), intent.getIntExtra("user-seq", -1));

      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        GalleryCreatorActivity activity = profile.get();
        View works = activity.findViewById(R.id.recyclerView);
        // Exactly one visible like counter means the works list holds just the one published
        // picture.
        assertNotNull("the own works", waitFor(() -> texts(works, R.id.tv_likes).size() == 1));
        assertEquals(me, ((TextView) activity.findViewById(R.id.nickNameInInfoArea)).getText().toString());
        // The edit button is shown and the settings area is hidden, which pins that the profile
        // renders as the viewer's own.
        assertTrue(activity.findViewById(R.id.profileEdit).isShown());
        assertFalse(activity.findViewById(R.id.settingBtnArea).isShown());

        // tagInput in the owner's menu opens the publish screen in tag-edit mode, as the title
        // check below confirms.
        openMenu(activity).findViewById(R.id.tagInput).performClick();
        Intent edit = started(activity, PublishProcessActivity.class);
        // The editor is keyed by the server item id that publish returned.
        assertEquals(itemId, edit.getStringExtra("server_item_id"));
        try (ActivityController<PublishProcessActivity> tags = Robolectric.buildActivity(PublishProcessActivity.class, edit).setup()) {
          PublishProcessActivity editor = tags.get();
          // Tags are displayed with a leading '#', so the stored "red" appears as "#red".
          assertNotNull("the current tags", waitFor(() -> texts(editor.findViewById(R.id.recyclerView), R.id.tv_tag).equals(Arrays.asList("#red"))));
          assertEquals("Edit tags", ((TextView) editor.findViewById(R.id.title)).getText().toString());
          ((EditText) editor.findViewById(R.id.et_tag)).setText("green");
          // Typing and then pressing send adds the tag; the idle lets that settle before OK is
          // pressed.
          editor.findViewById(R.id.iv_send).performClick();
          idle(100);
          // OK saves the tags; the server is expected to hold them space-separated in entry order,
          // giving "#red #green".
          editor.findViewById(R.id.bt_ok).performClick();
          assertNotNull("the new tags on the server", waitFor(() -> "#red #green".equals(server().tagOf(itemId))));
          // Saving also finishes the editor, and try-with-resources then closes its controller.
          assertNotNull("the editor to close", waitFor(editor::isFinishing));
        }

        // makePrivate should drop the item from the user's published ids on the server.
        openMenu(activity).findViewById(R.id.makePrivate).performClick();
        assertNotNull("the picture off the gallery", waitFor(() -> !server().publishedItemIds(userSeq()).contains(itemId)));
        // With no shared works left, the profile is expected to show its blank-state view.
        assertNotNull("no shared works left", waitFor(() -> activity.findViewById(R.id.shareBlank).isShown()));
      }
    }
  }

  @Test
  public void theOwnPictureMenuStillEditsTagsAfterTheProfileIsRecreated() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      showTab(controller.get(), 3);
      // The local id is kept because the edit intent after recreation must still carry it
      // alongside the server id.
      String localId = importedPicture("recreated_menu_picture");
      String itemId = publish(controller.get(), localId, "red");
      // The profile is opened directly with the user-seq extra instead of being reached from the
      // gallery list.
      Intent intent = new Intent(controller.get(), GalleryCreatorActivity.class).putExtra("user-seq", userSeq());
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        assertNotNull("the own works", waitFor(() -> texts(profile.get().findViewById(R.id.recyclerView), R.id.tv_likes).size() == 1));
        // The menu is opened before recreate, because the point is that the restored fragment
        // still works.
        openMenu(profile.get());
        // Turning the device recreates the profile; the system brings the open menu back with it.
        profile.recreate();
        // The restored dialog fragment is looked up afresh on the new activity instance; openMenu
        // is not called again.
        fragment(profile.get(), GalleryMyItemMoreDialogFragment.class).getView().findViewById(R.id.tagInput).performClick();
        Intent edit = started(profile.get(), PublishProcessActivity.class);
        assertEquals(itemId, edit.getStringExtra("server_item_id"));
        assertEquals(localId, edit.getStringExtra("local_item_id"));
      }
    }
  }

  @Test
  public void makingTheOwnPicturePrivateOfflineShowsTheConnectionError() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      showTab(controller.get(), 3);
      publish(controller.get(), importedPicture("offline_menu_picture"), "red");
      Intent intent = new Intent(controller.get(), GalleryCreatorActivity.class).putExtra("user-seq", userSeq());
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        assertNotNull("the own works", waitFor(() -> texts(profile.get().findViewById(R.id.recyclerView), R.id.tv_likes).size() == 1));
        // The repository is replaced after the works have loaded, so only later calls reach it;
        // its deleteItem fails with ConnectException, as if the device were offline.
        profile.get().viewModel.galleryApi = new GalleryRepository(null, null, null, null, null, null) {
          @Override
          public Maybe<?> deleteItem(String itemId) {
            return Maybe.error(new ConnectException("offline"));
          }
        };
        openMenu(profile.get()).findViewById(R.id.makePrivate).performClick();
        // The error text is searched for anywhere in the latest dialog's window; id 0 means any
        // view.
        assertNotNull("the connection error", waitFor(() -> ShadowDialog.getLatestDialog() != null
            && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, profile.get().getString(R.string.error_connection_fail)) != null));
      }
    }
  }

  /**
   * Waits 300 ms for the list, taps the first row's settings area, and returns the menu's root
   * view. It requires both that the fragment exists and that it has a view, because the fragment
   * can be found before its view is created.
   */
  private static View openMenu(GalleryCreatorActivity activity) throws InterruptedException {
    idle(300);
    find(activity.findViewById(R.id.recyclerView), R.id.settingTouchArea, null).performClick();
    assertNotNull("the own picture's menu", waitFor(() -> fragment(activity, GalleryMyItemMoreDialogFragment.class) != null
        && fragment(activity, GalleryMyItemMoreDialogFragment.class).getView() != null));
    return fragment(activity, GalleryMyItemMoreDialogFragment.class).getView();
  }
}
