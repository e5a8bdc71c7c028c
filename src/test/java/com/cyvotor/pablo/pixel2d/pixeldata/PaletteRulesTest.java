package com.cyvotor.pablo.pixel2d.pixeldata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.ColorData;
import com.cyvotor.pablo.pixel2d.nativeData.GridCoordinate;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.Cluster;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.EasyColorNative;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JVM versions of the formerly native grid maker (JniGridMaker) and easy-colour maths
 * (EasyColorNative), and the easy-mode colour grouping that rests on them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteRulesTest {

  @Test
  public void colourScanSkipsTransparentAndGreyPixelsAndRanksTheRest() {
    Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.TRANSPARENT);
    bitmap.setPixel(0, 0, Color.RED);
    bitmap.setPixel(2, 1, Color.RED);
    bitmap.setPixel(1, 1, Color.BLUE);
    bitmap.setPixel(1, 0, Color.GRAY);   // grey (red = green = blue) is the grayscale's, not a colour
    ColorData data = JniGridMaker.calculateColors(bitmap, new ColorData());
    assertEquals(2, data.getColorMap().size());
    assertEquals(2, data.getColorMap().get(Color.RED).size());

    PixelPaletteIndex index = new PixelPaletteIndex();
    index.parseBitmap(bitmap, 3, 2);
    assertEquals(3, index.getColorCount());   // the "no colour" rank 0 and two colours
    assertEquals(0, index.getPixelColorIndices()[1][0]);
    assertEquals(index.getPixelColorIndices()[0][0], index.getPixelColorIndices()[2][1]);
  }

  @Test
  public void gridLinesPartDifferentColoursAndColoursDimWrongCells() {
    // 2x2, flattened x * width + y: the left column is colour 1, the right column colour 2
    GridCoordinate lines = JniGridMaker.makeLineGrid(2, new int[] {1, 1, 2, 2});
    // 3x3 corners; 10 segments: the 8 border edges and the 2 edges between the columns, none
    // inside a column
    assertEquals(18, lines.getGridVertices().length);
    assertEquals(10 * 2, lines.getGridIndices().length);

    float[] rgba = {0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 1};
    // painted colour (matrixX) and right colour (matrixY): cell (0,0) right, (1,0) wrong, rest empty
    float[] colours = JniGridMaker.makeGlColor(2, new int[] {1, 0, 1, 0}, new int[] {1, 1, 2, 2}, rgba).getDrawingColors();
    assertEquals(4 * 16, colours.length);
    // cell (0,0) is quad 0 + 2 * (2 - 1 - 0) = 2, cell (1,0) is quad 3
    assertArrayEquals(new float[] {1, 0, 0, 1}, java.util.Arrays.copyOfRange(colours, 2 * 16, 2 * 16 + 4), 0f);
    assertArrayEquals(new float[] {1, 0, 0, 0.45f}, java.util.Arrays.copyOfRange(colours, 3 * 16, 3 * 16 + 4), 0f);
    assertArrayEquals(new float[4], java.util.Arrays.copyOfRange(colours, 0, 4), 0f);
  }

  @Test
  public void ciede2000MatchesThePublishedTestPair() {
    // Sharma, Wu and Dalal (2005), pair 1: dE00 = 2.0425
    float squared = EasyColorNative.CIE2000SquaredColorDifferenceNative(50f, 2.6772f, -79.7751f, 50f, 0f, -82.7485f);
    assertEquals(2.0425, Math.sqrt(squared), 1e-3);
  }

  @Test
  public void kmeansSplitsTwoSeparateClouds() {
    float[] lab = {10, 0, 0, 11, 1, 0, 12, 0, 1, 80, 40, 40, 81, 41, 40};
    Cluster[] clusters = EasyColorNative.kmeansNative(lab, new float[] {0, 0, 0, 100, 50, 50}, 2, 20, 0);
    assertEquals(2, clusters.length);
    Set<Integer> sizes = new HashSet<>();
    for (Cluster c : clusters) sizes.add(c.getSize());
    assertEquals(new HashSet<>(java.util.Arrays.asList(3, 2)), sizes);
  }

  @Test
  public void easyModeGroupsUpToSevenColoursOneByOneAndMoreIntoSeven() {
    assertEquals(3, groupsOf(3));
    assertEquals(7, groupsOf(12));
  }

  private static int groupsOf(int colours) {
    Bitmap bitmap = Bitmap.createBitmap(colours, colours, Bitmap.Config.ARGB_8888);   // pictures are square
    for (int i = 0; i < colours; i++) {
      bitmap.setPixel(i, i, Color.HSVToColor(new float[] {i * 360f / colours, 0.3f + 0.05f * i, 0.9f - 0.04f * i}));
    }
    PixelPaletteIndex index = new PixelPaletteIndex();
    index.parseBitmap(bitmap, colours, colours);
    index.loadPaletteGroups(bitmap).blockingGet();
    return index.getUniqueGroupKeys().size();
  }
}
