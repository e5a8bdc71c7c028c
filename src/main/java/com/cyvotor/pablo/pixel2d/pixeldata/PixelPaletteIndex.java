/*
 * Indexes a bitmap's colors. parseBitmap collects each color's points through native code, sorts
 * the colors by a bucketed hue, luminance and value key, gives each a rank from 1 (rank 0 is a
 * placeholder) and writes ranks into a per-cell grid. loadPaletteGroups then has PaletteExtractor
 * group the ranked colors, and computePaletteGroups merges ranks that share a group, filling the
 * group arrays and a per-cell group grid; restoreSnapshot reloads those same group structures from
 * a saved state instead. parseBitmap must run before either, since both write into the grids it
 * allocates, and the group lookups return plain ranks until one of them has run.
 */
package com.cyvotor.pablo.pixel2d.pixeldata;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.annimon.stream.IntPair;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.pixel2d.bitmap_operations.JniGridMaker;
import com.cyvotor.pablo.pixel2d.nativeData.ColorData;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.ColorInfo;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.PaletteExtractor;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.PaletteGroup;
import com.cyvotor.pablo.presentation.easy.BaseEasyState;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PixelPaletteIndex {
	/**
	 * Filled by the native call in parseBitmap; its map becomes colorPoints.
	 */
	private ColorData colorData = new ColorData();
	/**
	 * Colors in comparator order with a placeholder 0 at index 0, so a color's list position
	 * equals its rank.
	 */
	private ArrayList<Integer> sortedColors = new ArrayList<>();
	private Map<Integer, List<Point>> colorPoints = new HashMap<>();
	/**
	 * Color to rank; the placeholder color 0 maps to rank 0.
	 */
	private HashMap<Integer, Integer> colorRanks = new HashMap<>();
	/**
	 * Per-cell rank indexed [x][y] from each point's coordinates; cells no color claimed keep 0.
	 */
	private int[][] pixelColorIndices;
	/**
	 * Per-cell shifted group index, derived from pixelColorIndices through shiftedGroupIndices.
	 */
	private int[][] pixelGroupIndices;
	/**
	 * Ranks whose palette group was already taken by a lower rank; computePaletteGroups only ever
	 * stores true.
	 */
	private Map<Integer, Boolean> duplicateGroups = new HashMap<>();
	/**
	 * Group key to a rank in that group; later ranks overwrite earlier ones, so it ends as the
	 * group's highest rank.
	 */
	private Map<Integer, Integer> groupToIndex = new HashMap<>();
	/**
	 * One key per group, the lowest rank in it, later sorted by shifted group index.
	 */
	private List<Integer> uniqueGroupKeys = new ArrayList<>();
	/**
	 * Group key to its position in the sorted uniqueGroupKeys.
	 */
	private Map<Integer, Integer> keyToPosition = new HashMap<>();
	/**
	 * Rank to group key, the lowest rank of its group; slot 0 stays 0 for the placeholder.
	 */
	private int[] colorToGroup;
	/**
	 * Rank to palette group position plus one; slot 0 stays 0.
	 */
	private int[] shiftedGroupIndices;
	/**
	 * Number of sorted colors including the placeholder, or whatever setColorCount stored.
	 */
	private int colorCount = 0;
	private List<PaletteGroup> paletteGroups = Collections.emptyList();

	public PixelPaletteIndex() {
	}

	/**
	 * Shares the rank data of pi by reference; the group arrays and maps are not taken, so group
	 * lookups here return ranks until computePaletteGroups or restoreSnapshot runs.
	 */
	public PixelPaletteIndex(PixelPaletteIndex pi) {
		colorRanks = pi.colorRanks;
		sortedColors = pi.sortedColors;
		pixelColorIndices = pi.pixelColorIndices;
		colorPoints = pi.colorPoints;
		pixelGroupIndices = pi.pixelGroupIndices;
	}

	public ArrayList<Integer> getSortedColors() {
		return sortedColors;
	}

	public Map<Integer, List<Point>> getColorPoints() {
		return colorPoints;
	}

	public HashMap<Integer, Integer> getColorRanks() {
		return colorRanks;
	}

	public int[][] getPixelColorIndices() {
		return pixelColorIndices;
	}
	public int[][] getPixelGroupIndices() {
		return pixelGroupIndices;
	}

	public Map<Integer, Boolean> getDuplicateGroups() {
		return duplicateGroups;
	}

	public Map<Integer, Integer> getGroupToIndex() {
		return groupToIndex;
	}

	public List<Integer> getUniqueGroupKeys() {
		return uniqueGroupKeys;
	}

	public Map<Integer, Integer> getKeyToPosition() {
		return keyToPosition;
	}

	public int[] getColorToGroup() {
		return colorToGroup;
	}

	public int[] getShiftedGroupIndices() {
		return shiftedGroupIndices;
	}

	public int getColorCount() {
		return colorCount;
	}

	public List<PaletteGroup> getPaletteGroups() {
		return paletteGroups;
	}

	public Maybe<Unit> loadPaletteGroups(Bitmap bitmap) {
		// Works on a copy so the placeholder at index 0 can be dropped without changing the shared
		// list; the extractor sees only real colors, where rank r sits at position r - 1.
		final List<Integer> sortedColors = new ArrayList<>(this.sortedColors);
		if (sortedColors.size() > 0) {
			sortedColors.remove(0);
		}
		return PaletteExtractor.extractPaletteGroups(sortedColors)
				.flatMap((groups) -> PixelPaletteIndex.this.computePaletteGroups(groups));
	}

	/**
	 * Example: ranks 1, 2, 3 in palette groups 0, 0, 1 give shifted indices 1, 1, 2, colorToGroup
	 * 1, 1, 3, duplicate rank 2, uniqueGroupKeys [1, 3] and groupToIndex {1: 2, 3: 3}.
	 */
	private MaybeSource<Unit> computePaletteGroups(List<PaletteGroup> paletteGroups) {
		this.paletteGroups = paletteGroups;

		// One slot per color plus slot 0 for the placeholder rank.
		colorToGroup = new int[colorPoints.size() + 1];
		shiftedGroupIndices = new int[colorPoints.size() + 1];

		// Shifted group index to the first rank seen with it, which becomes that group's key.
		Map<Integer, Integer> paletteGroupSet = new HashMap<>();
		for (int i = 1; i < colorToGroup.length; i++) {
			// Rank i sits at i - 1 in the list given to the extractor; adding one keeps 0 free for
			// the placeholder, while a color with no group gets the fallback 0 and so lands on 1
			// together with palette group 0.
			int index = computeGroupIndex(i - 1) + 1;
			int groupKey;
			if (paletteGroupSet.containsKey(index)) {
				duplicateGroups.put(i, true);
				groupKey = paletteGroupSet.get(index);
			} else {
				uniqueGroupKeys.add(i);
				paletteGroupSet.put(index, i);
				Log.d(PixelPaletteIndex.class.getSimpleName(), "init: paletteGroupSet index " + index);
				groupKey = i;
			}
			colorToGroup[i] = groupKey;
			shiftedGroupIndices[i] = index;

			groupToIndex.put(groupKey, i);
		}

		// Rewrites every cell from its rank to its shifted group index; placeholder cells map
		// through slot 0 to 0.
		for (int i = 0; i < pixelColorIndices.length; i++) {
			for (int j = 0; j < pixelColorIndices[i].length; j++) {
				pixelGroupIndices[i][j] = shiftedGroupIndices[pixelColorIndices[i][j]];
			}
		}

		// The comparator reads shiftedGroupIndices, so this sort has to come after the loop above
		// has filled it.
		Collections.sort(uniqueGroupKeys, new Comparator<Integer>() {
			@Override
			public int compare(Integer i1, Integer i2) {
				int index1 = getShiftedGroupIndexOf(i1);
				int index2 = getShiftedGroupIndexOf(i2);
				return index1 - index2;
			}
		});
		for (int i = 0; i < uniqueGroupKeys.size(); i++) {
			keyToPosition.put(uniqueGroupKeys.get(i), i);
		}
		return Maybe.just(Unit.INSTANCE);
	}

	/**
	 * Runs only on subscription; replaces the group structures with the saved ones and rebuilds
	 * the per-cell group grid, so parseBitmap must already have run for the same grid size.
	 */
	public Maybe<Unit> restoreSnapshot(BaseEasyState state) {
		return Maybe.fromCallable(() -> {
			colorToGroup = state.getColors();
			shiftedGroupIndices = state.getSampleColors();

			groupToIndex = state.getColorMap();
			duplicateGroups = state.getFlags();
			uniqueGroupKeys = state.getSequence();
			keyToPosition = state.getCountMap();

			for (int i = 0; i < pixelColorIndices.length; i++) {
				for (int j = 0; j < pixelColorIndices[i].length; j++) {
					pixelGroupIndices[i][j] = shiftedGroupIndices[pixelColorIndices[i][j]];
				}
			}
			return Unit.INSTANCE;
		});
	}

	/**
	 * edgeGridSize is the first array dimension and matches point x; xCellCount is the second and
	 * matches point y.
	 */
	public void parseBitmap(final Bitmap bitmap, int edgeGridSize, int xCellCount) {
		pixelColorIndices = new int[edgeGridSize][xCellCount];
		pixelGroupIndices = new int[edgeGridSize][xCellCount];
		JniGridMaker.calculateColors(bitmap, colorData);
		colorPoints = colorData.getColorMap();
		sortedColors.addAll(colorPoints.keySet());
		Collections.sort(sortedColors, hsvComparator);
		// insert a placeholder color at index 0 so that rank zero means "no color"
		sortedColors.add(0, 0);
		colorRanks.put(0, 0);

		int i = 1;
		// Ranks start at 1 after the placeholder, and every point of a color gets that rank in
		// pixelColorIndices.
		for (int current : sortedColors.subList(1, sortedColors.size())) {
			colorRanks.put(current, i);
			List<Point> points = colorPoints.get(current);
			for (Point p : points) {
				pixelColorIndices[p.x][p.y] = i;
			}
			i++;
		}
		// Counts the placeholder, so three distinct colors give 4.
		colorCount = sortedColors.size();
	}

	/**
	 * Orders colors by a bucket key, higher key first: hue, luminance and HSV value each fall into
	 * buckets 0 to 8 with n = 8 and weigh 100, 10 and 1. The arrays hsv1 and hsv2 are reused
	 * across calls.
	 */
	private Comparator<Integer> hsvComparator = new Comparator<Integer>() {
		float[] hsv1 = new float[3];
		float[] hsv2 = new float[3];
		float n = 8.0f;

		@Override
		public int compare(Integer o1, Integer o2) {
			return comp(o1, o2);
		}

		public int comp(Integer c1, Integer c2) {
			// Only the RGB bytes are read; alpha plays no part.
			int r = (c1 >> 16) & 0xFF;
			int g = (c1 >> 8) & 0xFF;
			int b = (c1 >> 0) & 0xFF;

			Color.RGBToHSV(r, g, b, hsv1);
			// Rounds hue and value to two decimals before bucketing.
			hsv1[0] = (int) (100 * (hsv1[0] + .005f)) / 100.0f;
			hsv1[2] = (int) (100 * (hsv1[2] + .005f)) / 100.0f;

			// Luminance from channels rounded to three decimals, weighted 0.241, 0.691 and 0.068.
			float lum = (int) (1000 * (.0005f + (r / 255.0f))) / 1000.0f * 0.241f + (int) (1000 * (.0005f + (g / 255.0f))) / 1000.0f * 0.691f + (int) (1000 * (.0005f + (b / 255.0f))) / 1000.0f * 0.068f;

			r = (c2 >> 16) & 0xFF;
			g = (c2 >> 8) & 0xFF;
			b = (c2 >> 0) & 0xFF;
			Color.RGBToHSV(r, g, b, hsv2);
			hsv2[0] = (int) (100 * (hsv2[0] + .005f)) / 100.0f;
			hsv2[2] = (int) (100 * (hsv2[2] + .005f)) / 100.0f;

			float lum2 = (int) (1000 * (.0005f + (r / 255.0f))) / 1000.0f * 0.241f + (int) (1000 * (.0005f + (g / 255.0f))) / 1000.0f * 0.691f + (int) (1000 * (.0005f + (b / 255.0f))) / 1000.0f * 0.068f;

			// Pure red: hue 0, luminance 0.241, value 1 gives 0*100 + 1*10 + 8 = 18; pure blue:
			// hue 240, luminance 0.068, value 1 gives 5*100 + 0*10 + 8 = 508, so blue sorts before
			// red.
			int hsv1Index = (int) ((hsv1[0] / 360) * n) * 100 + (int) (lum * n) * 10 + (int) ((hsv1[2]) * n);
			int hsv2Index = (int) ((hsv2[0] / 360) * n) * 100 + (int) (lum2 * n) * 10 + (int) ((hsv2[2]) * n);

			// Ties are broken by luminance, darker first. Equal luminance within the same index
			// gives 0.
			if (hsv2Index == hsv1Index) return Float.compare(lum, lum2);
			// Subtracting in reverse puts the larger bucket key first.
			return hsv2Index - hsv1Index;
		}
	};

	public int getRankOf(int color) {
		// Unknown colors get 0, the placeholder rank.
		if(colorRanks.get(color) == null) return 0;
		return colorRanks.get(color);
	}

	/**
	 * Expects a color found in the bitmap; only those have a point list.
	 */
	public int getPointCount(int color) {
		List<Point> points = colorPoints.get(color);
		return points.size();
	}

	public int getColorAt(int rank) {
		// Out-of-range ranks give 0, the placeholder color.
		if (sortedColors.size() <= rank) return 0;
		return sortedColors.get(rank);
	}

	public int getSortedColorCount() {
		return sortedColors.size();
	}

	/**
	 * sortedColors includes the placeholder, so this is groups plus one: 4 entries with 1
	 * duplicate give 3.
	 */
	public int getUniqueGroupCount() {
		return getSortedColorCount() - duplicateGroups.size();
	}

	public void setColorCount(int colorCount) {
		this.colorCount = colorCount;
	}


	public int getColorMapSize() {
		return colorPoints.size();
	}
	public int getColorIndexAt(int x, int y) {
		return pixelColorIndices[x][y];
	}
	public int getGroupIndexAt(int x, int y) {
		// Before group data exists each rank counts as its own group, so the rank itself is
		// returned; the lookups below follow the same rule.
		if(colorToGroup == null) return getColorIndexAt(x, y);
		return colorToGroup[getColorIndexAt(x, y)];
	}
	public int getGroupIndexOfColor(int color) {
		if(colorToGroup == null) return getRankOf(color);
		return colorToGroup[getRankOf(color)];
	}
	public int getGroupIndexOfIndex(int i) {
		if(colorToGroup == null) return i;
		return colorToGroup[i];
	}
	public int getShiftedGroupIndexOfColor(int i) {
		if(shiftedGroupIndices == null) return getRankOf(i);
		return shiftedGroupIndices[getRankOf(i)];
	}
	public int getShiftedGroupIndexOf(int i) {
		if(shiftedGroupIndices == null) return i;
		return shiftedGroupIndices[i];
	}

	/**
	 * Returns the list position of the first palette group holding a color whose index equals
	 * index, or logs an error and returns 0.
	 */
	private int computeGroupIndex(final int index) {
		return Stream.of(paletteGroups)
				.indexed()
				.filter((Predicate<IntPair>) colorGroup -> hasColorInGroup(index, colorGroup))
				.findFirst()
				.map((Function<IntPair, Integer>) colorGroup -> getFirstGroupId(colorGroup))
				.orElseGet(() -> fallbackGroupIndex(index));
	}

	private static Stream toColorStream(PaletteGroup group) {
		return Stream.of(group.getPaletteColors());
	}

	/**
	 * getFirst is the position from indexed() and getSecond the PaletteGroup; its colors are
	 * streamed and counted, so every color is checked even after a match.
	 */
	private static boolean hasColorInGroup(final int index, IntPair colorGroup) {
		return Stream.of(colorGroup.getSecond())
				.flatMap((Function) ((Function<PaletteGroup, Stream>) group -> toColorStream(group)))
				.filter((Predicate<ColorInfo>) info -> matchesIndex(index, info))
				.count() > 0L;
	}

	private static boolean matchesIndex(final int index, ColorInfo colorInfo) {
		return colorInfo.getIndex() == index;
	}

	private static Integer getFirstGroupId(IntPair colorGroup) {
		return colorGroup.getFirst();

	}

	private static Integer fallbackGroupIndex(final int index) {
		CrashLogger.error(PixelPaletteIndex.class.getSimpleName(), "getPaletteGroupIndex: has no palette group!! normal index " + index);
		return 0;
	}
}
