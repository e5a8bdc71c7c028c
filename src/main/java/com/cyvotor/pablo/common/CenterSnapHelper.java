package com.cyvotor.pablo.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;
import android.support.v7.widget.ba;
import android.view.View;

public class CenterSnapHelper extends av {
    private ba verticalHelper;
    private ba horizontalHelper;
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    @Override
    public int[] a(RecyclerView.i layoutManager, View targetView) {
        int[] out = new int[2];

        // An axis the layout manager reports false for gets a snap distance of 0.
        if (layoutManager.g()) {
            out[0] = distanceToTarget(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.h()) {
            out[1] = distanceToTarget(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View a(RecyclerView.i layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.g()) {
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.a(layoutManager);
    }

    private int distanceToTarget(View targetView, ba helper) {
        // Truncated toward zero after adding the offset; e.g. a() 120, c() 40 and offset 10.5 give
        // 90.
        return (int) (helper.a(targetView) - helper.c() + offset);
    }

    private View findCenterView(RecyclerView.i layoutManager, ba helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstChild = manager.o();
            int lastChild = manager.r();

            // No snap target while the last index from r() equals M() minus one, nor when no first
            // position exists.
            boolean isLastItemEmpty = (lastChild == layoutManager.M()-1);

            if (firstChild == RecyclerView.NO_POSITION || isLastItemEmpty) {
                return null;
            }

            // Integer halving: b() 30 against e() 51 compares 30 with 25, so the first child wins;
            // b() of 0 never does.
            View child = layoutManager.c(firstChild);

            // center view is the first which has half of its size is within view bounds
            if (helper.b(child) >= helper.e(child) / 2 && helper.b(child) > 0) {
                return child;
            } else {
                // we have bound hitting case
                if (manager.r() == layoutManager.M()-1) {
                    // we hit end
                    return null;
                }
                return layoutManager.c(firstChild+1);
            }
        }

        return super.a(layoutManager);
    }

    private ba getVerticalHelper(RecyclerView.i layoutManager) {
        // Built once from the first layout manager passed and reused for every later call.
        if (verticalHelper == null) {
            verticalHelper = ba.b(layoutManager);
        }
        return verticalHelper;
    }

    private ba getHorizontalHelper(RecyclerView.i layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = ba.a(layoutManager);
        }
        return horizontalHelper;
    }
}
