/*
 * Shows an image whose placement is held in one Matrix, mMatrix. fitCenter sets a base scale that
 * fits the whole drawable and centres it. Pinching scales around the fingers, clamped between that
 * base and MAX_SCALE times it. A double tap toggles between the base and twice the base. Dragging
 * pans only while enlarged. After every scale or pan, checkBounds recentres or snaps the edges
 * before the matrix is applied. Confirmed single taps go to ZoomOnclick, and while zoomed the view
 * stops its parent from intercepting touches.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放、双击放大/还原、放大后拖动，单击回调 ZoomOnclick
 */
public class ZoomImageView extends ImageView {

    /**
     * This is a multiple of mInitScale, not an absolute scale. With a fit scale of 0.5, the
     * largest allowed matrix scale is 2.0.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** 单击图片回调 */
    public interface ZoomOnclick {
        void Onclick(View v);
    }

    private final Matrix mMatrix = new Matrix();
    /**
     * This is a scratch buffer reused by getScale, so reading the scale allocates nothing per
     * touch event.
     */
    private final float[] mValues = new float[9];
    /** 图片适应控件时的缩放比例 */
    private float mInitScale = 1f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ZoomOnclick mZoomOnclick;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX mode makes ImageView draw with the matrix given to setImageMatrix instead of
        // computing its own.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return true;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The factor is rewritten so the result lands exactly on a limit. For example,
                // with init 0.5 and current 1.0, a factor of 3 would give 3.0, which is above 2.0,
                // so the factor becomes 2.0 / 1.0 and the final scale is 2.0.
                if (scale * factor < mInitScale) {
                    factor = mInitScale / scale;
                } else if (scale * factor > mInitScale * MAX_SCALE) {
                    factor = mInitScale * MAX_SCALE / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mZoomOnclick != null) {
                    mZoomOnclick.Onclick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) {
                    return true;
                }
                // Any scale above the fit scale counts as zoomed and resets to fit. Otherwise the
                // image is doubled around the tap point without a clamp, which gives about 2x the
                // fit scale.
                if (getScale() > mInitScale) {
                    fitCenter();
                } else {
                    mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    checkBounds();
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning happens at fit scale. Returning false leaves the scroll unhandled.
                if (getScale() <= mInitScale) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setZoomOnclick(ZoomOnclick zoomOnclick) {
        mZoomOnclick = zoomOnclick;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // When this is called from the superclass constructor, the width is still 0, so fitCenter
        // returns before it reads mMatrix, which field initialisation has not assigned yet.
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size recomputes the fit and discards any current zoom or pan.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps this view receiving the whole
        // gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时由本控件处理拖动，不让 ViewPager 翻页
        if (getParent() != null) {
            // The request is remade on every event from the current scale, so once the image is
            // back at fit scale the parent can page again.
            getParent().requestDisallowInterceptTouchEvent(getScale() > mInitScale);
        }
        return true;
    }

    /** 图片居中并完整显示 */
    private void fitCenter() {
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // This guards the pre-layout zero size and drawables with no intrinsic size, which report
        // a non-positive width or height.
        if (d == null || width == 0 || height == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The base scale is the smaller axis ratio. For example, a 1080x1920 view with a 2000x1000
        // image gives min(0.54, 1.92) = 0.54, so the image is drawn at 1080x540 and shifted down
        // by 690.
        mInitScale = Math.min((float) width / dw, (float) height / dh);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((width - dw * mInitScale) / 2, (height - dh * mInitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Only postScale and postTranslate are applied to mMatrix, so the X scale entry is the
        // zoom level.
        return mValues[Matrix.MSCALE_X];
    }

    /** 图片比控件小时居中，比控件大时不留空边 */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Mapping the drawable's own bounds through the matrix gives the image's current on-screen
        // rectangle.
        mMatrix.mapRect(rect);
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        // On each axis, a smaller image is centred and a larger one has any gap closed. For
        // example, a 2160-wide image at left 100 in a 1080 view gets dx = -100.
        if (rect.width() <= width) {
            dx = width / 2f - rect.centerX();
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = height / 2f - rect.centerY();
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // This only changes mMatrix, so callers must call setImageMatrix afterwards for the change
        // to be drawn.
        mMatrix.postTranslate(dx, dy);
    }
}
