package com.cyvotor.pablo.drawing;

import android.graphics.Point;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class doing heavy work of PixelDrawingItem creation.
 */
public class DrawingBuilder {
    private final PixelItem item;
    private final DrawState state;
    private final List<Drawer> drawers = new ArrayList<>();

    /**
     * Builds the shared DrawState: a map from pixel index to slot, and a map from color rank to
     * pixel indices. Image size comes from the grayscale mask file, so the mask and pixelData must
     * have the same dimensions for the indices to agree.
     */
    public DrawingBuilder(PixelItem item, PixelImage pixelData) {
        this.item = item;
        state = new DrawState();

        // image file path.
        String maskPath = FileUtil.getItemFilePath(this.item.getItemId(),
                "grayscale", ".png");

        // Get image pixel size.
        PixelIndex.Size imageSize = Drawer.getPixelSize(maskPath);

        // Create image item.
        PixelDrawingItem pixelDrawingItem = new PixelDrawingItem();

        // Pixel index to its color slot.
        Map<Integer, PixelSlot> pixelStates = new HashMap<>();

        // The keys are color indices. The same keys are looked up in colorRanks below.
        Map<Integer, List<Point>> colorPoints = pixelData.getColorPoints();

        // Fill colors and points into pixel states.
        Stream.of(colorPoints.entrySet())
                .forEach(entry -> fillEntry(pixelStates, imageSize, entry));

        // A map of color rank to all color point indices .
        Map<Integer, List<Integer>> indicesByColor = new HashMap<>();

        Map<Integer, Integer> colorRanks = pixelData.getColorRanks();
        for (Map.Entry<Integer, List<Point>> entry : colorPoints.entrySet()) {
            // Unboxing throws NullPointerException if a color has no rank. If two colors share a
            // rank, the later one's list replaces the earlier one.
            int rank = colorRanks.get(entry.getKey());
            List<Integer> indices =
                    Stream.of(entry.getValue())
                            .map((com.annimon.stream.function.Function<Point, Integer>) point -> indexOf(imageSize, point)).toList();
            indicesByColor.put(rank, indices);
        }

        state.setPixelData(pixelData);
        state.setItem(pixelDrawingItem);
        state.setMaskPath(maskPath);
        state.setPixelSize(imageSize);
        state.setPixelStates(pixelStates);
        state.setIndicesByColor(indicesByColor);
    }

    /**
     * Same as the two-argument form, but also stores pixeMap as the state's settings.
     */
    public DrawingBuilder(PixelItem item, LayeredPixels pixeMap, PixelImage pixelData) {
        this(item, pixelData);
        state.setSettings(pixeMap);
    }

    /**
     * Fill the entry of colors and points into pixel states.
     *
     * @param states pixel states
     * @param size   pixel size
     * @param entry  color_point entry <color_index , points>
     */
    private static void fillEntry(Map<Integer, PixelSlot> states,
                                  PixelIndex.Size size,
                                  Map.Entry<Integer, List<Point>> entry) {
        final int colorIndex = entry.getKey();
        Stream.of(entry.getValue())
                .forEach(point -> putPixel(states, size, colorIndex, point));
    }

    private static void putPixel(Map<Integer, PixelSlot> states,
                                 PixelIndex.Size size,
                                 int colorIndex, Point point) {
        final int index = PixelIndex.toIndex(point, size);
        // Every slot starts undrawn. A later point with the same index replaces the earlier slot.
        states.put(index, new PixelSlot(colorIndex, false));
    }

    /**
     * Get index for given point.
     */
    private static Integer indexOf(final PixelIndex.Size size, Point point) {
        return PixelIndex.toIndex(point, size);
    }

    /**
     * Add drawer with given layout type to try to generate related drawing commands.
     *
     * @param type
     * @param opts
     */
    public void addDrawer(LayoutType type, FillOptions opts) {
        // Drawers run in the order they are added. Earlier ones claim pixels first, and later ones
        // get only slots that are still undrawn.
        Drawer drawer = type.create(state, opts);
        drawers.add(drawer);
    }

    public DrawResult build() {
        // Every drawer adds its drawing commands.
        for (Drawer drawer : drawers) {
            drawer.draw();
        }
        return createResult();
    }

    public DrawState getState() {
        return state;
    }

    private DrawResult createResult() {
        // The commands from all drawers, in run order, become the item's models. Total and current
        // pixel counts are both width times height, e.g. 32x32 gives 1024, no matter how many
        // pixels have a slot.
        state.getItem().setItemModels(state.getModels());
        state.getItem().setMissCount(0);
        int numOfPixels = state.getPixelSize().width * state.getPixelSize().height;
        state.getItem().setNumOfPixels(numOfPixels);
        state.getItem().setNeedBackup(false);
        state.getItem().setNumOfCurrentPixels(numOfPixels);
        state.getItem().setElapseTime(0L);
        // Width and height default to 720 through the two-argument DrawResult constructor.
        return new DrawResult(state.getPixelData(), state.getItem());
    }
}
