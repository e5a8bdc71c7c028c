/*
 * Keeps a list of puzzle states, sends every mutation to all of them, and answers queries from the
 * state marked current. start must run first: it puts a SequentialPuzzleState at position 0 and
 * makes it current. startGrid then appends an OrderedPuzzleState at position 1, which activate
 * switches to and deactivate switches away from. Events pushed into progressSubject are observed
 * on the Android main thread and forwarded to every state as cell edits.
 */
package com.cyvotor.pablo.pixel2d.puzzle;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.view.mode.ActivationListener;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Holds the dual puzzle states (regular + ordered).
 * Takes the responsibility of fan-out mutations.
 */
public class PuzzleSession implements ActivationListener {

    private PuzzleState current;
    private List<PuzzleState> states = new ArrayList<>();

    /**
     * A BehaviorSubject replays its latest event to each new subscriber.
     */
    private BehaviorSubject<PixelEvent> progressSubject = BehaviorSubject.create();


    public void start(CompositeDisposable disposable, PixelImage image, ProgressListener listener) {
        PuzzleState state = new SequentialPuzzleState();

        state.initialize(image, listener);
        states.add(state);
        current = states.get(0);

        // The subscription joins the caller's CompositeDisposable, so disposing that stops the
        // forwarding.
        disposable.add(progressSubject.
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> publish(evt))
        );
    }

    private void publish(PixelEvent evt) {
        Stream.of(states)
                .forEach(s -> PuzzleSession.applyProgress(evt, s));
    }

    private static void applyProgress(PixelEvent evt, PuzzleState s) {
        s.setCell(evt.x, evt.y, evt.colorIndex);
    }

    public void startGrid(PixelImage image, int[][] grid, ProgressListener listener) {
        PuzzleState state = new OrderedPuzzleState();

        state.initialize(image, listener);
        // Only this new state receives the saved grid here; states already in the list are not
        // touched.
        state.applyGrid(grid);
        states.add(state);
    }


    private static void resetState(PuzzleState s) {
        s.reset();
    }

    public void reset() {
        Stream.of(states)
                .forEach(PuzzleSession::resetState);
    }

    private static void applyGridTo(int[][] imageGrid, PuzzleState s) {
        s.applyGrid(imageGrid);
    }

    public void applyGrid(int[][] imageGrid) {
        Stream.of(states)
                .forEach(s -> PuzzleSession.applyGridTo(imageGrid, s));
    }

    private static void setCellIn(int cx, int cy, int pixel, PuzzleState s) {
        s.setCell(cx, cy, pixel);
    }

    /**
     * Each state receives the same edit but keeps its own counters, so switching current later
     * shows that state's view without replaying any edits.
     */
    public void setCell(int cx, int cy, int pixel) {
        Stream.of(states)
                .forEach(s -> PuzzleSession.setCellIn(cx, cy, pixel, s));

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
        Stream.of(states)
                .forEach(s -> PuzzleSession.setOrderIndexIn(bridgeIndex, s));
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
    public void activate() {
        // Throws IndexOutOfBoundsException unless startGrid has added the second state.
        current = states.get(1);

    }

    @Override
    public void deactivate() {

        current = states.get(0); //default
    }
}
