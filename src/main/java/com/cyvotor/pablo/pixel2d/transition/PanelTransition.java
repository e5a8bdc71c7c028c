/*
 * Base for switching which panel group is shown: it owns the group list and the scene listener,
 * and forwards page operations to every group. Subclasses fill the list in initPanels, hand the
 * listener to groups in applyTransition and change visibility in runTransition.
 */
package com.cyvotor.pablo.pixel2d.transition;

import android.view.View;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.component.view.PixelRecyclerView;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PanelTransition {
	protected List<PanelGroup> panels;
	protected ProgressListener sceneState;
	/**
	 * A group with no views or overlay, returned by getFirstPanel before any group is added, so
	 * its view calls iterate nothing.
	 */
	private PanelGroup emptyPanel;
	private static void resetPanel(final PanelGroup panel) {
		panel.reset();
	}

	public PanelTransition() {
		panels = new ArrayList<>();
		emptyPanel = new PanelGroup(null, null, null);
	}

	public void resetPanels() {
		Stream.of(panels)
				.forEach((PanelGroup obj) -> resetPanel(obj));
	}

	private static void bindPanelPages(final IntValueHolder item, final IntValueHolder itemAfterToReplace, PanelGroup rv) {
		rv.updatePages(item, itemAfterToReplace);
	}

	/**
	 * Goes through PanelGroup.updatePages, so views are updated but no listener is told of a
	 * completed cell.
	 */
	public void bindPages(final IntValueHolder item, final IntValueHolder itemAfterToReplace) {
		Stream.of(panels)
				.forEach((PanelGroup obj) -> bindPanelPages(item, itemAfterToReplace, obj));
	}

	private static void showPanelPages(final IntValueHolder prevSelectedItem, final IntValueHolder itemAfterToReplace, PanelGroup rv) {
		rv.showPages(prevSelectedItem, itemAfterToReplace);
	}

	/**
	 * Each group's views update the item and scroll to it.
	 */
	public void showPages(final IntValueHolder prevPX, final IntValueHolder newPX) {
		Stream.of(panels)
				.forEach((PanelGroup rv) -> showPanelPages(prevPX, newPX, rv));
	}

	private static void setPanelsScrollEnabled(Boolean b, PanelGroup obj) {
		obj.setScrollEnabled(b);
	}

	public void setScrollEnabled(Boolean b) {
		Stream.of(panels)
				.forEach(obj -> setPanelsScrollEnabled(b, obj));

	}

	public PanelGroup getFirstPanel() {
		if (panels.size() > 0) return panels.get(0);
		else return emptyPanel;
	}


	public abstract void initPanels(PixelRecyclerView firstPanelView1, PixelRecyclerView firstPanelView2, PixelRecyclerView word, PixelRecyclerView word2, ProgressListener sceneState, View firstPanelOverlay, View secondPanelOverlay);
	abstract void applyTransition(PanelGroup firstPanel, PanelGroup secondPanel);
	abstract void runTransition(PanelGroup firstPanel, PanelGroup secondPanel);

	public abstract void release();
}
