/*
 * Base for RecyclerView row holders that receive one typed data object and its adapter position
 * through bind.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemVH<T> extends RecyclerView.ViewHolder{

    public BaseItemVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position);

}
