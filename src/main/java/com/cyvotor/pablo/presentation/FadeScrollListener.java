/*
 * Shows a view while the RecyclerView can still scroll up and hides it at the top, fading through
 * ViewFader on every scroll event.
 */
package com.cyvotor.pablo.presentation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeScrollListener extends RecyclerView.OnScrollListener {

   private ViewFader fader;

   public FadeScrollListener(View view, boolean fadeIn) {
      // fadeIn only sets the starting alpha: true starts fully visible, false hidden.
      view.setAlpha(fadeIn ? 1 : 0);
      fader = new ViewFader(view);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (recyclerView.canScrollVertically(-1)) {
         fader.fadeIn();
      } else {
         fader.fadeOut();
      }
   }

}
