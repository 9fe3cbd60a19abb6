/*
 * A TextView that switches its typeface to the icon font from assets in both constructors used by
 * XML inflation. getFont and getSemiBold switch it to another asset font and return that typeface;
 * every call, including each construction, loads the asset file again.
 */
package com.lornevik.vpn;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontAwesome extends AppCompatTextView {
    public FontAwesome(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf"));
    }

    public Typeface getFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/isans.ttf");
        setTypeface(font);
        return font;
    }

    public Typeface getSemiBold() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/montserrat_semibold.ttf");
        setTypeface(font);
        return font;
    }

    public FontAwesome(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf"));
    }
}
