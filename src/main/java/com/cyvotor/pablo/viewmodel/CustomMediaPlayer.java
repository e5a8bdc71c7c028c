/*
 * Overrides MediaPlayer.start() so that playback begins only after the application's AudioManager
 * grants audio focus for music. start() fetches the AudioManager, builds a fresh focus listener
 * and passes it to requestFocus, which picks the request API by platform version. The fields
 * audioManager, focusRequest and focusListener are shared by start, requestFocus and abandonFocus,
 * so abandonFocus releases what the latest start() registered.
 */
package com.cyvotor.pablo.viewmodel;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.PicassoApplication;

public class CustomMediaPlayer extends MediaPlayer {
    AudioManager audioManager;
    AudioFocusRequest focusRequest;
    AudioManager.OnAudioFocusChangeListener focusListener;
    public CustomMediaPlayer(){
        super();
    }

    @Override
    public void start() {
        // audioManager is assigned only here, so requestFocus throws if called before the first
        // start().
        audioManager = PicassoApplication.getInstance().getAudioManager();
        CrashLogger.debug("CustomMediaPlayer","start music");
        // A transient loss pauses playback. Every other change, including regaining focus, is only
        // logged, so nothing here resumes after that pause.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(final int focusChange) {
                CrashLogger.debug("CustomMediaPlayer","focusChange Value : " + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        CrashLogger.debug("CustomMediaPlayer","Case 4");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        CrashLogger.debug("CustomMediaPlayer","Case 3");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        CrashLogger.debug("CustomMediaPlayer","Case 2");
                        pause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        CrashLogger.debug("CustomMediaPlayer","Case 1");
                        break;
                    default:
                        break;
                }
            }
        };

        // Playback only starts once audio focus has been granted
        int result = requestFocus(focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            super.start();
        }
        // Any result other than granted leaves the player unstarted without an exception, and the
        // result is logged either way.
        CrashLogger.debug("CustomMediaPlayer","requested audio Focus and result is : " + result);
    }
    /**
     * Returns the AudioManager result unchanged. The listener parameter shadows the field of the
     * same name; below API 26, abandonFocus uses the field, which is the listener start() passes
     * in here.
     */
    public int requestFocus(AudioManager.OnAudioFocusChangeListener focusListener, int stream, int focus){
        int result;
        // API 26+ requires an AudioFocusRequest; older versions use the legacy call
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The request is kept in the field so abandonFocus can hand back the same object.
            // setLegacyStreamType carries the stream constant, such as STREAM_MUSIC, into the
            // attributes.
            focusRequest = new AudioFocusRequest.Builder(focus)
                    .setAudioAttributes(
                            new AudioAttributes.Builder().setLegacyStreamType(stream).build())
                    .setOnAudioFocusChangeListener(focusListener).build();
            result = audioManager.requestAudioFocus(focusRequest);
        }else{
            result = audioManager.requestAudioFocus(focusListener
                    , stream,
                    focus);
        }
        return result;
    }
    /**
     * Releases focus through the same API that requestFocus used on this version, but does not
     * pause or stop playback.
     */
    public void abandonFocus(){
        // Before any start, this does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null){
            audioManager.abandonAudioFocusRequest(focusRequest);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && focusListener != null){
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
