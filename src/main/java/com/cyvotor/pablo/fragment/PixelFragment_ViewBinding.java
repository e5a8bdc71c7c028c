/*
 * Connects PixelFragment to its inflated layout. The constructor looks up each view by id and
 * assigns it to the fragment's field, throwing with the field's name when a view is missing or of
 * the wrong type. It also attaches debounced click handlers for the charge button and the music
 * touch area. unbind clears every field and detaches both handlers; a second unbind throws because
 * target is already null.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.NavigationView;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.component.view.SnowGLSurfaceView;
import com.cyvotor.pablo.component.view.ToolView;

public class PixelFragment_ViewBinding implements Unbinder {
  private PixelFragment target;

  /**
   * The clicked views are kept here as well, because unbind clears the fragment's fields before it
   * detaches their listeners.
   */
  private View textBtnView;
  private View musicBtnTouchAreaView;

  /**
   * target is final because the two click handlers capture it and forward clicks to its methods.
   */
  public PixelFragment_ViewBinding(final PixelFragment target, View source) {
    this.target = target;

    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ViewGroup.class);
    target.paletteRecyclerView = Utils.findRequiredViewAsType(source, R.id.paletteRecyclerView, "field 'paletteRecyclerView'", PixelRecyclerView.class);
    // Several fields differ from their ids: paletteTopRecyclerView reads
    // paletteSecondRecyclerView, mSurfaceView reads gl_surface_view, mPixelZoomPanLayout reads
    // eventDispatcherView, navigationView reads guideView and toolView reads paintView; renaming
    // an id in the layout must update this mapping.
    target.paletteTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.paletteSecondRecyclerView, "field 'paletteTopRecyclerView'", PixelRecyclerView.class);
    target.pixelContainer = Utils.findRequiredViewAsType(source, R.id.pixelContainer, "field 'pixelContainer'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface_view, "field 'mSurfaceView'", SnowGLSurfaceView.class);
    target.coloringLayout = Utils.findRequiredViewAsType(source, R.id.coloringLayout, "field 'coloringLayout'", RelativeLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.backBtnTouchArea = Utils.findRequiredViewAsType(source, R.id.backBtnTouchArea, "field 'backBtnTouchArea'", FrameLayout.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.resetBtn, "field 'resetBtn'", ImageView.class);
    target.resetBtnTouchArea = Utils.findRequiredViewAsType(source, R.id.resetBtnTouchArea, "field 'resetBtnTouchArea'", FrameLayout.class);
    target.mPixelZoomPanLayout = Utils.findRequiredViewAsType(source, R.id.eventDispatcherView, "field 'mPixelZoomPanLayout'", PixelZoomPanLayout.class);
    // bottomDivider and colorBottomController stay plain Views, so a view of any type with these
    // ids is accepted.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
    target.colorTopContainer = Utils.findRequiredViewAsType(source, R.id.colorTopContainer, "field 'colorTopContainer'", RelativeLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'navigationView'", NavigationView.class);
    target.colorBottomController = Utils.findRequiredView(source, R.id.colorBottomController, "field 'colorBottomController'");
    target.purchaseInduceStub = Utils.findRequiredViewAsType(source, R.id.stub_purchase_induce, "field 'purchaseInduceStub'", ViewStub.class);
    target.missionCountContainer = Utils.findRequiredViewAsType(source, R.id.missionCountContainer, "field 'missionCountContainer'", LinearLayout.class);
    target.missionCountTextView = Utils.findRequiredViewAsType(source, R.id.missionCountTextView, "field 'missionCountTextView'", TextView.class);
    target.toolView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'toolView'", ToolView.class);
    View view;
    // Found once as a View so the same instance is cast to Button for the field, kept for unbind
    // and given the click handler.
    view = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onClickCharge'");
    target.textBtn = Utils.castView(view, R.id.textBtn, "field 'textBtn'", Button.class);
    textBtnView = view;
    // Debouncing drops further clicks until the main thread has run its pending work, so a rapid
    // double tap reaches onClickCharge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.musicBtnTouchArea, "field 'musicBtnTouchArea' and method 'onClickMusicBtnTouchArea'");
    // The music touch area is kept as a plain View, with no cast.
    target.musicBtnTouchArea = view;
    musicBtnTouchAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMusicBtnTouchArea();
      }
    });
    target.musicBtn = Utils.findRequiredViewAsType(source, R.id.musicBtn, "field 'musicBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    PixelFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLayout = null;
    target.paletteRecyclerView = null;
    target.paletteTopRecyclerView = null;
    target.pixelContainer = null;
    target.mSurfaceView = null;
    target.coloringLayout = null;
    target.backBtn = null;
    target.backBtnTouchArea = null;
    target.resetBtn = null;
    target.resetBtnTouchArea = null;
    target.mPixelZoomPanLayout = null;
    target.bottomDivider = null;
    target.colorTopContainer = null;
    target.navigationView = null;
    target.colorBottomController = null;
    target.purchaseInduceStub = null;
    target.missionCountContainer = null;
    target.missionCountTextView = null;
    target.toolView = null;
    target.textBtn = null;
    target.musicBtnTouchArea = null;
    target.musicBtn = null;

    // Listeners are detached through the stored views, since the target's fields were already
    // cleared above.
    textBtnView.setOnClickListener(null);
    textBtnView = null;
    musicBtnTouchAreaView.setOnClickListener(null);
    musicBtnTouchAreaView = null;
  }
}
