package com.cyvotor.pablo.pixel2d.puzzle;

import com.a.a.l;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.engine.PixelProcessor;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.b.b_2;
import io.reactivex.j.a_2;

/**
 * Holds the dual puzzle states (regular + ordered).
 * Takes the responsibility of fan-out mutations.
 */
public class PuzzleSession implements PixelProcessor.ActivationListener {

    /**
     * Only this state answers queries. Mutations go to every entry in states.
     */
    private PuzzleState current;
    private List<PuzzleState> states = new ArrayList<>();

    private a_2<PixelEvent> progressSubject = a_2.b();


    /**
     * Must run before startGrid. current is taken from states.get(0), and showFirst and showSecond
     * pick states by list position.
     */
    public void start(b_2 disposable, PixelImage image, ProgressListener listener) {
        PuzzleState state = new SequentialPuzzleState();

        state.initialize(image, listener);
        states.add(state);
        current = states.get(0);

        // Every event from progressSubject ends up in publish, which writes the cell into all
        // states.
        disposable.a(progressSubject.
                a(io.reactivex.a.b.a_2.a())
                .d(evt -> publish(evt))
        );
    }

    private void publish(PixelEvent evt) {
        l.a(states)
                .b(s -> PuzzleSession.applyProgress(evt, s));
    }

    private static void applyProgress(PixelEvent evt, PuzzleState s) {
        s.setCell(evt.x, evt.y, evt.index);
    }

    public void startGrid(PixelImage image, int[][] grid, ProgressListener listener) {
        PuzzleState state = new OrderedPuzzleState();

        state.initialize(image, listener);
        // The grid is applied before the state joins the list, so the states already in the list
        // are not touched by it.
        state.applyGrid(grid);
        states.add(state);
    }


    private static void resetState(PuzzleState s) {
        s.reset();
    }

    public void reset() {
        l.a(states)
                .b(PuzzleSession::resetState);
    }

    private static void applyGridTo(int[][] imageGrid, PuzzleState s) {
        s.applyGrid(imageGrid);
    }

    public void applyGrid(int[][] imageGrid) {
        l.b(states)
                .b(s -> PuzzleSession.applyGridTo(imageGrid, s));
    }

    private static void setCellIn(int cx, int cy, int pixel, PuzzleState s) {
        s.setCell(cx, cy, pixel);
    }

    public void setCell(int cx, int cy, int pixel) {
        l.a(states)
                .b(s -> PuzzleSession.setCellIn(cx, cy, pixel, s));

    }

    // Queries delegate to current active state
    public int getFilledCount() {
        return current.getFilledCount();
    }

    public float getProgress() {
        return current.getProgress();
    }

    private static void setOrderIndexIn(int bridgeIndex, PuzzleState s) {
        s.setOrderIndex(bridgeIndex);
    }

    public void setOrderIndex(int bridgeIndex) {
        l.a(states)
                .b(s -> PuzzleSession.setOrderIndexIn(bridgeIndex, s));
    }

    public boolean isIncomplete(int index) {
        return current.isIncomplete(index);
    }

    public int resolveIndex(int index) {
        return current.resolveIndex(index);
    }

    public int getMoves() {
        return current.getMoves();
    }

    public int getTotal() {
        return current.getTotal();
    }

    @Override
    public void showSecond() {
        // Needs startGrid to have run. With a single state, get(1) throws
        // IndexOutOfBoundsException.
        current = states.get(1);

    }

    @Override
    public void showFirst() {
        current = states.get(0); //default
    }
}
