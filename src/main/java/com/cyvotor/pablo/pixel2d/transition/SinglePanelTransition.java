/*
 * Single-group variant: only the first views and overlay are used, the group always holds the
 * scene listener, and showing it involves no overlay animation.
 */
package com.cyvotor.pablo.pixel2d.transition;

import android.view.View;

import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;

public class SinglePanelTransition extends PanelTransition {
	public SinglePanelTransition() {}

	@Override
	public void initPanels(PixelRecyclerView firstPanelView1, PixelRecyclerView firstPanelView2, PixelRecyclerView secondPanelView1, PixelRecyclerView secondPanelView2, ProgressListener sceneState, View firstPanelOverlay, View secondPanelOverlay) {
		super.sceneState = sceneState;
		panels.add(new PanelGroup(firstPanelView1, firstPanelView2, firstPanelOverlay));

		// null is passed as the second group, which applyTransition never reads.
		applyTransition(getFirstPanel(), null);
	}

	@Override
	void applyTransition(PanelGroup firstPanel, PanelGroup secondPanel) {
		firstPanel.setSceneState(super.sceneState);
	}

	@Override
	void runTransition(PanelGroup firstPanel, PanelGroup secondPanel) {
		// Makes the group's views visible at once; only the first group is touched.
		firstPanel.showPanel();
	}

	@Override
	public void release() {
		for(PanelGroup panel : panels) panel.clear();
	}
}
