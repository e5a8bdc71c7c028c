/*
 * Builds styled text that puts one typeface on chosen runs and another on the rest, using
 * CustomTypefaceSpan with faces from TypefaceCache. spanNumbers splits a title around a given
 * substring. highlightNumbers finds every run of ASCII letters or digits and sets the result on a
 * TextView. DeviceInfo.isKorean() decides the surrounding text's face, and any exception falls
 * back to the plain string.
 */
package com.cyvotor.pablo.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cyvotor.pablo.view.component.CustomTypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberHighlighter {

    /**
     * The first occurrence of numberPart splits the title into the text before it, the part and
     * the text after it. numEndIdx is inclusive, hence the +1 ends: "Set 12 B" with "12" gives 4
     * and 5, so the pieces are "Set ", "12" and " B". If numberPart is absent, indexOf gives -1,
     * the first builder throws and the plain title is returned.
     */
    public static CharSequence spanNumbers(String itemTitle, String numberPart, String fontNumber, String fontEnglish) {
        int enStartIdx = itemTitle.indexOf(numberPart);
        int numEndIdx = numberPart.length() + enStartIdx - 1;

        Log.d("SpannableTest", "enStartIdx : " + enStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + itemTitle.length());

        try {
            SpannableStringBuilder koreanNameText = new SpannableStringBuilder(itemTitle, 0, enStartIdx);
            SpannableStringBuilder numberText = new SpannableStringBuilder(itemTitle, enStartIdx, numEndIdx + 1);
            SpannableStringBuilder remainingText = new SpannableStringBuilder(itemTitle, numEndIdx + 1, itemTitle.length());
            numberText.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontNumber)), 0, numberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The part always gets fontNumber. The text around it gets fontEnglish when isKorean
            // is true, and fontNumber otherwise.
            if (DeviceInfo.isKorean()) {
                koreanNameText.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontEnglish)), 0, koreanNameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                remainingText.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontEnglish)), 0, remainingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                koreanNameText.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontNumber)), 0, koreanNameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                remainingText.setSpan(new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontNumber)), 0, remainingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return TextUtils.concat(koreanNameText, numberText, remainingText);
        }
        catch (Exception e) {
            return itemTitle;
        }
    }

    public static void highlightNumbers(TextView textView, final String text, final String fontBold, final String fontReg) {
        // Letters match as well as digits, so "ab 12" yields "ab" at 0..1 and then "12" at 3..4.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
        Matcher matcher = pattern.matcher(text);

        SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
        int prevEndIdx = 0;

        try {
            while (matcher.find()) {
                String numberStr = matcher.group();
                // The gap since prevEndIdx holds no letters or digits, so this search lands on the
                // same start the matcher found.
                int numStartIdx = text.indexOf(numberStr, prevEndIdx);
                int numEndIdx = numStartIdx + numberStr.length() - 1;
                Log.d("SpannableTest", "numStartIdx : " + numStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + text.length());

                // Each match sets three spans: the gap before it, the match itself, and everything
                // after it to the end of the text. Later spans therefore overlap earlier trailing
                // ones. Under isKorean the matches get fontBold and the rest fontReg; otherwise
                // all three use fontBold.
                if (DeviceInfo.isKorean()) {
                    CustomTypefaceSpan notNumberBR = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontReg));
                    spannableText.setSpan(notNumberBR, prevEndIdx, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    CustomTypefaceSpan numberBold = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontBold));
                    spannableText.setSpan(numberBold, numStartIdx, numEndIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    CustomTypefaceSpan notNumberAR = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontReg));
                    spannableText.setSpan(notNumberAR, numEndIdx + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    CustomTypefaceSpan notNumberBR = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontBold));
                    spannableText.setSpan(notNumberBR, prevEndIdx, numStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    CustomTypefaceSpan numberBold = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontBold));
                    spannableText.setSpan(numberBold, numStartIdx, numEndIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    CustomTypefaceSpan notNumberAR = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface(fontBold));
                    spannableText.setSpan(notNumberAR, numEndIdx + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                prevEndIdx = numEndIdx + 1;
            }

            textView.setText(spannableText, TextView.BufferType.SPANNABLE);

        }
        catch (Exception e) {
            textView.setText(text);
        }
    }

}
