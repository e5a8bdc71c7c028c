/*
 * Binding holder for the editor screen. It keeps a final reference to each view of the layout and
 * a click-handler object that a concrete subclass wires into those views. The constructor only
 * stores the views that the subclass passes in. How a new handler reaches the views is left to the
 * subclass through setViewModel.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotor.pablo.component.view.AdNotificationView;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.component.view.ToolView3d;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;

public abstract class EditorLayoutBinding extends ViewDataBinding {
	public final AdNotificationView adNotificationView;
	public final ImageView backButton;
	public final FrameLayout coloringArea;
	public final ConstraintLayout rootLayout;
	public final Guideline baseViewBottomGuide;
	public final View bottomDivider;
	public final RecyclerView bottomPaletteRecycler;
	public final ConstraintLayout colorBottomController;
	public final ConstraintLayout colorTopContainer;
	public final RelativeLayout coloringLayout;
	public final Button firstButton;
	public final Button secondButton;
	public final ImageView musicButton;
	public final FrameLayout musicTouchArea;
	public final MissionNotificationView notificationView;
	public final ConstraintLayout pixelCountLayout;
	public final TextView pixelCountSubtitle;
	public final TextView pixelCountText;
	/**
	 * Wraps a ViewStub, so the purchase view is only a placeholder until the stub is inflated.
	 */
	public final ViewStubProxy purchaseStub;
	public final ToolView3d toolView;
	public final RecyclerView topPaletteRecycler;
	public final ImageView transitFromReplayImage;
	/**
	 * Null until setViewModel is first called; the subclass reads this field when it rebinds
	 * listeners.
	 */
	protected Pixel3dRenderFragment.ClickHandlers viewModel;

	/**
	 * Arguments are assigned purely by position, so a subclass must pass views in exactly this
	 * order. Swapping two arguments of the same type, such as the two Buttons or two
	 * ConstraintLayouts, still compiles but binds the wrong view. _localFieldCount goes to
	 * ViewDataBinding and sizes its tracking of observable fields.
	 */
	protected EditorLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
	                              AdNotificationView adNotificationView, ImageView backButton, FrameLayout coloringArea,
	                              ConstraintLayout rootLayout, Guideline baseViewBottomGuide, View bottomDivider, RecyclerView bottomPaletteRecycler,
	                              ConstraintLayout colorBottomController, ConstraintLayout colorTopContainer, RelativeLayout coloringLayout,
	                              Button firstButton, Button secondButton, ImageView musicButton, FrameLayout musicTouchArea,
	                              MissionNotificationView notificationView, ConstraintLayout pixelCountLayout,
	                              TextView pixelCountSubtitle, TextView pixelCountText, ViewStubProxy purchaseStub, ToolView3d toolView,
	                              RecyclerView topPaletteRecycler, ImageView transitFromReplayImage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.adNotificationView = adNotificationView;
		this.backButton = backButton;
		this.coloringArea = coloringArea;
		this.rootLayout = rootLayout;
		this.baseViewBottomGuide = baseViewBottomGuide;
		this.bottomDivider = bottomDivider;
		this.bottomPaletteRecycler = bottomPaletteRecycler;
		this.colorBottomController = colorBottomController;
		this.colorTopContainer = colorTopContainer;
		this.coloringLayout = coloringLayout;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.musicButton = musicButton;
		this.musicTouchArea = musicTouchArea;
		this.notificationView = notificationView;
		this.pixelCountLayout = pixelCountLayout;
		this.pixelCountSubtitle = pixelCountSubtitle;
		this.pixelCountText = pixelCountText;
		this.purchaseStub = purchaseStub;
		this.toolView = toolView;
		this.topPaletteRecycler = topPaletteRecycler;
		this.transitFromReplayImage = transitFromReplayImage;
	}

	/**
	 * Implementations must store the handler and schedule a rebind, so listeners follow the new
	 * handler on the next binding pass.
	 */
	public abstract void setViewModel(Pixel3dRenderFragment.ClickHandlers viewModel);
}
