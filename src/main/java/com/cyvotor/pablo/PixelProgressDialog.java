/*
 * Shows a dialog with an animated image and a message on a transparent background. The frame index
 * and the message can be set before the dialog is created and are applied in onCreate; setMessage
 * also updates the text once the view exists. dismissDelayed schedules a dismissal on a handler,
 * and any pending dismissal is cancelled when the window detaches.
 */
package com.cyvotor.pablo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class PixelProgressDialog extends Dialog {
    /**
     * Bound to the looper of the thread that constructs the dialog.
     */
    private final Handler handler = new Handler();
    private PixelAnimationImageView progressImage;
    private FontTextView textView;
    private FrameLayout baseLayout;
    private String message;
    /**
     * A value of -1 means no frame was requested, so the image keeps its own starting frame.
     */
    private int progress = -1;

    public PixelProgressDialog(Context context) {
        super(context, R.style.Theme_Picasso_Dialog);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pixel_progress_dialog);
        baseLayout = (FrameLayout) findViewById(R.id.baseLayout);
        progressImage = (PixelAnimationImageView) findViewById(R.id.progressImage);
        if(progress != -1) {
            progressImage.getDrawableInfo().setFrameIndex(progress);
        }
        textView = (FontTextView) findViewById(R.id.textView);
        if(message != null) {
            textView.setText(message);
        }
        baseLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setMessage(String message) {
        this.message = message;
        if(textView != null) {
            textView.setText(message);
        }
    }

    /**
     * Needs onCreate to have run first, because textView is null before then.
     */
    public void showText(String text) {
        textView.setText(text);
    }

    public void dismissDelayed(long delayMs) {
        handler.postDelayed(this::dismissIfShowing, delayMs);
    }

    /**
     * If the dialog was already closed when the delay ends, nothing happens.
     */
    private void dismissIfShowing() {
        if(isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending delayed dismissal, so it cannot fire after the window has gone.
        handler.removeCallbacksAndMessages(null);
    }
}
