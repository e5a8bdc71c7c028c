/*
 * Bundles up to two recycler views, an optional overlay view and a progress listener, and fans
 * each page operation out to every view. Some operations report to the listener first: bindPages
 * as a completed cell, setPage as an undone cell, enter and exit as completion and grid-applied
 * events. The overlay transitions are Completables that start a slide animation on subscription
 * and complete when it ends, or complete at once without an overlay. clear drops every reference,
 * after which view operations iterate nothing and listener calls are skipped.
 */
package com.cyvotor.pablo.pixel2d.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.puzzle.NoOpListener;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PanelGroup {

	private List<PixelRecyclerView> panelViews;
	private View overlayView;
	private ProgressListener sceneState;

	public PanelGroup(PixelRecyclerView panelView1, PixelRecyclerView panelView2, View overlayView) {
		// A no-op listener by default, so the null checks below matter only after clear.
		sceneState = new NoOpListener();
		panelViews = new ArrayList<>();
		// Null views are skipped, so a group may hold zero, one or two views.
		if(panelView1 != null) panelViews.add(panelView1);
		if(panelView2 != null) panelViews.add(panelView2);
		if(overlayView != null) this.overlayView = overlayView;
	}

	public void setSceneState(ProgressListener sceneState) {
		this.sceneState = sceneState;
	}

	public void bindPages(final IntValueHolder item, final IntValueHolder itemAfterToReplace) {
		// The listener hears of the change before the views replace the item.
		if(sceneState != null)	sceneState.onCellCompleted(item, itemAfterToReplace);
		Stream.of(panelViews).forEach(rv -> bindPageOnView(item, itemAfterToReplace, rv));
	}

	private static void bindPageOnView(final IntValueHolder item, final IntValueHolder itemAfterToReplace, PixelRecyclerView rv) {
		rv.replaceItem(item, itemAfterToReplace);
	}

	public void enter() {
		if(sceneState != null)	sceneState.onComplete();
	}

	public void exit() {
		if(sceneState != null)	sceneState.onGridApplied();
	}

	public void setPage(final IntValueHolder item) {
		if(sceneState != null)	sceneState.onCellUndone(item);
		Stream.of(panelViews).forEach(rv -> setPageOnView(item, rv));
	}
	private static void setPageOnView(IntValueHolder item, PixelRecyclerView rv) {
		rv.addItem(item);
	}

	private static void resetView(PixelRecyclerView rv) {
		rv.resetScroll();
	}
	public void reset() {
		Stream.of(panelViews)
				.forEach((PixelRecyclerView obj) -> resetView(obj));
	}

	private static void updatePageOnView(final IntValueHolder a, final IntValueHolder b, PixelRecyclerView rv) {
		rv.updateItem(a, b);
	}

	public void updatePages(final IntValueHolder x, final IntValueHolder y) {
		Stream.of(panelViews)
				.forEach((PixelRecyclerView rv) -> updatePageOnView(x, y, rv));
	}

	private static void showPagesOnView(final IntValueHolder a, final IntValueHolder b, PixelRecyclerView rv) {
		rv.updateItemAndScroll(a, b);
	}

	public void showPages(final IntValueHolder prevSelectedItem, final IntValueHolder itemAfterToReplace) {
		Stream.of(panelViews)
				.forEach((PixelRecyclerView rv) -> showPagesOnView(prevSelectedItem, itemAfterToReplace, rv));
	}
	private static void hideView(PixelRecyclerView k) {
		k.setVisibility(View.GONE);
	}
	public void hidePanel() {
		Stream.of(panelViews).forEach(obj -> hideView(obj));
	}
	private static void showView(PixelRecyclerView obj) {
		obj.setVisibility(View.VISIBLE);
	}
	public void showPanel() {
		Stream.of(panelViews).forEach(obj -> showView(obj));
	}
	private static void setViewScrollEnabled(boolean b, PixelRecyclerView obj) {
		obj.setScrollEnable(b);
	}
	public void setScrollEnabled(boolean b) {
		Stream.of(panelViews)
				.forEach(obj -> setViewScrollEnabled(b, obj));
	}

	public Completable getShowTransition() {
		return showOverlay(overlayView);
	}

	public Completable getHideTransition() {
		return hideOverlay(overlayView);
	}

	/**
	 * Animates the view passed in, which need not be this group's overlay; getShowTransition
	 * passes the field.
	 */
	public Completable showOverlay(View overlayView) {
		if (overlayView == null) {
			return Completable.complete();
		}
		// Nothing animates until subscription; the emitter completes in onAnimationEnd.
		return Completable.create((CompletableOnSubscribe) emitter -> animateOut(overlayView, emitter));
	}

	private void animateOut(final View overlayView, final CompletableEmitter emitter) {
		// Stops any animation still on the overlay before the new one starts.
		overlayView.clearAnimation();
		// A fresh Animation per run keeps its listener bound to this emitter only.
		Animation hideAnimation = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.slide_to_bottom_200);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				emitter.onComplete();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		overlayView.startAnimation(hideAnimation);
	}

	public Completable hideOverlay(View overlayView) {
		if (overlayView == null) {
			return Completable.complete();
		}
		return Completable.create((CompletableOnSubscribe) emitter -> animateIn(overlayView, emitter));
	}

	private void animateIn(final View overlayView, final CompletableEmitter emitter) {
		overlayView.clearAnimation();
		Animation showAnimation = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.slide_from_bottom_200);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				emitter.onComplete();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		overlayView.startAnimation(showAnimation);
	}

	public void clear() {
		// Empties the view list rather than nulling it, so later fan-out calls iterate nothing.
		panelViews.clear();
		overlayView = null;
		sceneState = null;
	}
}
