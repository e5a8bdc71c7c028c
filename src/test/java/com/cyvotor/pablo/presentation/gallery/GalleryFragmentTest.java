/*
 * Robolectric tests that start the main activity against the app's test server, open the gallery
 * tab and check its popular, current and tag pages as drawn views, reading text, layout bounds and
 * pixel colours. Most tests drive the real screens through waitFor, which polls until a condition
 * holds. Three tests bind a single view holder or view directly to check what it shows after reuse
 * or scaling. The paging test first seeds the server through the call, upload, part and answer
 * helpers, which post JSON or multipart bodies over HTTP. It deletes what it added in a finally
 * block so the other tests see the same server data.
 */
package com.cyvotor.pablo.presentation.gallery;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.pullOpenThenCancel;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.find;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.idle;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.fragment;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.showTab;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.startMain;
import static com.cyvotor.pablo.presentation.gallery.GalleryTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.PopularCurator;
import com.cyvotor.pablo.api.gallery.Tag;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rm.aa.adremover.TestRMApplication;

/** J20: the gallery tab's popular and current pages, as the server ranks, filters and pages its items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryFragmentTest {

  /**
   * One activity walks the popular page and then the current page. The expected names, likes and
   * tags come from the test server's fixed data, so changing that data means changing these
   * values.
   */
  @Test
  public void popularRanksByTheChosenPeriodAndCurrentFiltersByTagAndSort() throws Exception {
    // Try-with-resources closes the controller when the block ends, even after a failed assertion.
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      View popular = main.findViewById(R.id.popularRecyclerView);
      // waitFor's result is non-null once the condition holds, so assertNotNull fails the test if
      // the list never fills. Four ranks means more than the top three are shown.
      assertNotNull("popular items", waitFor(() -> texts(popular, R.id.rank).size() >= 4));
      assertTrue(texts(popular, R.id.short_text).containsAll(Arrays.asList("Mina", "Joon")));
      // Only the first three ranks are compared, in order.
      assertEquals(Arrays.asList("1", "2", "3"), texts(popular, R.id.rank).subList(0, 3));
      assertPicturesAboveTheLikeRow((ViewGroup) popular);
      // A contrast of 3:1 is the WCAG minimum for large text. The tag chips below are held to
      // 4.5:1, the minimum for normal text.
      assertTrue(worstContrast((TextView) find(popular, R.id.rank, null)) >= 3);
      // Weekly: Mina's fish was liked twelve days ago, so only the two pictures liked this week lead.
      assertEquals("0 likes", texts(popular, R.id.tv_likes).get(2));
      // Each period option must be at least as tall as its laid-out text plus its compound
      // padding, or its label would be clipped.
      for (String period : Arrays.asList("Weekly", "Monthly")) {
        TextView option = (TextView) find(popular, 0, period);
        assertTrue(period + " is " + option.getHeight() + " px high",
            option.getHeight() >= option.getLayout().getHeight() + option.getCompoundPaddingTop() + option.getCompoundPaddingBottom());
      }
      // Choosing Monthly reloads the ranking, so the wait is for the third row to change from 0 to
      // 1 like.
      find(popular, 0, "Monthly").performClick();
      assertNotNull("the monthly top", waitFor(() -> texts(popular, R.id.tv_likes).get(2).equals("1 likes")));
      assertEquals("Mina", texts(popular, R.id.tv_nickname).get(2));

      // At once: no frames are drawn here to run the pager's smooth scroll, and the tag row centres a chip by its place on screen.
      ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1, false);
      // The current page's list only exists after the pager has moved to it, which is why it is
      // looked up here and not before.
      View current = main.findViewById(R.id.recentRecyclerView);
      assertNotNull("the tags of the current page", waitFor(() -> texts(current, R.id.tagNameView).size() >= 4));
      // The "#All" chip leads, then the server's tags in the order it sends them.
      assertEquals(Arrays.asList("#All", "#love", "#nature", "#animal"), texts(current, R.id.tagNameView).subList(0, 4));
      assertTrue(worstContrast((TextView) find(current, R.id.tagNameView, "#nature")) >= 4.5);
      ((View) find(current, R.id.tagNameView, "#nature").getParent()).performClick();
      // Comparing with a one-element list also checks that only one title is shown once the filter
      // applies.
      assertNotNull("the #nature pictures", waitFor(() -> texts(current, R.id.topBarTitle).equals(Arrays.asList("2 pictures"))));
      assertEquals(Arrays.asList("Joon", "Joon"), texts(current, R.id.tv_nickname));
      // chipEdge samples where the selection outline runs, so this checks that the chosen chip is
      // outlined in that blue.
      assertEquals("the chosen chip's outline", Color.parseColor("#019cff"), chipEdge(find(current, R.id.tagNameView, "#nature")));
      assertTrue("no outline on #love", chipEdge(find(current, R.id.tagNameView, "#love")) != Color.parseColor("#019cff"));
      assertEquals(Arrays.asList("0 likes", "1 likes"), texts(current, R.id.tv_likes));
      // Joon's sun is a GIF item: its cell draws the item's frames, not only the GIF badge.
      View sun = find(current, R.id.itemImageViewGif, null);
      // The view is drawn into a bitmap on each poll because the frames load asynchronously. A
      // fully opaque centre pixel means a frame has been drawn there.
      assertNotNull("the sun's frames drawn", waitFor(() -> {
        Bitmap shown = Bitmap.createBitmap(sun.getWidth(), sun.getHeight(), Bitmap.Config.ARGB_8888);
        sun.draw(new Canvas(shown));
        return Color.alpha(shown.getPixel(sun.getWidth() / 2, sun.getHeight() / 2)) == 255;
      }));
      assertPicturesAboveTheLikeRow((ViewGroup) current);

      // Tapping this area opens the sort dialog as a fragment, found by its class.
      find(current, R.id.dynamicArea, null).performClick();
      assertNotNull("the sort options", waitFor(() -> fragment(main, GalleryRecentSortOptionDialogFragment.class) != null));
      // Option 0 means the option is matched by its text, not by a view id.
      find(fragment(main, GalleryRecentSortOptionDialogFragment.class).getView(), 0, "Most liked").performClick();
      // The label shows the chosen sort only after the list has reloaded, and the likes are
      // checked after that.
      assertNotNull("the most liked first", waitFor(() -> texts(current, R.id.sortOptionView).equals(Arrays.asList("Most liked"))));
      assertEquals(Arrays.asList("1 likes", "0 likes"), texts(current, R.id.tv_likes));

      ((View) find(current, R.id.itemImageView, null).getParent()).performClick();
      // started returns the intent that launched PixelActivity. The item is a Parcelable inside a
      // bundle stored in the intent's extras.
      PixelItem opened = started(main, PixelActivity.class).getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
      assertEquals("/img/items/flower.png", opened.getCoverPath());
      // Items opened from the gallery must be marked that way, not only carry the right cover.
      assertTrue(opened.isFromGallery());
    }
  }

  /**
   * The holder is rebound by hand, as the chip row would do when it scrolls.
   */
  @Test
  public void aTagChipBoundToAnotherTagShowsNoLeftoverCover() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1, false);
      View current = main.findViewById(R.id.recentRecyclerView);
      assertNotNull("the #love chip", waitFor(() -> find(current, R.id.tagNameView, "#love") != null));
      View chip = (View) find(current, R.id.tagNameView, "#love").getParent();
      // The chip's RecyclerView supplies its holder, so bind can be called on the same instance
      // that already shows #love.
      TagIconViewHolder holder = (TagIconViewHolder) ((RecyclerView) chip.getParent()).getChildViewHolder(chip);
      assertNotNull("#love's cover", waitFor(() -> cover(holder) != null));
      // As when the chip row scrolls and this chip is reused for a tag that has no cover.
      Tag sea = new Gson().fromJson("{\"tagSeq\":9,\"tagName\":\"sea\",\"coverPath\":\"\"}", Tag.class);
      // The tag is parsed with Gson, so Tag needs no public constructor here.
      holder.bind(Glide.with(main), new TagItem(sea));
      // The idle time gives any still-pending #love cover load a chance to land. If it landed on
      // this holder, the next assertion would catch it.
      idle(300);
      assertEquals("#sea", holder.tagNameView.getText().toString());
      assertNull("a cover on #sea", cover(holder));
    }
  }

  @Test
  public void aTagCoverLargerThanItsChipShrinksEvenlyToCoverIt() {
    // A 200x400 cover, red in its top quarter, drawn into a 100x200 chip: halved, red fills the top 50 px.
    Bitmap picture = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.BLUE);
    Canvas canvas = new Canvas(picture);
    // The clip limits the red fill to rows 0 to 99 of 400, the top quarter.
    canvas.clipRect(0, 0, 200, 100);
    canvas.drawColor(Color.RED);
    // The target is 100x200, so both axes scale by 0.5 and the red quarter becomes rows 0 to 49.
    Bitmap shown = new RoundedCornerImageView(RuntimeEnvironment.getApplication(), null).makeRoundedBitmap(picture, 100, 200);
    // Rows 40 and 60 sit either side of that 50 px edge. Column 50 keeps the samples away from the
    // rounded corners.
    assertEquals(Color.RED, shown.getPixel(50, 40));
    assertEquals(Color.BLUE, shown.getPixel(50, 60));
  }

  /** The picture a tag chip shows, or null. */
  private static Bitmap cover(TagIconViewHolder chip) {
    // Any drawable that is not a BitmapDrawable, or no drawable at all, counts as no cover, since
    // instanceof is false for null.
    Drawable shown = chip.tagImageView.getDrawable();
    return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
  }

  /**
   * Seeds 21 extra items so the popular ranking is sure to run past its first page.
   */
  @Test
  public void scrollingToTheEndOfPopularLoadsTheNextPage() throws Exception {
    String base = TestRMApplication.server().baseUrl();
    // api/ready is called without a token, and its answer carries the user token that the uploads
    // and deletes then use.
    String token = call(base + "api/ready", null, "{}").getAsJsonObject("result").get("userToken").getAsString();
    List<String> seeded = new ArrayList<>();
    try {
      // Each item ID is kept so that the finally block can delete exactly what this test added.
      for (int i = 0; i < 21; i++) {
        seeded.add(upload(base + "uItem", token).getAsJsonObject("result").get("itemId").getAsString());
      }
      try (ActivityController<PixelMainActivity> controller = startMain()) {
        PixelMainActivity main = controller.get();
        showTab(main, 1);
        RecyclerView popular = main.findViewById(R.id.popularRecyclerView);
        // Three header rows plus a first page of 20 ranked pictures give 23 adapter rows.
        assertNotNull("the first page", waitFor(() -> popular.getAdapter() != null && popular.getAdapter().getItemCount() == 3 + 20));
        // Scrolling far past the end reaches the last row, which triggers the next page load.
        popular.scrollBy(0, 100000);
        // While the next page loads, a footer row stands after the first page: wait for more than that.
        assertNotNull("the next page", waitFor(() -> popular.getAdapter().getItemCount() > 3 + 20 + 1));
        // Three header rows (creators title, creators, top title) come before the ranked pictures.
        popular.scrollToPosition(3 + 20);
        // Rank 21 is the first picture of the second page, at adapter position 23.
        assertNotNull("rank 21 shown", waitFor(() -> texts(popular, R.id.rank).contains("21")));
      }
    } finally {
      // The delete runs even after a failed assertion, so later tests find the server as the seed
      // data left it.
      for (String itemId : seeded) {
        call(base + "api/contents/delete/item", token, "{\"itemId\":\"" + itemId + "\"}");
      }
    }
  }

  /**
   * No activity tab is shown here: only the creator icon holder is exercised.
   */
  @Test
  public void aCreatorWithoutANickNameTakesNoOtherCreatorsName() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      // One creator icon, shown for Mina and then, as the list reuses it, for a creator with no name.
      CuratorIconViewHolder icon = CuratorIconViewHolder.create(new FrameLayout(main));
      icon.setMyNickName("");
      PopularCurator mina = new PopularCurator();
      mina.setSeq(11);
      mina.setNickName("Mina");
      icon.bind(Glide.with(main), new PopularCuratorItem(mina));
      PopularCurator unnamed = new PopularCurator();
      unnamed.setSeq(13);
      unnamed.setNickName("");
      // The same holder is bound twice, so any leftover from the first bind would still show.
      icon.bind(Glide.with(main), new PopularCuratorItem(unnamed));
      // The name must be empty, not Mina's.
      assertEquals("", ((TextView) icon.itemView.findViewById(R.id.short_text)).getText().toString());
    }
  }

  /** A pull on the popular page that the system cancels springs back instead of staying open. */
  @Test
  public void cancelledPullSpringsBack() throws Exception {
    try (ActivityController<PixelMainActivity> controller = startMain()) {
      PixelMainActivity main = controller.get();
      showTab(main, 1);
      View popular = main.findViewById(R.id.popularRecyclerView);
      assertNotNull("popular items", waitFor(() -> texts(popular, R.id.rank).size() >= 4));
      // The pull layout is the popular list's direct parent, so the cast holds only while that
      // layout nesting stays.
      RefreshNestedScrollAnimationLayout pull = (RefreshNestedScrollAnimationLayout) popular.getParent();
      pullOpenThenCancel(pull, 360, 40, 500);
      // After the cancel, the state must be CANCEL rather than left open.
      assertEquals("the cancelled pull springs back", RefreshNestedScrollAnimationLayout.RefreshState.CANCEL, pull.getState());
    }
  }

  /** In each grid cell under this list, the shown picture lies in the cell above its Like row. */
  private static void assertPicturesAboveTheLikeRow(ViewGroup list) {
    // Only the children the list has laid out are checked, not every adapter row.
    for (int i = 0; i < list.getChildCount(); i++) {
      View heart = list.getChildAt(i).findViewById(R.id.heartTouchArea);
      for (int id : new int[] {R.id.itemImageView, R.id.itemImageViewGif}) {
        View picture = list.getChildAt(i).findViewById(id);
        // Cells with no Like row, such as headers, are skipped. Only the picture view that is
        // visible in a cell is checked.
        if (heart != null && picture.getVisibility() == View.VISIBLE) {
          // getTop and getBottom are relative to each view's parent, so this compares positions
          // inside the cell.
          assertTrue(picture.getTop() >= 0 && picture.getBottom() <= heart.getTop());
        }
      }
    }
  }

  /** The colour drawn at the top middle of a tag chip's shade, where the selection outline runs. */
  private static int chipEdge(View tagName) {
    // The shade is the sibling, inside the chip, on which the outline is drawn.
    View shade = ((View) tagName.getParent()).findViewById(R.id.gradationView);
    Bitmap shown = Bitmap.createBitmap(shade.getWidth(), shade.getHeight(), Bitmap.Config.ARGB_8888);
    shade.draw(new Canvas(shown));
    // The sampled row is 1.25 dp down. At xhdpi (density 2.0) that is 2.5, cut to row 2.
    return shown.getPixel(shade.getWidth() / 2, (int) (1.25f * shade.getResources().getDisplayMetrics().density));
  }

  /** Contrast of a text on its colour backing over the worst picture behind it (black or white). */
  private static double worstContrast(TextView text) {
    // Any background other than a plain colour is treated as transparent, so the text is judged
    // straight on the picture.
    int backing = text.getBackground() instanceof ColorDrawable ? ((ColorDrawable) text.getBackground()).getColor() : Color.TRANSPARENT;
    // The backing is composited over black and over white, and the lower ratio wins. A fully
    // opaque backing gives the same ratio both ways.
    return Math.min(ColorUtils.calculateContrast(text.getCurrentTextColor(), ColorUtils.compositeColors(backing, Color.BLACK)),
        ColorUtils.calculateContrast(text.getCurrentTextColor(), ColorUtils.compositeColors(backing, Color.WHITE)));
  }

  /**
   * Posts a JSON body. The Authorization header is only added when a token is given, which is not
   * the case for api/ready.
   */
  private static JsonObject call(String url, String token, String json) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/json");
    if (token != null) {
      connection.setRequestProperty("Authorization", "Bearer " + token);
    }
    // Writing the body and then reading the response in answer completes the request.
    try (OutputStream out = connection.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    return answer(connection);
  }

  /** Another user's shared picture, sent as the app's publish sends it. */
  private static JsonObject upload(String url, String token) throws Exception {
    // The same star picture and archive from the server's data folder are sent for every seeded
    // item.
    byte[] png = Files.readAllBytes(new File(TestRMApplication.server().dataDir(), "img/items/star.png").toPath());
    byte[] zip = Files.readAllBytes(new File(TestRMApplication.server().dataDir(), "img/zips/star.zip").toPath());
    // The boundary must match the one named in the Content-Type header and must not occur inside
    // the file bytes.
    String boundary = "pagingboundary";
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // The field names and values mirror what the app's publish sends, with the #paging tag marking
    // the seeded items.
    part(body, boundary, "displayScale", null, "1".getBytes(StandardCharsets.UTF_8));
    part(body, boundary, "tag", null, "#paging".getBytes(StandardCharsets.UTF_8));
    part(body, boundary, "gif", null, "false".getBytes(StandardCharsets.UTF_8));
    part(body, boundary, "cover", "cover.png", png);
    part(body, boundary, "file", "star.zip", zip);
    // The closing delimiter is the boundary with a trailing "--".
    body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    connection.setRequestProperty("Authorization", "Bearer " + token);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.toByteArray());
    }
    return answer(connection);
  }

  /**
   * Appends one multipart part: the delimiter, the Content-Disposition header, a filename only for
   * file parts, a blank line, the data and a closing CRLF.
   */
  private static void part(ByteArrayOutputStream body, String boundary, String name, String fileName, byte[] data) throws Exception {
    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
        + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    body.write(data);
    body.write("\r\n".getBytes(StandardCharsets.UTF_8));
  }

  /**
   * An error status makes HttpURLConnection's getInputStream throw, which fails the test.
   */
  private static JsonObject answer(HttpURLConnection connection) throws Exception {
    try (InputStream in = connection.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // The response is read in 4096-byte chunks until read returns -1.
      for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }
      // The whole response must be a JSON object, or getAsJsonObject throws.
      return new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }
}
