/*
 * Holds one listener of each kind and forwards named actions to them, so callers drive view,
 * clear, seek, progress, edit and reset through a single object. Each listener field starts null
 * and is set only by its setter. Each forwarding method calls its listener without a null check,
 * so the matching setter must run first or a NullPointerException follows.
 */
package com.cyvotor.pablo.component.view.listener;

public class ListenerHub {
    private SeekListener seekListener;

    private ViewListener viewListener;
    private ProgressListener progressListener;
    private ClearListener clearListener;
    private EditListener editListener;
    private ResetListener resetListener;

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void clear() {
        clearListener.clear();
    }

    /**
     * Ends editing, pauses progress and ends seeking, in that order; the edit, progress and seek
     * listeners must all be set.
     */
    public void stop() {
        editListener.end();
        progressListener.pause();
        seekListener.seekEnd();
    }

    public void startSeek() {
        seekListener.seekStart();
    }

    public void startProgress() {
        progressListener.next();
    }

    public void startEdit() {
        editListener.begin();
    }

    public void seekTo(int position) {
        seekListener.seekTo(position);
    }

    public void reset() {
        resetListener.reset();
    }

    public void stopSeek() {
        seekListener.seekEnd();
    }

    public void progressTo(int position) {
        progressListener.jumpTo(position);
    }

    public void endProgress() {
        progressListener.finish();
    }

    public void startView() {
        viewListener.show();
    }

    public void stopView() {
        viewListener.hide();
    }

    /**
     * Fixed sequence: the view is shown and cleared, then seek, progress and edit begin, progress
     * jumps to 0 and finishes, and seeking moves to 0. Every listener except reset must be set.
     */
    public void startAll() {
        startView();
        clear();
        startSeek();
        startProgress();
        startEdit();

        progressTo(0);
        endProgress();

        seekTo(0);
    }

    /**
     * The view hides before seeking, and seekTo runs before stop, so the seek listener sees seekTo
     * before seekEnd.
     */
    public void stopAll() {
        stopView();
        seekTo(4);
        stop();
    }


}
