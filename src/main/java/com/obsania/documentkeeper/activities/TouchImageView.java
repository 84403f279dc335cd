package com.obsania.documentkeeper.activities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image in the view, zooms it with a pinch (up to MAX_SCALE times the
 * fitted size; a double tap zooms in to twice or back to the fit) and pans it with one finger
 * while zoomed. The image never leaves a gap at an edge it could cover.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * This limit is relative to the fitted size: 4 means four times as large as the fit.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix matrix = new Matrix();
    // Zoom relative to the fitted size: 1 is the fit.
    private float saveScale = 1f;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit returns to the fit. At the fit, saveScale goes from 1 to
                // 2 around the tapped point.
                if (saveScale > 1f) {
                    fitImage();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * Called by ExtendedViewPager: true while the zoomed image still extends past the view on the
     * side that a scroll in this direction (negative: left, positive: right) would bring in, so
     * the pager takes the drag only once the image is at that edge.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        if (getDrawable() == null || saveScale <= 1f) {
            return false;
        }
        RectF bounds = imageBounds();
        if (direction < 0) {
            // The 1 px tolerance keeps float rounding at an edge from stopping the pager from
            // taking the drag.
            return bounds.left < -1f;
        }
        return bounds.right > getWidth() + 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the fields are initialised.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch. Returning true keeps this view
        // receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch in progress and a zoom above the fit. At the
                // fit, fixTranslation keeps the image centred.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && saveScale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // last is updated even when nothing pans, so a later pan starts from where the
                // finger is now.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down, so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        return true;
    }

    /** Scales the image to fit the view, centred, and resets the zoom. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing changes until the view is laid out and the drawable reports a positive size;
        // some drawables report -1.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // For example, a 2000x1000 image in a 1000x1000 view gets scale 0.5, becomes 1000x500, and
        // is shifted down by (1000 - 500) / 2 = 250.
        float scale = Math.min(viewWidth / width, viewHeight / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - scale * width) / 2f, (viewHeight - scale * height) / 2f);
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    /** Multiplies the zoom by factor around (focusX, focusY), kept between 1 and MAX_SCALE. */
    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The clamp also rewrites factor, so the matrix follows saveScale. For example, 3.5 × 1.5
        // = 5.25 is clamped to 4, and the applied factor becomes 4 / 3.5 ≈ 1.143.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
        factor = newScale / saveScale;
        saveScale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /** Centres the image along an axis where it is smaller than the view, else closes edge gaps. */
    private void fixTranslation() {
        RectF bounds = imageBounds();
        matrix.postTranslate(edgeShift(bounds.left, bounds.right, getWidth()),
                edgeShift(bounds.top, bounds.bottom, getHeight()));
    }

    /**
     * With size 1000: a span 0..800 shifts by (1000 - 800) / 2 - 0 = 100; a span 50..1350 shifts
     * by -50; a span -100..1200 already covers both edges, so it shifts by 0.
     */
    private static float edgeShift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** The drawn image's rectangle in view coordinates. */
    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        // This reads the intrinsic size, so a drawable must be set.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
