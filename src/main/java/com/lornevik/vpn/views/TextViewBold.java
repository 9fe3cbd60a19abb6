/*
 * A text view that, when inflated from layout attributes, reapplies its current typeface in bold.
 */
package com.lornevik.vpn.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBold extends AppCompatTextView {
    public TextViewBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
