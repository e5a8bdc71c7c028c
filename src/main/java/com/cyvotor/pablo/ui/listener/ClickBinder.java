/*
 * Adapts a per-position click callback to View.OnClickListener: each instance keeps the position
 * it was built with and hands it, with the clicked view, to its handler.
 */
package com.cyvotor.pablo.ui.listener;

import android.view.View;

public final class ClickBinder implements View.OnClickListener {
    final ClickHandler handler;
    final int position;

    public ClickBinder(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(position, view);
    }

    public interface ClickHandler {

        void onItemClick(int position, View itemView);
    }
}
