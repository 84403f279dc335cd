/*
 * A floating action button that the user can drag inside its parent and that slides to the nearest
 * edge when released, while a tap still counts as a click. Each constructor makes the button its
 * own touch listener. In onTouch, DOWN records the raw touch point and the offset to the button's
 * position. MOVE places the button at the finger plus that offset, clamped to the parent. UP
 * either performs a click, when the finger moved less than 10 px on both axes, or animates the
 * button to an edge over 400 ms with a 15 px gap. coordinatorParams is only stored and returned.
 */
package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener{
    /**
     * Offset from the touch point to the button's position, set on DOWN; MOVE adds it back so the
     * button does not jump to sit under the finger.
     */
    public float offsetX, offsetY;
    /**
     * Raw screen coordinates of the DOWN event, compared with UP to tell a tap from a drag.
     */
    public float downX, downY;
    public CoordinatorLayout.LayoutParams coordinatorParams;

    public CoordinatorLayout.LayoutParams getCoordinatorParams() {
        return coordinatorParams;
    }

    public void setCoordinatorParams(CoordinatorLayout.LayoutParams layoutParams) {
        this.coordinatorParams = layoutParams;
    }

    public MovableFloatingActionButton(Context context) {
        super(context);
        enableDragging();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDragging();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableDragging();
    }

    /**
     * Final, so the call made from every constructor cannot be replaced by a subclass.
     */
    public final void enableDragging() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d("MovableFAB", "ACTION_DOWN");
                // Raw coordinates are screen-based while getX is parent-relative. For example, a
                // button at x 100 touched at raw x 300 gives an offset of -200, so a finger at 350
                // places it at 150.
                this.downX = event.getRawX();
                this.downY = event.getRawY();

                // Store the offset between touch and object's top-left corner
                offsetX = v.getX() - downX;
                offsetY = v.getY() - downY;
                return true;

            case MotionEvent.ACTION_MOVE:
                float x = 0, y = 0;
                int fWidth = v.getWidth();
                int fHeight = v.getHeight();

                View parent = (View) v.getParent();

                int width = parent.getWidth();
                int height = parent.getHeight();

                // Keeps the button inside the parent: with a parent width of 1080 and a button
                // width of 168, x stays between 0 and 912.
                x = Math.min(width - fWidth, Math.max(0, event.getRawX() + offsetX));
                y = Math.min(height - fHeight, Math.max(0, event.getRawY() + offsetY));

                // Move the object
                v.animate()
                        .x(x)
                        .y(y)
                        .setDuration(0)
                        .start();
                return true;

            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();

                float deltaX = upX - this.downX;
                float deltaY = upY - this.downY;

                // Detect click (movement below threshold)
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    if (performClick()) {
                        return true;
                    }
                }

                View root = (View) v.getParent();
                float targetX = v.getX(), targetY = v.getY();
                int gap = 15;

                // Whichever is smaller, the nearest vertical distance or the nearest horizontal
                // one, picks the axis. For example, top 50, bottom 1500, left 400 and right 500
                // give minV 50 < minH 400, so the button snaps to the top.
                float fromTop = v.getY() - root.getTop();
                float fromBottom = root.getBottom() - v.getY();
                float fromLeft = v.getX() - root.getLeft();
                float fromRight = root.getRight() - v.getX();
                float minV = Math.min(fromTop, fromBottom);
                float minH = Math.min(fromLeft, fromRight);

                if (minH > minV) {
                    //vertical
                    if (v.getY() + v.getHeight() / 2 > root.getHeight() / 2) {
                        targetY = Math.min(root.getHeight() - v.getHeight(), root.getBottom() - v.getHeight()) - gap;
                    } else {
                        targetY = Math.max(0, root.getTop()) + gap;
                    }
                    // Along the free axis, the button is only pulled back when it sits within the
                    // gap of a side.
                    if (v.getX() + root.getLeft() < gap) {
                        targetX = root.getLeft() + gap;
                    }
                    if (root.getRight() - v.getX() - v.getWidth() < gap) {
                        targetX = root.getRight() - v.getWidth() - gap;
                    }
                } else {
                    //horizontal
                    if (v.getX() + v.getWidth() / 2 > root.getWidth() / 2) {
                        // The centre against the half width decides between the right edge and the
                        // left edge.
                        targetX = Math.max(0, root.getRight() - v.getWidth()) - gap;
                    } else {
                        targetX = Math.min(root.getWidth() - v.getWidth(), root.getLeft()) + gap;
                    }
                    if (v.getY() + root.getTop() < gap) {
                        targetY = root.getTop() + gap;
                    }
                    if (root.getBottom() - v.getY() - v.getHeight() < gap) {
                        targetY = root.getBottom() - v.getHeight() - gap;
                    }
                }
                // A 400 ms animation makes the move to the edge visible rather than instant.
                v.animate()
                        .x(targetX)
                        .y(targetY)
                        .setDuration(400)
                        .start();
                Log.d("MovableFAB", "ACTION_UP");
                // Reports the UP as not consumed once the snap animation has started.
                return false;

            default:
                // Other actions, such as CANCEL, go to the button's normal onTouchEvent handling.
                return super.onTouchEvent(event);
        }
    }
}
