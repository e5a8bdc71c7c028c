/*
 * Binds the tutorial fragment's four views and its home-button click, on top of the base
 * PixelFragment bindings. unbind clears the bindings in the same order, removes the click listener
 * and then unbinds the base.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.IndicatorView;
import com.cyvotor.pablo.component.view.TutorialPixelZoomPanLayout;
import com.cyvotor.pablo.component.view.TutorialToolView;

public class TutorialPixelFragment_ViewBinding extends PixelFragment_ViewBinding {
  private TutorialPixelFragment target;

  private View homeView;

  public TutorialPixelFragment_ViewBinding(final TutorialPixelFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.toolView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'toolView'", TutorialToolView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorVIew, "field 'indicatorView'", IndicatorView.class);
    target.mPixelZoomPanLayout = Utils.findRequiredViewAsType(source, R.id.eventDispatcherView, "field 'mPixelZoomPanLayout'", TutorialPixelZoomPanLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_home, "field 'tv_home' and method 'onHomeClick'");
    target.tv_home = Utils.castView(view, R.id.tv_home, "field 'tv_home'", TextView.class);
    homeView = view;
    // A debounced listener, so a burst of rapid taps does not open several exit dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialPixelFragment target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolView = null;
    target.indicatorView = null;
    target.mPixelZoomPanLayout = null;
    target.tv_home = null;

    // Removing the listener stops the view from holding a reference to the fragment.
    homeView.setOnClickListener(null);
    homeView = null;

    super.unbind();
  }
}
