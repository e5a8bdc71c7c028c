/*
 * Callback through which a fragment passes a chosen PlaybackSelection to its listener.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.model2.PlaybackSelection;

public interface FragmentEventListener {
    void onEvent(PlaybackSelection playbackSelection);
}
