/*
 * Text view that, from each of its three constructors, replaces its typeface with a font loaded
 * from the app's assets.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CardTextView extends AppCompatTextView {

    public CardTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CardTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    public void applyCustomFont() {
        // A new Typeface is created from the asset every time this runs, so each constructed view
        // loads the file once.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "ptmono.ttf");
        setTypeface(customFont, Typeface.NORMAL);
    }

}
