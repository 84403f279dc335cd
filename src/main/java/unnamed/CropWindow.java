/*
 * Keeps the crop rectangle and the limits on its size, and hit-tests touch points against it.
 * getHandleFor picks one of two layouts. The oval layout splits the rectangle into a 3x3 grid of
 * bands. The rectangular layout checks corners, edges and interior against a touch radius. The
 * chosen position is wrapped in a CropHandle bound to this window. The size getters combine the
 * configured bounds with view and image sizes divided by the current scale.
 */
package unnamed;

import android.graphics.RectF;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * A class that contains crop area position and arguments
 */
public final class CropWindow {

  // The rectangle that holds the crop rectangle edges
  public final RectF cropRect = new RectF();

  // Copy of the crop rectangle handed out by getCropRect()
  public final RectF cropRectCopy = new RectF();

  // minimum crop result height
  public float imageHeight;

  // minimum crop result width
  public float imageWidth;

  // maximum crop result width
  public float viewWidth;

  // maximum crop result height
  public float viewHeight;

  // Size limits of the crop window
  public float boundsMaxY;

  public float boundsMaxX;

  public float boundsMinX;

  public float boundsMinY;

  /**
   * Both scale factors divide the view and image sizes in the four limit getters. At the default
   * of 1 those sizes are used as they are, until setMaxSizeAndScale changes them.
   */
  public float scaleX = 1f;

  public float scaleY = 1f;

  /**
   * The hit area is a square, not a circle: both axis distances must be within the radius,
   * inclusive. Example: target (10,10), point (0,0) and radius 10 is a hit.
   */
  public static boolean isNearPoint(final float targetX, final float targetY, final float x, final float y, final float targetRadius) {
    return Math.abs(targetX - x) <= targetRadius && Math.abs(targetY - y) <= targetRadius;
  }

  /**
   * Requires x strictly between left and right, and y within the radius of the edge, inclusive.
   */
  public static boolean isNearHorizontalEdge(final float targetX, final float targetY, final float left, final float right, final float y, final float touchRadius) {
    return targetX > left && targetX < right && Math.abs(targetY - y) <= touchRadius;
  }

  /**
   * Mirror of the horizontal test: x within the radius of the edge, and y strictly between top and
   * bottom.
   */
  public static boolean isNearVerticalEdge(final float targetX, final float targetY, final float x, final float top, final float bottom, final float touchRadius) {
    return Math.abs(targetX - x) <= touchRadius && targetY > top && targetY < bottom;
  }

  /** True when the crop window is smaller than 100 in either dimension. */
  public final boolean isSmall() {
    return !isLargeEnough();
  }

  /** The max height the crop window is allowed to be. */
  public float getMaxX() {
    // Takes the smaller of boundsMaxX and viewHeight divided by scaleY. Example: boundsMaxX 500,
    // viewHeight 800 and scaleY 2 give min(500, 400) = 400.
    return Math.min(boundsMaxX, viewHeight / scaleY);
  }

  /** The max width the crop window is allowed to be. */
  public float getMaxY() {
    // Same pattern, using boundsMaxY and viewWidth divided by scaleX.
    return Math.min(boundsMaxY, viewWidth / scaleX);
  }

  /** The min height the crop window is allowed to be. */
  public float getMinX() {
    // Takes the larger of boundsMinY and imageHeight divided by scaleY. Example: boundsMinY 40,
    // imageHeight 100 and scaleY 2 give max(40, 50) = 50.
    return Math.max(boundsMinY, imageHeight / scaleY);
  }

  /** The min width the crop window is allowed to be. */
  public float getMinY() {
    // Same pattern, using boundsMinX and imageWidth divided by scaleX.
    return Math.max(boundsMinX, imageWidth / scaleX);
  }

  /**
   * Null comes only from the rectangular test, when the touch hits nothing; the oval layout always
   * yields a position.
   */
  public CropHandle getHandleFor(
          final float x, final float y, final float targetRadius, CropImageView.CropShape cropShape) {
    CropHandle.HandlePosition position;
    if (cropShape == CropImageView.CropShape.OVAL) {
      position = getOvalHandle(x, y);
    } else {
      position = getRectHandle(x, y, targetRadius);
    }
    return position != null ? new CropHandle(position, this, x, y) : null;
  }

  public final CropHandle.HandlePosition getOvalHandle(final float x, final float y) {
    // The grid is split at one sixth and at five sixths of each side, so the middle band covers
    // two thirds. Example: left 0 and width 120 give column splits at 20 and 100.
    final float leftThird = cropRect.left + cropRect.width() / 6;
    final float rightThird = cropRect.left + 5 * (cropRect.width() / 6);

    final float topThird = cropRect.top + cropRect.height() / 6;
    final float bottomThird = cropRect.top + 5 * (cropRect.height() / 6);

    // Points outside the rectangle fall into the nearest outer band, so every point maps to some
    // handle.
    if (x < leftThird) {
      if (y < topThird)
        return CropHandle.HandlePosition.TOP_LEFT;
      else if (y < bottomThird) {
        return CropHandle.HandlePosition.LEFT;
      } else {
        return CropHandle.HandlePosition.BOTTOM_LEFT;
      }
    }

    if (x < rightThird) {
      if (y < topThird)
        return CropHandle.HandlePosition.TOP;
      else if (y < bottomThird) {
        return CropHandle.HandlePosition.CENTER;
      } else {
        return CropHandle.HandlePosition.BOTTOM;
      }
    }

    if (y < topThird)
      return CropHandle.HandlePosition.TOP_RIGHT;
    else if (y < bottomThird) {
      return CropHandle.HandlePosition.RIGHT;
    } else {
      return CropHandle.HandlePosition.BOTTOM_RIGHT;
    }
  }

  /**
   * Returns the same reused RectF on every call, refreshed from cropRect. Callers that keep it see
   * it change on the next call, and edits to it do not move the crop window.
   */
  public RectF getCropRect() {
    cropRectCopy.set(cropRect);
    return cropRectCopy;
  }

  public final CropHandle.HandlePosition getRectHandle(
          final float x, final float y, final float targetRadius) {
    // corner hit test first
    CropHandle.HandlePosition position;
    if (isNearPoint(x, y, cropRect.left, cropRect.top, targetRadius)) {
      position = CropHandle.HandlePosition.TOP_LEFT;
    } else if (isNearPoint(x, y, cropRect.right, cropRect.top, targetRadius)) {
      position = CropHandle.HandlePosition.TOP_RIGHT;
    } else if (isNearPoint(x, y, cropRect.left, cropRect.bottom, targetRadius)) {
      position = CropHandle.HandlePosition.BOTTOM_LEFT;
    } else if (isNearPoint(x, y, cropRect.right, cropRect.bottom, targetRadius)) {
      position = CropHandle.HandlePosition.BOTTOM_RIGHT;
    } else if (containsPoint(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && isSmall()) {
      position = CropHandle.HandlePosition.CENTER;
    } else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.top, targetRadius)) {
      position = CropHandle.HandlePosition.TOP;
    } else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.bottom, targetRadius)) {
      position = CropHandle.HandlePosition.BOTTOM;
    } else if (isNearVerticalEdge(x, y, cropRect.left, cropRect.top, cropRect.bottom, targetRadius)) {
      position = CropHandle.HandlePosition.LEFT;
    } else if (isNearVerticalEdge(x, y, cropRect.right, cropRect.top, cropRect.bottom, targetRadius)) {
      position = CropHandle.HandlePosition.RIGHT;
    } else if (containsPoint(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && !isSmall()) {
      position = CropHandle.HandlePosition.CENTER;
    } else {
      // Touches outside the rectangle, and beyond the radius of every corner and edge, get no
      // handle.
      position = null;
    }
    return position;
  }

  public float getScaleY() {
    return scaleY;
  }

  public float getScaleX() {
    return scaleX;
  }

  /**
   * Argument order is the max Y bound, then the max X bound, then scale X and scale Y. The scale
   * values affect all four limit getters.
   */
  public void setMaxSizeAndScale(float boundsMaxY,float boundsMaxX,float scaleX,float scaleY){
    this.boundsMaxY=boundsMaxY;
    this.boundsMaxX=boundsMaxX;
    this.scaleX=scaleX;
    this.scaleY=scaleY;
  }

  /**
   * Also writes imageWidth, imageHeight, viewWidth and viewHeight, which setImageSize and
   * setViewSize overwrite too, so call order decides their final values.
   */
  public void setBoundsFromOptions(CropImageOptions options){
    boundsMinX =options.minCropWindowWidth;
    boundsMinY =options.minCropWindowHeight;
    imageWidth =options.minCropResultWidth;
    imageHeight =options.minCropResultHeight;
    viewWidth =options.maxCropResultWidth;
    viewHeight =options.maxCropResultHeight;
  }

  public void setViewSize(int width,int  height){
    viewWidth =width;
    viewHeight =height;
  }

  public void setImageSize(int width,int  height){
    imageWidth=width;
    imageHeight=height;
  }

  public void setCropRect(RectF rectF){
    cropRect.set(rectF);
  }

  /**
   * Check if the crop window measurements are big enough to crop.
   */
  public boolean isLargeEnough() {
    // Both sides must be at least 100; a side of exactly 100 counts as large enough.
    return !(cropRect.width() < 100) && !(cropRect.height() < 100);
  }

  /**
   * Check if the given point (x,y) is contained in the given rectangle.
   */
  public static boolean containsPoint(final float x, final float y, final float left, final float top, final float right, final float bottom) {
    // All bounds are exclusive, so a point lying exactly on an edge line is not contained.
    return x > left && x < right && y > top && y < bottom;
  }
}
