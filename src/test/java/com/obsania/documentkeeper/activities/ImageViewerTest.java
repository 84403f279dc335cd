package com.obsania.documentkeeper.activities;

import static com.obsania.documentkeeper.activities.EntryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.obsania.documentkeeper.R;

/** The image viewer: one zoomable page per image in a pager that yields to a zoomed image. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private static ViewPagerExampleActivity openViewer(int imgpos, String title) throws Exception {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The files hold text, not image data. The zoom test sets a real bitmap on the page
            // itself.
            images.add(keptFile(i + ".png", "image " + i).getPath());
        }
        Intent intent = new Intent(context(), ViewPagerExampleActivity.class)
                .putExtra("images", images).putExtra("imgpos", imgpos).putExtra("title", title);
        return open(ViewPagerExampleActivity.class, intent);
    }

    /** The page the pager shows now, once its image has loaded. */
    private static TouchImageView shownPage(ExtendedViewPager pager) throws Exception {
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset.
            if (child.getLeft() == pager.getScrollX()) {
                TouchImageView page = (TouchImageView) child;
                waitUntil(() -> page.getDrawable() != null);
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static float imageLeft(TouchImageView page) {
        float[] values = new float[9];
        page.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Sends one touch event to the pager, at a height in the middle of it. */
    private static void touch(ExtendedViewPager pager, int action, long time, float x) {
        // The event's down time is 0 and its meta state is 0, with the y at half the pager's
        // height.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, pager.getHeight() / 2f, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(ExtendedViewPager pager, long time, float... xs) {
        touch(pager, MotionEvent.ACTION_DOWN, time, xs[0]);
        for (int i = 1; i < xs.length; i++) {
            // Each move follows the previous event by 10 ms.
            touch(pager, MotionEvent.ACTION_MOVE, time + 10 * i, xs[i]);
        }
    }

    @Test
    public void showsOnePagePerImageFromImgposWithTheTitle() throws Exception {
        ViewPagerExampleActivity viewer = openViewer(2, "Receipt");
        assertEquals("Receipt", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        assertEquals(2, viewer.viewPager.getCurrentItem());
        shownPage(viewer.viewPager);
    }

    @Test
    public void aZoomedImageKeepsTheDragUntilItsEdgeThenThePagerTakesIt() throws Exception {
        ExtendedViewPager pager = openViewer(1, "").viewPager;
        TouchImageView page = shownPage(pager);
        // A 200 by 100 bitmap is wider than tall, so zooming in pushes it past both sides.
        page.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        int middle = pager.getWidth() / 2, pageStart = pager.getScrollX();
        float y = pager.getHeight() / 2f;
        // Unzoomed, the image takes no horizontal drag, so the pager would.
        assertFalse(pager.canScroll(pager, false, 20, middle, (int) y));

        // A double tap zooms in: the image now reaches past both sides, and keeps drags either way.
        touch(pager, MotionEvent.ACTION_DOWN, 0, middle);
        // The two taps are 100 ms apart, close enough to count as a double tap.
        touch(pager, MotionEvent.ACTION_UP, 10, middle);
        touch(pager, MotionEvent.ACTION_DOWN, 100, middle);
        touch(pager, MotionEvent.ACTION_UP, 110, middle);
        assertTrue(imageLeft(page) < 0);
        assertTrue(pager.canScroll(pager, false, 20, middle, (int) y));
        assertTrue(pager.canScroll(pager, false, -20, middle, (int) y));

        // A long drag to the right pans the image until its left edge, and the pager stays.
        drag(pager, 1000, middle - 100, middle - 60, middle + 150);
        // The drag passes the touch slop at middle - 60, then pans the image until its left edge
        // reaches 0. The rest of the drag does not reach the pager.
        touch(pager, MotionEvent.ACTION_UP, 1100, middle + 150);
        // The 0.5 tolerance allows for float rounding in the image matrix.
        assertEquals(0, imageLeft(page), 0.5);
        assertEquals(pageStart, pager.getScrollX());
        assertFalse(pager.canScroll(pager, false, 20, middle, (int) y));
        assertTrue(pager.canScroll(pager, false, -20, middle, (int) y));

        // At its edge the next drag that way moves the pager towards the previous image.
        drag(pager, 2000, middle - 100, middle - 60, middle, middle + 60);
        // A lower scroll offset means the pager is moving towards the previous page.
        assertTrue(pager.getScrollX() < pageStart);
        assertEquals(0, imageLeft(page), 0.5);
        touch(pager, MotionEvent.ACTION_UP, 2100, middle + 60);
        idle();
        // Releasing the drag settles the pager on page 0, the one before page 1.
        assertEquals(0, pager.getCurrentItem());
    }
}
