/*
 * Holds the input and output texture ids of one drawer's last pass, plus a name for logging. Both
 * ids start at -1 until a draw sets them.
 */
package com.cyvotor.pablo.gl.drawer;

import android.util.SparseArray;

/**
 * 현재 드로어가 프리뷰 또는 렌더링을 위해 그려져야 할 States
 */
public class RenderState {
    private int sourceId = -1;
    private int targetId = -1;
    private final SparseArray<Object> extras = new SparseArray<>();
    private final String name;

    public RenderState() {
        this.name = "temp";
    }

    public RenderState(String name) {
        this.name = name;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetId() {
        return targetId;
    }

    @Override
    public String toString() {
        // Produces text such as "TextureDrawer : 3 -> 5", followed by any extras as key=value
        // pairs.
        final StringBuilder sb = new StringBuilder(name).append(" : ").append(sourceId).append(" -> ").append(targetId);
        for (int i = 0; i < extras.size(); i++) {
            sb.append(", ").append(extras.keyAt(i)).append("=").append(extras.valueAt(i));
        }

        return sb.toString();
    }
}
