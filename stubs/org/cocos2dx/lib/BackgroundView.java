// Stand-in for the Cocos2d-x engine library (not served): BackgroundView paints a solid band over the engine's GL view.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundView extends View {
    private final Paint paint = new Paint();
    private final Rect band = new Rect();

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawBg(int x, int y, int width, int height, int color) {
        band.set(x, y, x + width, y + height);
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!band.isEmpty()) {
            canvas.drawRect(band, paint);
        }
    }
}
