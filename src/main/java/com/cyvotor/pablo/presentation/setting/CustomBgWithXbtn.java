/*
 * Coupon input background that finds its text field, X button and example label by ids taken from
 * XML attributes. It styles the example text once children are inflated. An X click notifies the
 * hosting PromotionInputActivity and then clears the field.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;

/**
 * 쿠폰 입력창 배경. X 버튼을 누르면 입력한 내용을 지운다
 */
public class CustomBgWithXbtn extends ConstraintLayout {
    /**
     * These ids stay 0 with the one-argument constructor, because only the other two constructors
     * call loadAttributes.
     */
    int couponInputId = 0;
    int xBtnId = 0;
    int exampleTextId=0;

    public CustomBgWithXbtn(Context context) {
        super(context);
    }

    public CustomBgWithXbtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(attrs);
    }

    public CustomBgWithXbtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(attrs);
    }


    public void loadAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomBgWithXbtn);

        if (array != null) {
            // Index 0 is the input, 1 the example text and 2 the X button; a missing attribute
            // falls back to R.id.couponInput, R.id.exampleText or R.id.xBtn.
            couponInputId = array.getResourceId(0, R.id.couponInput);
            xBtnId =  array.getResourceId(2, R.id.xBtn);
            exampleTextId= array.getResourceId(1, R.id.exampleText);
        }

        array.recycle();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

       final EditText couponInput = this.findViewById(couponInputId);
        ImageView xBtn = this.findViewById(xBtnId);
        TextView exampleText = this.findViewById(exampleTextId);

        try {
            String exampleTextString=getResources().getString(R.string.example)+") ABCD1234";
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(exampleTextString);
            // Trace for a two-character label: the text is 12 characters long. The first span
            // covers indexes 0–1, the label. The second covers 4–10, "ABCD123", and the final
            // character is left outside it.
            spanTxt.setSpan(new TypefaceSpan("font/NotoSansCJKkr-Regular-Hestia.otf"), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanTxt.setSpan(new TypefaceSpan("font/Roboto-Regular.ttf"), 4, exampleTextString.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            exampleText.setText(spanTxt);
        }
        catch (Exception e) {
            exampleText.setText(getResources().getString(R.string.example)+") ABCD1234");
        }

        com.jakewharton.rxbinding2.view.RxView.clicks(xBtn).subscribe(v->{
            ((PromotionInputActivity)getContext()).getResultSubject().onNext(Unit.INSTANCE);
            couponInput.setText("");   // 글자를 모두 지운다
        });
    }
}
