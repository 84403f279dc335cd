/*
 * View pager that leaves horizontal drags to a TouchImageView child while that image can still
 * pan, and otherwise decides as the stock pager does.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A TouchImageView that can still pan horizontally keeps the drag instead of the pager.
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // On this branch checkV and the touch coordinates are ignored; only the negated dx
            // reaches the image's check.
            return ((TouchImageView) v).canScrollHorizontallyFroyo( -dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
