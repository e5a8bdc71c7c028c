/*
 * Draws a bitmap scaled to the view's width and scrolls it upward in an endless loop.
 * setSourceBitmap() stores the bitmap and starts a RedrawThread, which calls postInvalidate every
 * frameDelayMs while running is true. Each onDraw() scales the source once, draws a view-high
 * window starting at row scrollOffset * scrollStep (wrapping past the bottom), then advances
 * scrollOffset. Detaching clears running and interrupts the threads; attaching again with a stored
 * bitmap restarts one.
 */
package com.cyvotor.pablo.MainVH;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.PicassoApplication;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageView extends AppCompatImageView {
    /**
     * Bitmap last handed in by setSourceBitmap(); onDraw() scales it.
     */
    Bitmap sourceBitmap;
    /**
     * Copy of sourceBitmap scaled to the view's width; null means the next draw must rescale.
     */
    Bitmap scaledBitmap;

    /**
     * Shared by the UI thread and the redraw threads: it gates starting a thread and is each
     * thread's loop condition.
     */
    boolean running;
    List<Thread> redrawThreads = new ArrayList<>();

    /**
     * Counts frames drawn; the top source row is scrollOffset * scrollStep. With step 2 and a 25
     * ms delay that is about 40 frames and 80 pixels per second.
     */
    int scrollOffset = 0;
    int scrollStep = 2;
    int frameDelayMs = 25;

    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    Paint paint = new Paint();

    ColorFilter colorFilter = new LightingColorFilter(0xffffffff, 0x00222222);

    public PreviewImageView(Context context) {
        super(context);

        init();
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's current size; the window drawn from the bitmap is exactly this size.
        float width = (float) getWidth();
        float height = (float) getHeight();

        try {
            if (scaledBitmap == null) {
                // Scales to the view's width and keeps the aspect ratio: a 500 x 2000 source in a
                // 1000-wide view gives rate 2 and a 1000 x 4000 copy.
                float rate = width / sourceBitmap.getWidth();
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) width, (int) (sourceBitmap.getHeight() * rate), false);
                // The application keeps the latest scaled copy as well.
                PicassoApplication.getInstance().setBitmap(scaledBitmap);

                Log.d("previewImagelarge", "view: " + width + " " + height + " scaledbitmap: " + scaledBitmap.getWidth() + " " + scaledBitmap.getHeight());
            }

            // Restarts at the top once the start row passes the bottom; with a height of 1000 and
            // step 2, offset 501 (row 1002) resets to 0.
            if (scrollOffset * scrollStep > scaledBitmap.getHeight()) {
                scrollOffset = 0;
            }

            // Single-draw case: with a height of 1000 and a 300-high view, offset 300 starts at
            // row 600 and 900 < 1000, so rows 600 to 900 fill the whole view.
            if (scrollOffset * scrollStep + height < scaledBitmap.getHeight()) {
                srcRect.set(0, scrollOffset * scrollStep, (int) width, (int) (scrollOffset * scrollStep + height));
                dstRect.set(0, 0, (int) width, (int) height);

                canvas.drawBitmap(scaledBitmap, srcRect, dstRect, paint);
            } else {
                // draw the rest of the bitmap, then wrap around to its top
                srcRect.set(0, scrollOffset * scrollStep, (int) width, (int) scaledBitmap.getHeight());
                // Offset 400 starts at row 800: rows 800 to 1000 go to view rows 0 to 200, and the
                // next step fills rows 200 to 300 from bitmap rows 0 to 100.
                dstRect.set(0, 0, (int) width, (int) (scaledBitmap.getHeight() - scrollOffset * scrollStep));

                canvas.drawBitmap(scaledBitmap, srcRect, dstRect, paint);

                srcRect.set(0, 0, (int) width, (int) (height - (scaledBitmap.getHeight() - scrollOffset * scrollStep)));
                dstRect.set(0, (int) (scaledBitmap.getHeight() - scrollOffset * scrollStep), (int) width, (int) height);

                canvas.drawBitmap(scaledBitmap, srcRect, dstRect, paint);
            }

            // The offset advances once per draw, so the scroll speed follows how often onDraw()
            // runs, not elapsed time.
            scrollOffset++;
        } catch (Exception e) {
        }
    }

    public void setSourceBitmap(Bitmap bitmap) {
        // A new source drops the copy scaled from the old one, so the next draw scales the new
        // one; the same source, as on a re-attach, keeps its copy.
        if (bitmap != sourceBitmap) scaledBitmap = null;
        sourceBitmap = bitmap;

        // A thread starts only when none is running, so a rebind while attached adds none. All of
        // them are kept so that detaching can interrupt them.
        if (!running) {
            running = true;
            RedrawThread thread = new RedrawThread();
            thread.start();
            redrawThreads.add(thread);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Detaching cleared running, so passing the same bitmap again here starts a new redraw
        // thread and keeps the scaled copy.
        if (sourceBitmap != null) setSourceBitmap(sourceBitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Each thread checks running before its next frame, and the interrupt wakes any thread
        // sleeping in Thread.sleep at once.
        running = false;

        for (Thread t : redrawThreads) {
            t.interrupt();
        }
    }

    /**
     * Frame clock: asks for a redraw, sleeps frameDelayMs, and repeats until running turns false
     * or it is interrupted.
     */
    public class RedrawThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    // postInvalidate may be called off the UI thread; onDraw() then runs on the UI
                    // thread.
                    postInvalidate();

                    Thread.sleep(frameDelayMs);
                } catch (Exception e) {
                    // An interrupt during sleep lands here and ends the loop. It also clears the
                    // shared running flag, which lets setSourceBitmap() start a thread again.
                    running = false;
                }
            }
        }
    }
}
