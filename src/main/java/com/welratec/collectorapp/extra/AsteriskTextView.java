/*
 * Shows the view's text followed by a space and a red asterisk; each constructor runs updateText
 * once, after the superclass has applied its arguments.
 */
package com.welratec.collectorapp.extra;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AsteriskTextView extends AppCompatTextView {

    String asterisk = "*";
    /**
     * Kept across calls, so each updateText call appends to what earlier calls left here.
     */
    SpannableStringBuilder builder = new SpannableStringBuilder();

    public AsteriskTextView(Context context) {
        super(context);
        updateText();
    }

    public AsteriskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public AsteriskTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateText();
    }


    public void updateText() {
        try {
            builder.append(getText());
            builder.append(" ");
            //append the text we want to color it to a different color
            int start = builder.length();

            builder.append(asterisk);
            int end = builder.length();
            //set the color
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //show the builder's content as the view's text
            setText(builder);
        } catch (Exception e) {
            // The error is only printed, and the view keeps its earlier text.
            e.printStackTrace();
        }
    }
}
