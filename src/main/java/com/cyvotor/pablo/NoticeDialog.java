/*
 * Shows a dialog with a transparent background, a message and a close control that dismisses it.
 * The message is applied only in onCreate, so setMessage must be called before the dialog is shown
 * for the first time, or the text will not appear.
 */
package com.cyvotor.pablo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cyvotor.pablo.view.FontTextView;

public class NoticeDialog extends Dialog {
    private FontTextView textView;
    private FrameLayout baseLayout;
    private String message;

    public NoticeDialog(Context context) {
        super(context, R.style.Theme_Picasso_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pixel_notice_dialog);
        baseLayout = (FrameLayout) findViewById(R.id.baseLayout);
        textView = (FontTextView) findViewById(R.id.textView);
        // With a null message, the layout's own text stays in place.
        if(message != null) {
            textView.setText(message);
        }
        baseLayout.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.closeText).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();

    }

    public void setMessage(String message) {
        this.message = message;
    }
}
