package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * One view holder pool shared by the home lists.
 */
public class HomeViewPool extends RecyclerView.RecycledViewPool {
    private static HomeViewPool instance;

    public static synchronized HomeViewPool getInstance() {
        if (instance == null) {
            instance = new HomeViewPool();
        }
        return instance;
    }
}
