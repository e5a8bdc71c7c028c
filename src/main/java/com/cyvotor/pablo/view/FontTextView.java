/*
 * TextView that applies a typeface named in XML, looked up by name in TypefaceCache. It does so
 * only when DeviceInfo.isKorean() is true and the view is not in the layout editor.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        // Built without attributes, the view applies no font.
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        applyFont(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public void applyFont(AttributeSet attrs){

        if(isInEditMode() || !DeviceInfo.isKorean()) { return; }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        if(a != null){
            // 첫 번째 속성에 지정된 폰트 이름
            String fontName = a.getString(0);
            if(!TextUtils.isEmpty(fontName)){
                Typeface typeface = TypefaceCache.getInstance().getTypeface(fontName);
                // Keeps the current style, such as bold, when swapping the typeface; if the cache
                // returns no typeface, the text is left unchanged.
                int previousStyle = getTypeface() != null ? getTypeface().getStyle(): 0;
                if(typeface != null){
                    setTypeface(typeface, previousStyle);
                }
            }
        }
        a.recycle();

    }
}
