/*
 * Exercises the gallery's picture menu and creator profile against the test server, checking both
 * the screens and the server's records. Most tests start the main screen with startMain, switch to
 * tab 1, and click the popular list's first menu area. They then move between dialog fragments
 * that fragment looks up by class. Several tests recreate the activity while a dialog fragment is
 * open and carry on with the restored one taken from the controller. confirm and dialogButton
 * drive the block sheet and its confirm dialog, and call posts straight to the server using the
 * stored login token.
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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;

import io.reactivex.Maybe;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rm.aa.adremover.TestRMApplication;

/** J22: report a picture, open its creator's profile and works, block and unblock the creator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryCreatorActivityTest {

  @Test
  public void reportAPictureFromItsMenu() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      View popular = main.findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items", waitFor(() -> find(popular, R.id.settingTouchArea, null) != null));
      find(popular, R.id.settingTouchArea, null).performClick();
      assertNotNull("the picture's menu", waitFor(() -> fragment(main, GalleryItemMoreDialogFragment.class) != null));
      fragment(main, GalleryItemMoreDialogFragment.class).getView().findViewById(R.id.report).performClick();
      assertNotNull("the report reasons", waitFor(() -> fragment(main, GalleryReportDialogFragment.class) != null));
      View reasons = fragment(main, GalleryReportDialogFragment.class).getView();
      // The second reason row must read "Violent content"; clicking it files the report.
      assertEquals("Violent content", ((TextView) reasons.findViewById(R.id.layout2)).getText().toString());
      reasons.findViewById(R.id.layout2).performClick();

      // The user number is read once, so the lambda compares against a fixed value on each poll.
      int me = userSeq();
      // A matching report must carry this user's number and requestType 2, which the test expects
      // the violent-content row to send.
      assertNotNull("the report on the server", waitFor(() -> server().reports().stream()
          .anyMatch(r -> r.get("userSeq").getAsInt() == me && r.get("requestType").getAsInt() == 2)));
      // find is given no id and a text here, so it matches the localized completion message
      // anywhere in the dialog's window.
      assertNotNull("the thank-you dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
          && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, main.getString(R.string.report_completed)) != null));
    }
  }

  @Test
  public void seeTheCreatorsWorksThenBlockAndUnblock() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      View popular = main.findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items", waitFor(() -> find(popular, R.id.settingTouchArea, null) != null));
      // The nickname and the menu area are both the first ones found in the list, so the test
      // takes them to belong to the same card.
      String nickName = texts(popular, R.id.tv_nickname).get(0);
      find(popular, R.id.settingTouchArea, null).performClick();
      assertNotNull("the picture's menu", waitFor(() -> fragment(main, GalleryItemMoreDialogFragment.class) != null));
      View menu = fragment(main, GalleryItemMoreDialogFragment.class).getView();
      // The menu's label embeds the creator's nickname, for example "See more works by Ann".
      assertEquals("See more works by " + nickName, ((TextView) menu.findViewById(R.id.moreImagesOfCreator)).getText().toString());
      menu.findViewById(R.id.moreImages).performClick();

      Intent intent = started(main, GalleryCreatorActivity.class);
      // The default of -1 keeps a missing user-seq extra from matching a real creator.
      int creator = intent.getIntExtra("user-seq", -1);
      assertEquals(nickName, server().nickNameOf(creator));
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        GalleryCreatorActivity activity = profile.get();
        // The expected count comes from the server, so it follows whatever works the creator has
        // published.
        int works = server().publishedItemIds(creator).size();
        // The wait ends when the list shows one like counter per published work.
        assertNotNull("the creator's works", waitFor(() -> texts(activity.findViewById(R.id.recyclerView), R.id.tv_likes).size() == works));
        assertEquals(nickName, ((TextView) activity.findViewById(R.id.nickNameInInfoArea)).getText().toString());
        assertEquals(String.valueOf(works), ((TextView) activity.findViewById(R.id.myItemCountView)).getText().toString());
        // The list holds exactly one title bar row, and it shows the count; for example, 3 works
        // gives "3 pictures".
        assertEquals(Arrays.asList(works + " pictures"), texts(activity.findViewById(R.id.recyclerView), R.id.topBarTitle));
        // The edit button must stay hidden on another user's profile.
        assertFalse(activity.findViewById(R.id.profileEdit).isShown());

        activity.findViewById(R.id.settingBtnArea).performClick();
        confirm(activity, "Block this user", "Block");
        // The block must reach the server before the blocked layout is checked.
        assertNotNull("the block on the server", waitFor(() -> server().blockedBy(userSeq()).contains(creator)));
        assertNotNull("the blocked profile", waitFor(() -> activity.findViewById(R.id.blockLayout).isShown()));
        assertFalse(activity.findViewById(R.id.recyclerView).isShown());
        // The blocked notice names the creator. It is dismissed before unblocking, so dialogButton
        // cannot take it for the next confirm dialog.
        dialogButton(nickName + " has been blocked.", "Confirm").performClick();

        activity.findViewById(R.id.unlockBtn).performClick();
        confirm(activity, "Unblock this user", "Unblock");
        assertNotNull("the unblock on the server", waitFor(() -> !server().blockedBy(userSeq()).contains(creator)));
        assertNotNull("the works again", waitFor(() -> activity.findViewById(R.id.recyclerView).isShown()));
        assertTrue(!activity.findViewById(R.id.blockLayout).isShown());
      }
    }
  }

  @Test
  public void thePictureMenuAndItsReportReasonsStillWorkAfterTheScreenIsRecreated() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      showTab(controller.get(), 1);
      View popular = controller.get().findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items", waitFor(() -> find(popular, R.id.settingTouchArea, null) != null));
      String nickName = texts(popular, R.id.tv_nickname).get(0);
      find(popular, R.id.settingTouchArea, null).performClick();
      assertNotNull("the picture's menu", waitFor(() -> fragment(controller.get(), GalleryItemMoreDialogFragment.class) != null));
      // Turning the device recreates the main screen; the system brings the open menu back with it.
      controller.recreate();
      // There is no wait after recreate, so the restored fragment must have its view at once.
      View menu = fragment(controller.get(), GalleryItemMoreDialogFragment.class).getView();
      assertEquals("See more works by " + nickName, ((TextView) menu.findViewById(R.id.moreImagesOfCreator)).getText().toString());
      menu.findViewById(R.id.report).performClick();
      assertNotNull("the report reasons", waitFor(() -> fragment(controller.get(), GalleryReportDialogFragment.class) != null));
      controller.recreate();
      // The count is taken before the click, so one more report is enough, whatever earlier tests
      // filed.
      int before = server().reports().size();
      fragment(controller.get(), GalleryReportDialogFragment.class).getView().findViewById(R.id.layout2).performClick();
      assertNotNull("the report on the server", waitFor(() -> server().reports().size() > before));
    }
  }

  @Test
  public void aWorkWhoseGifFailsToLoadShowsItsPicture() throws Exception {
    // A single exception instance is used so the check below can find it by identity, either as
    // thrown or as a cause.
    IOException dropped = new IOException("connection reset");
    List<Throwable> unhandled = new ArrayList<>();
    // RxJava hands errors that no subscriber handled to this handler, so collecting them shows
    // whether the failed load escaped.
    RxJavaPlugins.setErrorHandler(unhandled::add);
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // The loader returns an error for every item at once.
      GifFrameLoader failing = new GifFrameLoader() {
        @Override
        public Maybe<FrameAnimation> load(PixelItem item, boolean playing) {
          return Maybe.error(dropped);
        }
      };
      // The holder is built on its own with a plain parent, outside any list, so only its own
      // binding runs.
      CreatorImageItemViewHolder cell = CreatorImageItemViewHolder.create(new FrameLayout(main), R.layout.rv_image_item, failing);
      GalleryItem sun = new GalleryItem();
      sun.setItemId("gallery_sun");
      sun.setCoverPath("/img/items/sun.png");
      sun.setGif(true);
      cell.bind(Glide.with(main), new GalleryItemRow(sun));
      // This gives the failed Maybe and the cover load time to settle before the checks.
      idle(300);

      // The cover image must stay visible even though the animation failed.
      assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.itemImageView).getVisibility());
      assertFalse("the load error reached the app's crash handler",
          unhandled.stream().anyMatch(e -> e == dropped || e.getCause() == dropped));
    } finally {
      // Resetting to null in finally restores RxJava's default even when an assertion fails, so
      // later tests are not affected.
      RxJavaPlugins.setErrorHandler(null);
    }
  }

  @Test
  public void theUnblockSheetStillWorksAfterTheProfileIsRecreated() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      // Creator 11 is blocked straight through the API before the profile opens, so the profile
      // starts in its blocked state.
      int creator = 11;
      call("api/contents/add/block", "{\"userSeq\":" + creator + "}");
      assertTrue(server().blockedBy(userSeq()).contains(creator));
      Intent intent = new Intent(controller.get(), GalleryCreatorActivity.class).putExtra("user-seq", creator);
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        assertNotNull("the blocked profile", waitFor(() -> profile.get().findViewById(R.id.blockLayout).isShown()));
        profile.get().findViewById(R.id.unlockBtn).performClick();
        assertNotNull("the sheet", waitFor(() -> fragment(profile.get(), GalleryUserBlockDialogFragment.class) != null));
        // Turning the device recreates the profile; the system brings the open sheet back with it.
        profile.recreate();
        // confirm looks the sheet up again, so it finds the one restored after recreate.
        confirm(profile.get(), "Unblock this user", "Unblock");
        assertNotNull("the unblock on the server", waitFor(() -> !server().blockedBy(userSeq()).contains(creator)));
      }
    }
  }

  @Test
  public void theSortOptionsStillWorkAfterTheProfileIsRecreated() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      Intent intent = new Intent(controller.get(), GalleryCreatorActivity.class).putExtra("user-seq", 11);
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        View list = profile.get().findViewById(R.id.recyclerView);
        // The dynamicArea view in the list opens the sort options.
        assertNotNull("the creator's works", waitFor(() -> find(list, R.id.dynamicArea, null) != null));
        find(list, R.id.dynamicArea, null).performClick();
        assertNotNull("the sort options", waitFor(() -> fragment(profile.get(), GalleryCreatorSortOptionDialogFragment.class) != null));
        // Turning the device recreates the profile; the system brings the open options back with it.
        profile.recreate();
        View options = fragment(profile.get(), GalleryCreatorSortOptionDialogFragment.class).getView();
        assertNotNull("the option Most liked", find(options, 0, "Most liked"));
        find(options, 0, "Most liked").performClick();
        // The list is looked up again from the recreated activity, because the earlier view
        // belongs to the destroyed one.
        View recreated = profile.get().findViewById(R.id.recyclerView);
        // Exactly one sort label must show, and it must read "Most liked".
        assertNotNull("the most liked first", waitFor(() -> texts(recreated, R.id.sortOptionView).equals(Arrays.asList("Most liked"))));
      }
    }
  }

  @Test
  public void aProfileWithMoreWorksThanFitOpensAtItsFirstRow() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      // Eight pictures are published by this install's user, which the test expects to be more
      // works than fit on the 640 dp screen.
      for (int i = 0; i < 8; i++) {
        publish(controller.get(), importedPicture("long_profile_picture_" + i), "red");
      }
      int works = server().publishedItemIds(userSeq()).size();
      Intent intent = new Intent(controller.get(), GalleryCreatorActivity.class).putExtra("user-seq", userSeq());
      try (ActivityController<GalleryCreatorActivity> profile = Robolectric.buildActivity(GalleryCreatorActivity.class, intent).setup()) {
        GalleryCreatorActivity activity = profile.get();
        // The wait needs more items than works, because the list also holds rows that are not
        // works, such as the title bar.
        assertNotNull("the creator's works", waitFor(() -> activity.layoutManager.getItemCount() > works));
        // Lets the 100 ms post after the list arrives run.
        idle(300);
        // A first visible position of 0 means the list was not scrolled away from its top once its
        // rows arrived.
        assertEquals(0, activity.layoutManager.findFirstVisibleItemPosition());
      }
    }
  }

  /** Posts to the server as this app install's user. */
  private static void call(String path, String json) throws Exception {
    // The token is read from the "login" preferences in private mode (0).
    String token = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("authToken", "");
    HttpURLConnection connection = (HttpURLConnection) new URL(TestRMApplication.server().baseUrl() + path).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setRequestProperty("Authorization", "Bearer " + token);
    // try-with-resources closes the body stream before the response is read.
    try (OutputStream out = connection.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    // getInputStream throws an IOException on an error status, so a rejected call fails the test;
    // it also makes sure the request has completed.
    connection.getInputStream().close();
  }

  /** The sheet's block/unblock row, then the confirm dialog's button. */
  private static void confirm(GalleryCreatorActivity activity, String row, String button) throws InterruptedException {
    // The wait also needs the sheet's view, since a fragment found before its view exists would
    // give null below.
    assertNotNull("the block sheet", waitFor(() -> fragment(activity, GalleryUserBlockDialogFragment.class) != null
        && fragment(activity, GalleryUserBlockDialogFragment.class).getView() != null));
    View sheet = fragment(activity, GalleryUserBlockDialogFragment.class).getView();
    // The row's text tells which action the sheet offers, so a sheet in the wrong state fails
    // here.
    assertEquals(row, ((TextView) sheet.findViewById(R.id.blockOrUnblockText)).getText().toString());
    sheet.findViewById(R.id.blockOrUnblockView).performClick();
    // A null message lets dialogButton accept any showing dialog whose button reads as given.
    dialogButton(null, button).performClick();
  }

  /** The confirm area of the shown dialog whose button reads so (and, if given, with this message). */
  private static View dialogButton(String message, String button) throws InterruptedException {
    assertNotNull("the dialog with " + button, waitFor(() -> {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // Only the latest dialog is checked, and it must still be showing, so a dismissed dialog
      // with the same button does not match.
      return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_confirm) != null
          && button.contentEquals(((TextView) dialog.findViewById(R.id.btn_confirm)).getText())
          && (message == null || find(dialog.getWindow().getDecorView(), 0, message) != null);
    }));
    // The test clicks the button's background area, btn_confirm_bg, while the text check above
    // read btn_confirm.
    return ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_bg);
  }
}
