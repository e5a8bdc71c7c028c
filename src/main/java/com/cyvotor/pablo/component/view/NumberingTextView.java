/*
 * Every text change resets all four paddings, so padding set on this view elsewhere is overwritten
 * whenever the text is set.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cyvotor.pablo.util.DisplayUtils;

/**
 * 텍스트가 1로 시작하고 두 번째 글자가 1이 아니면
 * 좌측 패딩을 음수로 주어 숫자 위치를 보정하는 view
 */
public class NumberingTextView extends AppCompatTextView {

    public NumberingTextView(Context context) {
        super(context);
    }

    public NumberingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A text starting with "11" ends with zero padding, the same as the else branch.
        if (text.length() >= 2 && text.charAt(0) == '1') {
            int padding;
            if (text.charAt(1) != '1') {
                // The shift is 1 dp multiplied by a factor for the density bucket: 3 for XXXHDPI,
                // 2 for XXHDPI and XHDPI, and 1 for HDPI or any other bucket. Example: if
                // dipToPx(1) is 3 px on an XXHDPI bucket, the left padding becomes −6 px.
                padding = (int) DisplayUtils.dipToPx(1);
                if (DisplayUtils.getDensityBucket() == "XXXHDPI") {
                    padding = padding * 3;
                } else if (DisplayUtils.getDensityBucket() == "XXHDPI") {
                    padding = padding * 2;
                } else if (DisplayUtils.getDensityBucket() == "XHDPI") {
                    padding = padding * 2;
                } else if (DisplayUtils.getDensityBucket() == "HDPI") {
                    padding = padding * 1;
                }
            } else {
                padding = 0;
            }
            setPadding(-padding, 0, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }
}
