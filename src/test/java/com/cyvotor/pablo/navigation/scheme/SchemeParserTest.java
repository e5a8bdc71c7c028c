package com.cyvotor.pablo.navigation.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.bus.MainThreadBusTest;
import com.cyvotor.pablo.model2.MoveItemEvent;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.model2.PlaylistEntry;
import com.cyvotor.pablo.model2.PlaylistName;
import com.cyvotor.pablo.model2.ProductEvent;
import com.cyvotor.pablo.model2.Track;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deep links (banners, push, reminders) turned into the bus events the main screen navigates by. */
@RunWith(RobolectricTestRunner.class)
public class SchemeParserTest {
  /**
   * Filled from the bus delivery and cleared by parse before each link, so one link's events never
   * mix with the previous link's.
   */
  private final List<String> events = new ArrayList<>();
  private final Object listener = new Object() {
    @Subscribe
    public void on(Object event) {
      // Otto's DeadEvent wrappers are skipped, so only the events the parser itself posted are
      // recorded.
      if (!(event instanceof DeadEvent)) {
        events.add(describe(event));
      }
    }
  };

  @Before
  public void listen() throws InterruptedException {
    BusHolder.getInstance().register(listener);
    // Lets the bus's worker settle after registering, before any link is parsed.
    MainThreadBusTest.awaitWorker(BusHolder.getInstance());
  }

  @After
  public void stop() {
    // The bus is a process-wide singleton that outlives this test instance, so leaving the
    // listener on would feed stale lists in later tests.
    BusHolder.getInstance().unregister(listener);
  }

  @Test
  public void hostAndWholeQueryPickTheScreen() {
    // The host alone picks the tab; a host the parser does not know falls back to the Library tab.
    assertEquals(Collections.singletonList("tab:My"), parse("pablo://myart"));
    assertEquals(Collections.singletonList("tab:Library"), parse("pablo://somewhere"));
    // Extra parameters after a bare "like" still give the popular gallery, and its metadata stays
    // null.
    assertEquals(Collections.singletonList("dest:GalleryPopular/null"), parse("pablo://gallery?like&x=1"));
    assertEquals(Collections.singletonList("dest:Setting/OPEN_PROMOTION"), parse("pablo://settings?promotion"));
    assertEquals(Collections.singletonList("dest:ImportMY/EXECUTE_IMPORT"), parse("pablo://import?action=execution_import"));
    assertEquals(Collections.singletonList("product:p1"), parse("pablo://store?productId=p1"));
    // Only the pablo scheme is handled; the same path under https is refused.
    assertFalse(SchemeParser.handleScheme(Uri.parse("https://pablo/myart")));
  }

  @Test
  public void itemAndGroupParametersPostTheirOwnEvents() {
    // The tab comes first, then the list name, then the move carrying the itemId value and
    // categorySeq 3, all from one link.
    assertEquals(Arrays.asList("tab:More", "list:categoryList", "move:moveItemInCategory/pablo_sun/3"),
        parse("pablo://more?categorySeq=3&itemId=pablo_sun"));
    assertEquals(Arrays.asList("tab:Library", "track:collectionSeq/7"), parse("pablo://home?collectionSeq=7"));
    // A categorySeq of -1 posts no move; the Library tab is posted a second time instead.
    assertEquals(Arrays.asList("tab:Library", "tab:Library"), parse("pablo://home?categorySeq=-1"));
  }

  private List<String> parse(String uri) {
    events.clear();
    // Asserting true here makes every test link one the parser must accept.
    assertTrue(SchemeParser.handleScheme(Uri.parse(uri)));
    // A copy, because the next parse clears the live list.
    return new ArrayList<>(events);
  }

  private static String describe(Object event) {
    if (event instanceof PlaylistEntry) return "tab:" + ((PlaylistEntry) event).getPlaylist();
    if (event instanceof PlaybackSelection) return "dest:" + ((PlaybackSelection) event).getTrack() + "/" + ((PlaybackSelection) event).getMetadata();
    if (event instanceof ProductEvent) return "product:" + ((ProductEvent) event).getProductId();
    if (event instanceof PlaylistName) return "list:" + ((PlaylistName) event).getName();
    if (event instanceof MoveItemEvent) return "move:" + ((MoveItemEvent) event).getType() + "/" + ((MoveItemEvent) event).getItemIndex() + "/" + ((MoveItemEvent) event).getGroupSeq();
    if (event instanceof Track) return "track:" + ((Track) event).getTitle() + "/" + ((Track) event).getDurationSeconds();
    // Any other event type shows up by class name, so an unexpected event is named in the failed
    // assertion.
    return event.getClass().getSimpleName();
  }
}
