/*
 * Reports whether a view holder is non-null and still has an adapter position.
 */
package com.cyvotor.pablo.presentation;

import android.support.v7.widget.RecyclerView;

public class ViewHolderUtils {

   public static boolean isValidViewHolder(RecyclerView.ViewHolder holder) {
      // -1 means the holder has no position
      return holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION;
   }
}
