/*
 * Builds a DrawResult asynchronously from a stored pixel image and drawing item, choosing a fill
 * layout by an integer strategy code. setSource must supply the item and image before the returned
 * Single runs, because every path reads them when it executes. Each strategy either wraps the
 * source directly or fills a DrawingBuilder with drawers in order and builds it. Strategy 3 first
 * resolves star drawables and computes an overlay from them. Every path ends in applyCanvasSize,
 * which fixes the output size and copies the elapse time.
 */
package com.cyvotor.pablo.drawing;

import android.graphics.Rect;
import android.util.Pair;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Builds DrawResults for a drawing item using the available layout strategies.
 */

public class DrawingItemFactory {

    /**
     * Reseeded from the clock for every scatter point in scatterFills.
     */
    private Random random = new Random();
    /**
     * Used only by the star-overlay path of strategy 3 through buildLayers.
     */
    private OverlayProcessor spreadGenerator = new OverlayProcessor();

    private PixelDrawingItem drawingItem;
    private PixelImage pixelSource;

    /**
     * The Singles from createDrawing use fromCallable and read these fields only on subscription,
     * so a call made after createDrawing but before subscribing still takes effect.
     */
    public void setSource(PixelDrawingItem item, PixelImage source) {
        drawingItem = item;
        pixelSource = source;
    }

    /**
     * Code 0 and any unknown code wrap the source unchanged, 1 scatters hearts and then adds a
     * diagonal fill, 2 fills along a line, and 3 uses star overlays. The filter becomes the item
     * id in the builder-based paths, and source is read only by code 3.
     */
    public Single<DrawResult> createDrawing(int strategy, String filter, PixelImage source) {
        Single<DrawResult> drawingSingle = null;
        switch (strategy) {
            case 0:
                drawingSingle = baseSingle(filter).map(result -> {
                    return finishDefault(result);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                break;

            case 1:
                // random hearts
                drawingSingle = randomHeartsSingle(filter).map(result -> {
                    return finishLinear(result);
                });
                break;

            case 2:
                // linear fill along a line
                drawingSingle = linearSingle(filter).map(result -> {
                    return finishSpread(result);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                break;

            case 3:
                // Emits 1 to 24 and maps each to the id of drawable star_001 through star_024,
                // then toList gathers them into one Single list.
                drawingSingle = Flowable.range(1, 24).map(index -> {
                    return starResourceId(index);
                }).toList().flatMap(ids -> {
                    return buildLayers(source, ids);
                }).flatMap(layered -> {
                    return colorOrderSource(filter, layered);
                }).map(result -> {
                    return finishRandom(result);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                break;

            default:
                drawingSingle = baseSingle(filter).map(result -> {
                    return finishAlternate(result);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                break;
        }
        return drawingSingle;
    }

    private DrawResult finishDefault(DrawResult value) {
        DrawResult result = value;
        return applyCanvasSize(result);
    }

    private DrawResult finishLinear(DrawResult value) {
        return applyCanvasSize(value);
    }

    private DrawResult finishRandom(DrawResult value) {
        return applyCanvasSize(value);
    }

    private DrawResult finishSpread(DrawResult value) {
        return applyCanvasSize(value);
    }

    private DrawResult finishAlternate(DrawResult value) {
        return applyCanvasSize(value);
    }

    /**
     * Every finish method funnels here; the same object is changed in place and returned. The size
     * is always set to 720×720 whatever the pixel size, and a null drawingItem fails at this
     * point.
     */
    private DrawResult applyCanvasSize(DrawResult value) {
        DrawResult result = value;
        result.setWidth(720);
        result.setHeight(720);
        result.item.setElapseTime(drawingItem.getElapseTime());
        return result;
    }

    /**
     * Produces a result with no drawers from the stored image and item; the filter is not read.
     */
    private Single<DrawResult> baseSingle(String matchFilter) {
        return Single.fromCallable(() -> {
            return newDrawing();
        });
    }

    private DrawResult newDrawing() {
        return new DrawResult(pixelSource, drawingItem);
    }

    private Single<DrawResult> linearSingle(String matchFilter) {

        return Single.fromCallable(() -> {
            PixelItem item = new PixelItem();
            item.setItemId(matchFilter);
            DrawingBuilder builder = new DrawingBuilder(item, pixelSource);
            PixelIndex.Size pixelSize = builder.getState().getPixelSize();
            // A single full-image drawer: for a 64×48 image, centeredRect(32, 24, 1.0, 1.0) is
            // Rect(0, 0, 64, 48), filled along a line with a gap of 2.
            builder.addDrawer(LayoutType.LINEAR_XY, FillOptions.builder()
                    .setPositionInfo(centeredRect(pixelSize.width/2, pixelSize.height/2, 1.0f, 1.0f, pixelSize))
                    .setGrowOrder(FillOptions.GrowOrder.ALONG_LINE)
                    .setAlongGap(2)
                    .build());
            return builder.build();
        });
    }

    private Single<DrawResult> randomHeartsSingle(String matchFilter) {
        return Single.fromCallable(() -> {
            PixelItem item = new PixelItem();
            item.setItemId(matchFilter);
            DrawingBuilder builder = new DrawingBuilder(item, pixelSource);
            PixelIndex.Size pixelSize = builder.getState().getPixelSize();
            // collect options
            List<FillOptions> hearts = new ArrayList<>();
            // Only odd grid columns and rows are kept, since drawOdds is true and drawEvens is
            // false.
            hearts.addAll(scatterFills(pixelSize, pointsForSize(pixelSize), 0.2f, 0.3f, true, false));
            Collections.shuffle(hearts);
            // Exactly size/2 entries go, because each looked-up element is present. Positions are
            // read from the shrinking list, so from [a, b, c, d] it removes a and then c. With 81
            // hearts, 40 go and 41 stay.
            int removeCount = hearts.size()/2;
            for (int r = 0; r < removeCount; ++r) {
                hearts.remove(hearts.get(r));
            }

            // The heart drawers are added before the closing diagonal fill.
            for (FillOptions heart : hearts) {
                builder.addDrawer(LayoutType.RANDOM_HEART, heart);
            }
            // The diagonal fill runs from the full image to a centered 84% box. For 64×64 the end
            // rect is Rect(5, 5, 58, 58), since 32 ± 26.88 truncates to 5 and 58.
            builder.addDrawer(LayoutType.LINEAR_XY, FillOptions.builder()
                    .setGrowOrder(FillOptions.GrowOrder.DIAGONAL)
                    .setPositionInfo(centeredRect(pixelSize.width/2, pixelSize.height/2, 1.0f, 1.0f, pixelSize))
                    .setEndPositionInfo(centeredRect(pixelSize.width/2, pixelSize.height/2, 0.84f, 0.84f, pixelSize))
                    .build());


            return builder.build();
        });
    }



    /**
     * Sets the grid divisor for scatterFills: 128 or wider gives 20, down to 7 below 64.
     */
    private int pointsForSize(PixelIndex.Size pixelSize) {
        int w = pixelSize.width;
        if (w >= 128) {
            return 20;
        } else if (w >= 96) {
            return 15;
        } else if (w >= 64) {
            return 10;
        } else {
            return 7;
        }
    }

    /**
     * These four modes are fixed settings read only by buildColorOrder.
     */
    private FillOptions.GrowOrder shuffleMode = FillOptions.GrowOrder.SHUFFLE;
    private FillOptions.GrowOrder originMode = FillOptions.GrowOrder.FROM_CENTER;
    private FillOptions.OverlayMode imageSource = FillOptions.OverlayMode.BASE_IMAGE;
    private FillOptions.OverlayDrawOrder stage = FillOptions.OverlayDrawOrder.BEFORE_BASE;
    private Single<DrawResult> colorOrderSingle(String matchFilter, LayeredPixels layered) {

        return Single.fromCallable(() -> {
            return buildColorOrder(matchFilter, layered);
        });
    }

    private DrawResult buildColorOrder(String matchFilter, LayeredPixels layered) {
        PixelItem item = new PixelItem();
        item.setItemId(matchFilter);
        // This builder exists only to read the pixel size; the one that is built takes the layered
        // overlay.
        DrawingBuilder placeholderBuilder = new DrawingBuilder(item, pixelSource);
        PixelIndex.Size pixelSize = placeholderBuilder.getState().getPixelSize();

        DrawingBuilder builder = new DrawingBuilder(item, layered, pixelSource);
        // Covers the whole image, with shuffled base growth and an overlay grown from the center
        // and drawn before the base.
        builder.addDrawer(LayoutType.LINEAR_XY, FillOptions.builder()
                .setGrowOrder(shuffleMode)
                .setOverlayGrowOrder(originMode)
                .setOverlay(imageSource)
                .setOverlayDrawOrder(stage)
                .setPositionInfo(rectOf(0, 0, pixelSize.width, pixelSize.height))
                .build());

        return builder.build();
    }

    private SingleSource<LayeredPixels> buildLayers(PixelImage source, List<Integer> res) {
        // Passes the full index range, from 0 to the last resource, of the star list.
        return spreadGenerator.calculateOverlay(res, source.getBitmapWidth(), source.getGrayscaleBitmap(), 0, res.size() - 1);
    }

    private SingleSource<DrawResult> colorOrderSource(String matchFilter, LayeredPixels layered) {
        return colorOrderSingle(matchFilter, layered);
    }

    private static Integer starResourceId(Integer index) {
        // Formats the index as three digits, so 7 becomes star_007, and resolves it in the app's
        // drawable resources; Android returns 0 when no such resource exists.
        return PicassoApplication.getAppContext().getResources().getIdentifier(String.format(Locale.US, "star_%03d", index), "drawable", PicassoApplication.getAppContext().getPackageName());
    }


    /**
     * Lays a count×count grid over the image, skipping edge indices 0 and 1. Each kept cell
     * becomes a small TO_TOP fill whose shape is varied at random. isOdd is true for even numbers,
     * so drawOdds keeps columns 3, 5, 7 and so on; a count of 20 gives 9×9 = 81 points.
     */
    private List<FillOptions> scatterFills(PixelIndex.Size pixelSize, int count, float scalex, float scaley, boolean drawOdds, boolean drawEvens) {
        int w = pixelSize.width;
        int h = pixelSize.height;
        List<FillOptions> results = new ArrayList<>();
        List<Pair<Integer, Integer>> points = new ArrayList<>();
        for (int col = 2; col < count; col++) {
            boolean isOdd = col%2 == 0;
            if (drawOdds && isOdd)
                continue;
            if (drawEvens && col%2 == 1)
                continue;
            for (int row = 2; row < count; row++) {
                isOdd = row%2 == 0;
                if (drawOdds && isOdd)
                    continue;
                if (drawEvens && col%2 == 1)
                    continue;
                // This is the cell spacing; for 128 wide and a count of 20 it is 6, so x runs from
                // 18 to 114.
                int xp = w/count;
                int yp = h/count;
                points.add(new Pair<>(col*xp, row*yp));
            }
        }
        Collections.shuffle(points);
        for (Pair<Integer, Integer> point : points) {
            // Reseeding from the millisecond clock means points handled within the same
            // millisecond get the same variant.
            random.setSeed(System.currentTimeMillis());
            int discriminator = random.nextInt(5);
            float factor = 1.0f;
            int offset = 0;
            int heightAdjust = 3;
            // The five variants nudge the center and scale the box. Case 2, for example, scales
            // 0.2×0.3 up by 1.75 to 0.35×0.525 of the image.
            switch (discriminator%5) {
                case 0:
                    heightAdjust = 0;
                    break;
                case 1:
                    offset = 5;
                    heightAdjust = -5;
                    break;
                case 2:
                    factor = 1.75f;
                    heightAdjust = 0;
                    break;
                case 3:
                    offset = 3;
                    factor = 1.25f;
                    break;
                case 4:
                    offset = -1;
                    factor = 1.5f;
                    heightAdjust = 1;
                    break;
            }
            FillOptions options = FillOptions.builder()
                    .setPositionInfo(centeredRect(point.first + offset, point.second + heightAdjust, scalex * factor, scaley * factor, pixelSize))
                    .setGrowOrder(FillOptions.GrowOrder.TO_TOP)
                    .build();
            results.add(options);
        }

        return results;
    }

    /**
     * Compute the relative coordinates for a centered rectangle.
     */
    protected static Rect centeredRect(int xCenter, int yCenter, float xBoundPct, float yBoundPct, PixelIndex.Size pixelSize) {
        // Scales the full image size by the fractions around the given center and truncates toward
        // zero. Centers near an edge give negative or out-of-range coordinates, which are not
        // clamped here.
        return new Rect((int)(xCenter - pixelSize.width * xBoundPct/2),
                (int) (yCenter - pixelSize.height * yBoundPct/2),
                (int) (xCenter + pixelSize.width * xBoundPct/2),
                (int) (yCenter + pixelSize.height * yBoundPct/2));

    }

    /**
     * Helper to easily return a Rect.
     */
    protected static Rect rectOf(int x1, int y1, int x2, int y2) {
        return new Rect(x1, y1, x2, y2);
    }
}
