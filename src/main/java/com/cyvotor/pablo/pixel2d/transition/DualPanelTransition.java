/*
 * Switches between two panel groups, each of up to two views and an overlay. The active group gets
 * the real progress listener and the other a no-op one; on a switch the outgoing group's
 * getShowTransition plays, then visibility swaps, then the incoming group's getHideTransition
 * plays. initPanels must run before activate or deactivate, which pass the groups in opposite
 * orders.
 */
package com.cyvotor.pablo.pixel2d.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;
import com.cyvotor.pablo.pixel2d.puzzle.NoOpListener;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class DualPanelTransition extends PanelTransition implements ActivationListener {
	private io.reactivex.disposables.Disposable transitionDisposable;

	private ProgressListener defaultSceneState = new NoOpListener();

	private Animation showAnimation;
	private Animation hideAnimation;

	public DualPanelTransition() {}

	@Override
	public void initPanels(PixelRecyclerView firstPanelView1, PixelRecyclerView firstPanelView2, PixelRecyclerView secondPanelView1, PixelRecyclerView secondPanelView2, ProgressListener sceneState, View firstPanelOverlay, View secondPanelOverlay) {
		super.sceneState = sceneState;
		panels.add(new PanelGroup(firstPanelView1, firstPanelView2, firstPanelOverlay));
		panels.add(new PanelGroup(secondPanelView1, secondPanelView2, secondPanelOverlay));

		showAnimation = AnimationUtils.loadAnimation(firstPanelView1.getContext(), R.anim.slide_from_bottom_200);
		hideAnimation = AnimationUtils.loadAnimation(firstPanelView1.getContext(), R.anim.slide_to_bottom_200);

		// The first group starts active.
		applyTransition(getFirstPanel(), getSecondPanel());
	}

	@Override
	void applyTransition(PanelGroup firstPanel, PanelGroup secondPanel) {
		firstPanel.setSceneState(super.sceneState);
		secondPanel.setSceneState(defaultSceneState);
	}

	@Override
	void runTransition(PanelGroup firstPanel, PanelGroup secondPanel) {
		// Only the newest chain runs; disposing the old one stops its remaining steps, such as a
		// pending visibility swap.
		if (transitionDisposable != null && !transitionDisposable.isDisposed()) {
			transitionDisposable.dispose();
		}
		// The swap is wrapped in a Completable so it runs between the two overlay animations, not
		// at subscribe time.
		transitionDisposable = secondPanel.getShowTransition()
				.andThen(Completable.create((CompletableOnSubscribe) emitter -> finishTransition(firstPanel, secondPanel, emitter)))
				.andThen(firstPanel.getHideTransition())
				.subscribe();
	}

	private static void finishTransition(PanelGroup firstPanel, PanelGroup secondPanel, CompletableEmitter emitter) {
		firstPanel.showPanel();
		secondPanel.hidePanel();
		emitter.onComplete();
	}

	@Override
	public void release() {
		// Disposing first keeps a pending swap from running after release.
		if (transitionDisposable != null) {
			transitionDisposable.dispose();
		}
		for(PanelGroup panel : panels) panel.clear();
	}

	public PanelGroup getSecondPanel() {
		return panels.get(1);
	}

	@Override
	public void deactivate() {
		// Makes the first group visible and active; the listener moves at once while the views
		// change only after the first animation ends.
		runTransition(getFirstPanel(), getSecondPanel());
		applyTransition(getFirstPanel(), getSecondPanel());
	}

	@Override
	public void activate() {

		// Mirror of deactivate: the second group becomes visible and receives the listener.
		runTransition(getSecondPanel(), getFirstPanel());
		applyTransition(getSecondPanel(), getFirstPanel());
	}
}
