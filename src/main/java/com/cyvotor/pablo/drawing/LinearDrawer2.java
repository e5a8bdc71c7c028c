/*
 * Turns the pixel grid into an ordered list of drawing items and appends that list to the shared
 * draw state. draw() runs a base pass and, unless the overlay mode is NONE, an overlay pass. Each
 * pass walks pixel indices in a chosen grow order, and every emitted pixel's slot is marked drawn,
 * so later passes and repeated indices skip it. The overlay mode together with LayeredPixels
 * decides which pixels each pass may take and how overlay pixels are grouped into layers. The
 * private order builders return flat index lists for rings, spirals, diagonals, shuffles and
 * gapped laps, some of them with repeats.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LinearDrawer2 extends Drawer {

    public LinearDrawer2(DrawState state, FillOptions options) {
        super(state, options);
    }

    @Override
    public void draw() {
        Log.d("tttest", "LinearDrawer, createOrders: pixelSize " + state.getPixelSize().width + " " + state.getPixelSize().height);

        LayeredPixels layeredPixels = state.getSettings();

        List<PixelDrawingItemRealmModel> orderedModels = new ArrayList<>();
        List<PixelDrawingItemRealmModel> overlays = new ArrayList<>();
        long t1 = System.currentTimeMillis();
        // TO_RIGHT needs no index list: a row-major scan visits each pixel once, top row first,
        // left to right. createPixelModel returns null for pixels with no slot or already drawn,
        // and those are dropped.
        if (options.getGrowOrder() == FillOptions.GrowOrder.TO_RIGHT) {
            List<PixelDrawingItemRealmModel> list = new ArrayList<>();
            for (int y = 0; y < state.getPixelSize().height; ++y) {
                for (int x = 0; x < state.getPixelSize().width; ++x) {
                    int index = PixelIndex.toIndex(new Point(x, y), state.getPixelSize());
                    if (!isSkipped(layeredPixels, index)) {
                        PixelDrawingItemRealmModel model = createPixelModel(x, y);
                        if (model != null)
                            list.add(model);
                    }
                }
            }
            orderedModels.addAll(list);
        } else {
            // Other orders can list a pixel twice (ring corners, for example), so the drawn check
            // below keeps each pixel to one item. A slot is marked drawn only after isSkipped lets
            // it through, which leaves skipped pixels free for the overlay pass.
            List<Integer> finalOrder = buildOrder(options.getGrowOrder());
            for (int index : finalOrder) {
                PixelSlot pixelSlot = state.getPixelStates().get(index);
                if (pixelSlot == null || pixelSlot.getDrawn())
                    continue;
                if (isSkipped(layeredPixels, index))
                    continue;
                int colorIndex = pixelSlot.getColorIndex();
                pixelSlot.setDrawn(true);
                // Each item carries the color's rank, looked up by color index, next to the point
                // and the color index itself.
                int colorRank = state.getPixelData().getColorRanks().get(colorIndex);
                Point point = PixelIndex.toPoint(index, state.getPixelSize());
                PixelDrawingItemRealmModel model = new PixelDrawingItemRealmModel(colorRank, point.x, point.y, colorIndex);
                orderedModels.add(model);
            }
        }
        Log.d("test", "LinearDrawer run: base latency " + (System.currentTimeMillis() - t1));

        // In NONE mode isSkipped lets every pixel through, so the base pass has already taken
        // every undrawn pixel that has a slot.
        if (options.getOverlay() == FillOptions.OverlayMode.NONE) {
            state.getModels().addAll(orderedModels);
            return;
        }
        long t2 = System.currentTimeMillis();
        FillOptions.GrowOrder order;
        // A null overlay grow order makes the overlay pass reuse the base grow order.
        if (options.getOverlayGrowOrder() != null) {
            order = options.getOverlayGrowOrder();
        } else {
            order = options.getGrowOrder();
        }
        // In row-major overlay order, items are put into buckets by layer number and then emitted
        // one bucket at a time.
        if (order == FillOptions.GrowOrder.TO_RIGHT) {
            Map<Integer, List<PixelDrawingItemRealmModel>> map = new HashMap<>();
            for (int y = 0; y < state.getPixelSize().height; ++y) {
                for (int x = 0; x < state.getPixelSize().width; ++x) {
                    PixelIndex.Size size = state.getPixelSize();
                    int ind = PixelIndex.toIndex(new Point(x, y), size);
                    PixelDrawingItemRealmModel pixelModel = createPixelModel(x, y);
                    getLayerIndices(layeredPixels, ind)
                        .ifPresent(integer -> {
                            addModelToLayer(map, pixelModel, integer);
                        });
                }
            }

            // HashMap keys come back in no set order. Copying them into a TreeSet emits layers in
            // ascending number, so all layer 0 pixels come before all layer 1 pixels, wherever
            // they sit in the grid.
            TreeSet<Integer> keys = new TreeSet<>(map.keySet());
            for (Integer key : keys) {
                List<PixelDrawingItemRealmModel> models = map.get(key);
                overlays.addAll(models);
            }
        } else {

            List<Integer> indices = buildOrder(order);
            Map<Integer, List<PixelDrawingItemRealmModel>> dictionary = new HashMap<>();
            for (int index : indices) {
                PixelSlot pixelSlot = state.getPixelStates().get(index);
                // Pixels the base pass already drew are skipped here, which keeps base items and
                // overlay items disjoint.
                if (pixelSlot == null || pixelSlot.getDrawn())
                    continue;
                getLayerIndices(layeredPixels, index)
                    .ifPresent(integer -> {
                        // addOverlayToLayer marks the slot drawn, so an index that appears again
                        // in the order joins its layer only once.
                        addOverlayToLayer(dictionary, pixelSlot, index, integer);
                    });
            }
            TreeSet<Integer> keys = new TreeSet<>(dictionary.keySet());
            for (Integer key : keys) {
                List<PixelDrawingItemRealmModel> models = dictionary.get(key);
                overlays.addAll(models);
            }
            Log.d("test", "LinearDrawer run: overlay latency " + (System.currentTimeMillis() - t2));
        }

        // BEFORE_BASE puts every overlay item ahead of the base items; any other value appends the
        // overlays after them.
        switch (options.getOverlayDrawOrder()) {
            case BEFORE_BASE:
                state.getModels().addAll(overlays);
                state.getModels().addAll(orderedModels);
                break;
            default:
                state.getModels().addAll(orderedModels);
                state.getModels().addAll(overlays);
                break;
        }
    }

    /**
     * Creates the bucket on first use even when model is null, so a layer key can map to an empty
     * list, for which the emit loop adds nothing.
     */
    private static void addModelToLayer(Map<Integer, List<PixelDrawingItemRealmModel>> map, PixelDrawingItemRealmModel model, Integer layerIndex) {
        List<PixelDrawingItemRealmModel> layer = map.get(layerIndex);
        if (layer == null) {
            layer = new ArrayList<>();
            map.put(layerIndex, layer);
        }
        if (model != null) {
            layer.add(model);
        }
    }

    /**
     * Builds the item directly from the slot and marks the slot drawn; the caller has already
     * checked that the slot exists and is not drawn.
     */
    private void addOverlayToLayer(Map<Integer, List<PixelDrawingItemRealmModel>> map, PixelSlot model, int ind, Integer layerIndex) {
        List<PixelDrawingItemRealmModel> layer = map.get(layerIndex);
        if (layer == null) {
            layer = new ArrayList<>();
            map.put(layerIndex, layer);
        }
        int colorIndex = model.getColorIndex();
        model.setDrawn(true);
        int colorRank = state.getPixelData().getColorRanks().get(colorIndex);
        Point point = PixelIndex.toPoint(ind, state.getPixelSize());
        layer.add(new PixelDrawingItemRealmModel(colorRank, point.x, point.y, colorIndex));
    }

    /**
     * Decides which pixels the base pass leaves alone. In BASE_IMAGE mode the base pass takes only
     * pixels in the base color map, in OVERLAY mode only pixels not in it, and in any other mode
     * every pixel.
     */
    private boolean isSkipped(LayeredPixels layeredPixels, int index) {
        if (options.getOverlay() == FillOptions.OverlayMode.BASE_IMAGE) {
            return !layeredPixels.hasIndex(index);
        } else if (options.getOverlay() == FillOptions.OverlayMode.OVERLAY) {
            return layeredPixels.hasIndex(index);
        }
        return false;
    }

    /**
     * Picks what the overlay pass takes. BASE_IMAGE groups pixels by the first layer that holds
     * them, and OVERLAY puts every pixel in the base color map into a single layer 0. Other modes
     * give no layer, so the overlay pass emits nothing.
     */
    private com.annimon.stream.Optional<Integer> getLayerIndices(LayeredPixels layeredPixels, int index) {
        if (options.getOverlay() == FillOptions.OverlayMode.BASE_IMAGE) {
            return layeredPixels.getLayersWithPixel(index);
        } else if (options.getOverlay() == FillOptions.OverlayMode.OVERLAY) {
            if (layeredPixels.hasIndex(index))
                return com.annimon.stream.Optional.of(Integer.valueOf(0));
            else
                return com.annimon.stream.Optional.empty();
        }
        return com.annimon.stream.Optional.empty();
    }

    /**
     * Returns null when the slot is missing or already drawn; otherwise it marks the slot drawn
     * before returning, so calling it twice for one point yields only one item.
     */
    private PixelDrawingItemRealmModel createPixelModel(int x, int y) {

        PixelIndex.Size size = state.getPixelSize();
        int ind = PixelIndex.toIndex(new Point(x, y), size);
        PixelSlot pixelSlot = state.getPixelStates().get(ind);
        if (pixelSlot != null && !pixelSlot.getDrawn()) {
            pixelSlot.setDrawn(true);
            int colorRank = state.getPixelData().getColorRanks().get(pixelSlot.getColorIndex());
            return new PixelDrawingItemRealmModel(colorRank, x, y, pixelSlot.getColorIndex());
        }
        return null;
    }

    /**
     * Returns no indices; draw() here builds its orders through buildOrder and does not call this.
     */
    @Override
    protected List<Integer> regionIndices() {
        return Collections.emptyList();
    }

    /**
     * Maps a grow order to an index list. TO_RIGHT and any value without its own case fall back to
     * the to-center rings, which is why draw() handles TO_RIGHT before calling this.
     */
    private List<Integer> buildOrder(FillOptions.GrowOrder order) {
        List<Integer> finalOrder = new ArrayList<>();
        switch (order) {
            case TO_CENTER:
                finalOrder.addAll(getToCenterOrder());
                break;
            case FROM_CENTER:
                finalOrder.addAll(getFromCenterOrder());
                break;
            case SHUFFLE:
                finalOrder.addAll(getShuffledOrder());
                break;
            case DIAGONAL:
                finalOrder.addAll(getDiagonalOrder());
                break;
            case ALONG_LINE:
                finalOrder.addAll(getAlongLineOrder(false));
                break;
            case ALONG_LINE_REVERSE:
                finalOrder.addAll(getAlongLineOrder(true));
                break;
            default:
                finalOrder.addAll(getToCenterOrder());
                break;
        }

        return finalOrder;
    }

    /**
     * Walks concentric rings from the start region's border inward. The ring count is the gap
     * between the right edges of the start and end regions. For example, a 0,0,4,4 start with no
     * end region gets an end at center (2,2), so 4 - 2 = 2 rings: k = 0 for the border and k = 1
     * for the inner 2 by 2 block.
     */
    private List<Integer> getToCenterOrder() {
        List<Integer> order = new ArrayList<>();
        Rect startRegion = options.getPositionInfo();
        if (startRegion == null) {
            startRegion = toRect(state.getPixelSize());
        }
        Rect endRegion = options.getEndPositionInfo();
        if (endRegion == null) {
            int centerX = state.getPixelSize().width / 2;
            int centerY = state.getPixelSize().height / 2;
            endRegion = new Rect(centerX, centerY, centerX, centerY);
        }
        for (int i = 0; i < startRegion.right - endRegion.right; i++) {
            addRingIndices(order, i, startRegion);
        }
        return order;
    }

    /**
     * Ring k runs clockwise, each side inset by k: top row left to right, right column down,
     * bottom row right to left, then left column up. Each corner belongs to two adjacent sides, so
     * every corner index is listed twice.
     */
    private void addRingIndices(List<Integer> indices, int k, Rect region) {
        indices.addAll(getLineIndices(true, region.top + k, region.left + k, region.right - 1 - k));
        indices.addAll(getLineIndices(false, region.right - 1 - k, region.top + k, region.bottom - 1 - k));
        indices.addAll(getLineIndices(true, region.bottom - 1 - k, region.right - 1 - k, region.left + k));
        indices.addAll(getLineIndices(false, region.left + k, region.bottom - 1 - k, region.top + k));
    }

    /**
     * Same clockwise ring, but the top row starts one column right of the corner and the left
     * column runs one row above the ring's top. For k of 1 or more, that last pixel is (left + k,
     * top + k - 1), the first pixel of ring k - 1's shifted top row, so an inner-to-outer walk
     * passes straight from one ring into the next.
     */
    private void addShiftedRingIndices(List<Integer> indices, int k, Rect region) {
        indices.addAll(getLineIndices(true, region.top + k, region.left + k + 1, region.right - 1 - k));
        indices.addAll(getLineIndices(false, region.right - 1 - k, region.top + k, region.bottom - 1 - k));
        indices.addAll(getLineIndices(true, region.bottom - 1 - k, region.right - 1 - k, region.left + k));
        indices.addAll(getLineIndices(false, region.left + k, region.bottom - 1 - k, region.top + k - 1));
    }

    /**
     * Get points list between two limits
     *
     * @param horizontal true if lines horizontal, false is vertical
     * @param f          constant value (x or y depending on {@code horizontal} param)
     * @param min        start limit
     * @param max        end limit
     */
    private List<Integer> getLineIndices(boolean horizontal, int f, int min, int max) {
        // Both limits are inclusive, and the direction follows their order: min 3 and max 0 give
        // 3, 2, 1, 0. The do-while always emits at least one point, so equal limits give exactly
        // one.
        List<Integer> indices = new ArrayList<>();
        boolean direction = min > max;
        do {
            Point point;
            if (horizontal) {
                point = new Point(min, f);
            } else {
                point = new Point(f, min);
            }

            indices.add(PixelIndex.toIndex(point, state.getPixelSize()));

        } while (direction ? --min >= max : ++min <= max);
        return indices;
    }

    /**
     * Uses the same ring count as getToCenterOrder but runs k from the innermost ring out to 0,
     * with shifted rings, so the walk moves outward as one spiral.
     */
    private List<Integer> getFromCenterOrder() {
        List<Integer> order = new ArrayList<>();
        Rect startRegion = options.getPositionInfo();
        if (startRegion == null) {
            startRegion = toRect(state.getPixelSize());
        }
        Rect endRegion = options.getEndPositionInfo();
        if (endRegion == null) {
            int centerX = state.getPixelSize().width / 2;
            int centerY = state.getPixelSize().height / 2;
            endRegion = new Rect(centerX, centerY, centerX, centerY);
        }
        for (int i = startRegion.right - endRegion.right - 1; i >= 0; i--) {
            addShiftedRingIndices(order, i, startRegion);
        }
        return order;
    }

    @Override
    protected List<Integer> shapeIndices(Rect region, Point center) {
        List<Integer> indices = new ArrayList<>();
        for (int x = region.left; x < region.right; x++) {
            for (int y = region.top; y < region.bottom; y++) {
                indices.add(PixelIndex.toIndex(new Point(x, y), state.getPixelSize()));
            }
        }
        return indices;
    }

    /**
     * Returns a random permutation of the region's pixels. Collections.shuffle uses its own
     * default random source, so the order differs between calls.
     */
    private List<Integer> getShuffledOrder() {
        List<Integer> order = new ArrayList<>();
        Rect region = options.getPositionInfo();
        if (region == null) {
            region = toRect(state.getPixelSize());
        }
        order.addAll(shapeIndices(region, new Point((region.left + region.right) / 2, (region.top + region.bottom) / 2)));
        Collections.shuffle(order);
        return order;
    }

    /**
     * Covers the region with anti-diagonals that run up and to the right in index steps of width -
     * 1. Start points are split into four groups: even rows of column 0 (topLine), odd rows in
     * reverse (leftLine), then bottom-row cells after column 0, split into odd indices
     * (bottomLine) and even indices in reverse (rightLine). The indices are plain row * width +
     * column numbers built from the region width, with no region offset.
     */
    private List<Integer> getDiagonalOrder() {
        Rect region = options.getPositionInfo();
        if (region == null) {
            region = toRect(state.getPixelSize());
        }
        List<Integer> order = new ArrayList<>();
        // lastIndex is the cell count, so marginCount equals the region height. For width 4 and
        // height 3: lastIndex is 12, topLine is 0 and 8, leftLine is 4, and bottom-row indices 9,
        // 10, 11 give bottomLine 9, 11 and rightLine 10.
        int lastIndex = region.width() * region.height();
        int marginCount = lastIndex / region.width();
        List<Integer> topLine = new ArrayList<>();
        List<Integer> leftLine = new ArrayList<>();
        List<Integer> bottomLine = new ArrayList<>();
        List<Integer> rightLine = new ArrayList<>();
        for (int i = 0; i < marginCount; i++) {
            if (i % 2 == 0)
                topLine.add(i * region.width());
            else
                leftLine.add(i * region.width());
        }
        Collections.reverse(leftLine);
        for (int i = lastIndex - region.width() + 1; i < lastIndex; i++) {
            if (i % 2 == 1)
                bottomLine.add(i);
            else
                rightLine.add(i);
        }
        Collections.reverse(rightLine);
        int k = 0;
        for (int ind : topLine) {
            // A start at row r walks r steps up and to the right, stopping early at the right
            // edge: with width 4, index 8 gives 8, 5, 2. Every second diagonal in each group is
            // reversed.
            order.addAll(getStrideIndices(ind, ind, region.width() - 1, Math.min(ind / region.width(), region.width() - 1), k % 2 == 1));
            k++;
        }
        k = 0;
        for (int ind : bottomLine) {
            // From a bottom-row start, lastIndex - ind - 1 steps reach the last column unless row
            // 0 comes first: with a 4 by 4 region, index 13 gives 13, 10, 7.
            order.addAll(getStrideIndices(ind, ind, region.width() - 1, Math.min(lastIndex - ind - 1, region.height() - 1), k % 2 == 1));
            k++;
        }
        k = 0;
        // Right-group starts use the bottom-row length rule: with width 4 and height 3, index 10
        // gives min(1, 2) = 1 step, so 10, 7.
        for (int ind : rightLine) {
            order.addAll(getStrideIndices(ind, ind, region.width() - 1, Math.min(lastIndex - ind - 1, region.height() - 1), k % 2 == 1));
            k++;
        }
        k = 0;
        // Left-group starts use the row rule from the top group: with width 4 and height 3, index
        // 4 is row 1, giving 4, 1.
        for (int ind : leftLine) {
            order.addAll(getStrideIndices(ind, ind, region.width() - 1, Math.min(ind / region.width(), region.width() - 1), k % 2 == 1));
            k++;
        }
        return order;
    }

    /**
     * Traces laps around the region spaced alongGap pixels apart, once along the gap lines (outer)
     * and once one pixel inside them (inner). Forward order emits the outer laps from the edge
     * inward, then the inner laps reversed, from the center out. Reverse order emits those
     * reversed inner laps first and the outer laps last.
     */
    private List<Integer> getAlongLineOrder(boolean reverse) {
        Rect region = options.getPositionInfo();
        if (region == null) {
            region = toRect(state.getPixelSize());
        }
        int offsetTop = 0;
        int offsetLeft = 0;
        int offsetRight = region.width();

        // alongGap must be above zero, since the lap count divides the region width by it: width
        // 12 with a gap of 3 gives 4 laps.
        int step = options.getAlongGap();
        List<Integer> order = new ArrayList<>();
        List<Integer> outerOrder = new ArrayList<>();

        int count = (offsetRight - offsetLeft) / step;
        // Lap j's top row starts at column (j - 1) * step, where lap j - 1's left side stopped on
        // this same row, so consecutive outer laps join into one path; laps 0 and 1 both start at
        // column 0.
        for (int j = 0; j < count; j++) {
            int limitLeft = 0;
            if (j > 1) {
                limitLeft = offsetLeft + (j - 1) * step;
            }

            int top = j * step;
            int left = j * step;
            int right = region.width() - j * step;
            int bottom = region.height() - j * step;

            int length = right - limitLeft;
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                points.add(new Point(limitLeft + i, top));
            }
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addOuterTopIndex(outerOrder, point);
            });

            length = bottom - top;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(right - 1, top + i));
            }
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addOuterRightIndex(outerOrder, point);
            });

            // The left side climbs only to row (j + 1) * step, the next lap's top row, where that
            // lap picks up the path.
            top = (j + 1) * step;

            length = right - left;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(left + i, bottom - 1));
            }
            // The bottom and left sides are built forward and then reversed, so the lap runs right
            // to left along the bottom and then up the left side.
            Collections.reverse(points);
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addOuterBottomIndex(outerOrder, point);
            });

            length = bottom - top;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(left, top + i));
            }
            Collections.reverse(points);
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addOuterLeftIndex(outerOrder, point);
            });
        }

        List<Integer> innerOrder = new ArrayList<>();
        count = (offsetRight - offsetLeft) / step;
        // Inner laps follow the outer pattern shifted one pixel inward on every side; their top
        // rows start at column j * step, which is 0 for the first lap.
        for (int j = 0; j < count; j++) {
            int limitLeft = 0;
            if (j > 0) {
                limitLeft = offsetLeft + j * step;
            }

            int top = offsetTop + j * step + 1;
            int left = offsetLeft + j * step + 1;
            int right = region.width() - j * step - 1;
            int bottom = region.height() - j * step - 1;

            int length = right - limitLeft;
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                points.add(new Point(limitLeft + i, top));
            }
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addInnerTopIndex(innerOrder, point);
            });

            length = bottom - top;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(right - 1, top + i));
            }
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addInnerRightIndex(innerOrder, point);
            });

            top = (j + 1) * step + 1;


            length = right - left;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(left + i, bottom - 1));
            }
            Collections.reverse(points);
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addInnerBottomIndex(innerOrder, point);
            });

            length = bottom - top;
            points.clear();
            for (int i = 0; i < length; i++) {
                points.add(new Point(left, top + i));
            }
            Collections.reverse(points);
            com.annimon.stream.Stream.of(points).forEach(point -> {
                addInnerLeftIndex(innerOrder, point);
            });
        }
        // Both branches reverse innerOrder; only the position of the outer laps changes.
        if (reverse) {
            Collections.reverse(innerOrder);
            order.addAll(innerOrder);
            order.addAll(outerOrder);
        } else {
            order.addAll(outerOrder);
            Collections.reverse(innerOrder);
            order.addAll(innerOrder);
        }

        return order;
    }

    /**
     * All eight add*Index helpers do the same thing: convert a point to its flat pixel index using
     * the full pixel size and append it.
     */
    private void addOuterTopIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addOuterRightIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addOuterBottomIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addOuterLeftIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addInnerTopIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addInnerRightIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addInnerBottomIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    private void addInnerLeftIndex(List<Integer> indices, Point point) {
        indices.add(PixelIndex.toIndex(point, state.getPixelSize()));
    }

    /**
     * Emits length + 1 indices, stepping back by diff from start: start 8, diff 3, length 2 give
     * 8, 5, 2. vertical only reverses that list, to 2, 5, 8, and first is not used.
     */
    private List<Integer> getStrideIndices(int first, int start, int diff, int length, boolean vertical) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < length + 1; i++) {
            int pos;

            pos = start - diff * i;

            indices.add(pos);
        }
        if (vertical)
            Collections.reverse(indices);
        return indices;
    }
}
