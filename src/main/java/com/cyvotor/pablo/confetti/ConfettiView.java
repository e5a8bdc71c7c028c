/*
 * Full-size view that draws the manager's shared particle list and routes touch drags to
 * particles. Removal happens in two steps: markForRemoval flags the view and asks the parent for
 * layout. The parent's next layout change, seen through the listener registered on attach, then
 * takes the view out with removeViewInLayout. While flagged, onDraw paints nothing, and
 * unmarkForRemoval clears the flag so a reused view stays.
 */
package com.cyvotor.pablo.confetti;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fling.FlingDrawable;

import java.util.Iterator;
import java.util.List;

public class ConfettiView extends View implements View.OnLayoutChangeListener {
    public static ConfettiView create(Context context) {
        ConfettiView confettiView = new ConfettiView(context, (AttributeSet)null);
        // -1 is MATCH_PARENT on both axes, so the view covers its parent.
        confettiView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            confettiView.setElevation((float)context.getResources().getDimensionPixelOffset(R.dimen.confetti_default_elevation));
        }

        return confettiView;
    }

    private List<FlingDrawable> particles;
    private boolean markedForRemoval;
    private FlingDrawable touchedParticle;
    private boolean touchEnabled;

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParticles(List<FlingDrawable> particles) {
        this.particles = particles;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void markForRemoval() {
        if (!this.markedForRemoval) {
            // The flag guard means only the first call per marking requests a layout.
            this.markedForRemoval = true;
            this.getParent().requestLayout();
        }

    }

    public void unmarkForRemoval() {
        this.markedForRemoval = false;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup)this.getParent();
        // Removing before adding keeps a single registration when the view is attached to the same
        // parent again.
        parent.removeOnLayoutChangeListener(this);
        parent.addOnLayoutChangeListener(this);
        // With no particle list set, the view removes itself at the next layout, which also keeps
        // onDraw from iterating a null list.
        if (this.particles == null) {
            this.markForRemoval();
        }

    }

    public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        if (this.markedForRemoval) {
            ViewParent parent = this.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup)parent;
                // removeViewInLayout suits a call made from inside the parent's layout callback;
                // dropping the listener afterwards stops later layouts of that parent from calling
                // back.
                viewGroup.removeViewInLayout(this);
                viewGroup.removeOnLayoutChangeListener(this);
                viewGroup.invalidate();
            }
        }

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.markedForRemoval) {
            canvas.save();

            FlingDrawable particle;
            // The draw call sits in the for update clause, so particles are drawn in list order,
            // each right after it is fetched.
            for(Iterator iterator = this.particles.iterator(); iterator.hasNext(); particle.draw(canvas)) {
                particle = (FlingDrawable)iterator.next();
            }

            canvas.restore();
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean touched = false;
        if (this.touchEnabled) {
            Iterator iterator;
            FlingDrawable particle;
            switch(event.getAction()) {
                // 0 is ACTION_DOWN: the first particle whose startDrag accepts the event becomes
                // the dragged one, and the rest are not asked.
                case 0:
                    iterator = this.particles.iterator();

                    while(iterator.hasNext()) {
                        particle = (FlingDrawable)iterator.next();
                        if (particle.startDrag(event)) {
                            this.touchedParticle = particle;
                            touched = true;
                            break;
                        }
                    }
                    break;
                // 1 and 3 are ACTION_UP and ACTION_CANCEL: the held particle ends its drag and the
                // reference is cleared.
                case 1:
                case 3:
                    if (this.touchedParticle != null) {
                        this.touchedParticle.endDrag(event);
                        this.touchedParticle = null;
                        touched = true;
                    }
                    break;
                // 2 is ACTION_MOVE, forwarded only while a particle is held.
                case 2:
                    if (this.touchedParticle != null) {
                        this.touchedParticle.onDrag(event);
                        touched = true;
                    }
            }
        }

        // Unconsumed events fall back to View's default handling, including every event when touch
        // is disabled.
        return touched || super.onTouchEvent(event);
    }
}
