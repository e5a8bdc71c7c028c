/*
 * Declares a callback that receives the item that was clicked.
 */
package com.cyvotor.pablo;

public interface ItemClickCallback<T> {
    void onItemClick(T item);
}
