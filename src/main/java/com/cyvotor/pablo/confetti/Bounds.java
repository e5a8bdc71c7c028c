/*
 * Rectangle of spawn positions plus a scale curve; ConfettiManager feeds random fractions into
 * these methods to place and size each new particle.
 */
package com.cyvotor.pablo.confetti;

public class Bounds {
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;

    public Bounds(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    protected float interpolateX(float progress) {
        // Linear interpolation, so progress 0.25 between startX 100 and endX 300 gives 100 + 200 *
        // 0.25 = 150.
        return (float)this.startX + (float)(this.endX - this.startX) * progress;
    }

    protected float interpolateY(float progress) {
        return (float)this.startY + (float)(this.endY - this.startY) * progress;
    }

    protected float scaleX(float progress) {
        // Grows from 1.0 at progress 0 toward 1.3 at progress 1, so 0.5 gives 1.15.
        return 1.0F + progress * 0.3F;
    }

    protected float scaleY(float progress) {
        return 1.0F + progress * 0.3F;
    }
}
