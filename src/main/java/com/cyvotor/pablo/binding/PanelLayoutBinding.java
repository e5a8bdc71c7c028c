/*
 * Binding holder for a panel layout whose handler type belongs to the replay fragment. It keeps
 * final references to 30 views and a protected click handler. The constructor only stores the
 * views passed in by a concrete subclass, and setViewModel is left to that subclass to store the
 * handler and rebind. Several fields share a type, so the positional constructor is where mistakes
 * slip through.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.UnderlinedTextView;

public abstract class PanelLayoutBinding extends ViewDataBinding {
	public final ImageView backgroundImage;
	public final FrameLayout contentFrame;
	public final RelativeLayout toolbar;
	public final ImageButton firstActionButton;
	public final View firstDivider;
	public final ImageButton secondActionButton;
	public final View secondDivider;
	public final ImageButton thirdActionButton;
	public final View thirdDivider;
	public final ImageButton fourthActionButton;
	public final View fourthDivider;
	public final Guideline topGuide;
	public final ConstraintLayout contentLayout;
	public final RelativeLayout bottomBar;
	public final FrameLayout overlayFrame;
	public final Guideline bottomGuide;
	public final FrameLayout adFrame;
	public final LinearLayout buttonRow;
	public final UnderlinedTextView underlinedTitle;
	public final FontTextView subtitleText;
	public final MissionNotificationView missionNotification;
	public final ImageView headerImage;
	public final FrameLayout footerFrame;
	public final ImageView footerImage;
	public final ConstraintLayout mainLayout;
	public final NestedScrollView scrollView;
	public final RelativeLayout bottomPanel;
	public final FontTextView titleText;
	public final Guideline centerGuide;
	public final ImageView closeButton;
	/**
	 * Null until setViewModel is called; a subclass reads it when binding click listeners.
	 */
	protected Pixel3dReplayFragment.ReplayClickHandler viewModel;

	/**
	 * Views are assigned strictly by position. The four ImageButtons, the four divider Views, the
	 * three Guidelines and the several FrameLayouts and ImageViews can be swapped by mistake
	 * without any compile error. Any change to the parameter list must be mirrored exactly in the
	 * subclass's call.
	 */
	protected PanelLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
	                             ImageView backgroundImage, FrameLayout contentFrame,
	                             RelativeLayout toolbar, ImageButton firstActionButton, View firstDivider,
	                             ImageButton secondActionButton, View secondDivider, ImageButton thirdActionButton,
	                             View thirdDivider, ImageButton fourthActionButton, View fourthDivider, Guideline topGuide,
	                             ConstraintLayout contentLayout, RelativeLayout bottomBar, FrameLayout overlayFrame,
	                             Guideline bottomGuide, FrameLayout adFrame, LinearLayout buttonRow,
	                             UnderlinedTextView underlinedTitle, FontTextView subtitleText,
	                             MissionNotificationView missionNotification, ImageView headerImage,
	                             FrameLayout footerFrame, ImageView footerImage, ConstraintLayout mainLayout,
	                             NestedScrollView scrollView, RelativeLayout bottomPanel, FontTextView titleText,
	                             Guideline centerGuide, ImageView closeButton) {
		// _localFieldCount is handed to ViewDataBinding, which uses it to size its tracking of
		// observable fields.
		super(_bindingComponent, _root, _localFieldCount);
		this.backgroundImage = backgroundImage;
		this.contentFrame = contentFrame;
		this.toolbar = toolbar;
		this.firstActionButton = firstActionButton;
		this.firstDivider = firstDivider;
		this.secondActionButton = secondActionButton;
		this.secondDivider = secondDivider;
		this.thirdActionButton = thirdActionButton;
		this.thirdDivider = thirdDivider;
		this.fourthActionButton = fourthActionButton;
		this.fourthDivider = fourthDivider;
		this.topGuide = topGuide;
		this.contentLayout = contentLayout;
		this.bottomBar = bottomBar;
		this.overlayFrame = overlayFrame;
		this.bottomGuide = bottomGuide;
		this.adFrame = adFrame;
		this.buttonRow = buttonRow;
		this.underlinedTitle = underlinedTitle;
		this.subtitleText = subtitleText;
		this.missionNotification = missionNotification;
		this.headerImage = headerImage;
		this.footerFrame = footerFrame;
		this.footerImage = footerImage;
		this.mainLayout = mainLayout;
		this.scrollView = scrollView;
		this.bottomPanel = bottomPanel;
		this.titleText = titleText;
		this.centerGuide = centerGuide;
		this.closeButton = closeButton;
	}

	/**
	 * Implementations are expected to store the handler and request a rebind, so listeners follow
	 * the new handler.
	 */
	public abstract void setViewModel(Pixel3dReplayFragment.ReplayClickHandler viewModel);
}
