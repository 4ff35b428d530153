/*
 * Shows a bitmap fitted to the view and centred, with pinch-zoom between minZoom and maxZoom and
 * dragging of the zoomed image. All of this works by editing one Matrix that is applied through
 * the MATRIX scale type. onMeasure resets the fit scale and centring offsets and derives the pan
 * limits. ScaleListener multiplies currentZoom and rescales the matrix. The touch listener passes
 * each event to the scale detector, then pans within the limits and turns a near-still press into
 * a click. setImageBitmap must run before measurement, because the fit scale divides by the bitmap
 * size.
 */
package com.zaldalor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {
    Matrix matrix = new Matrix();
    Context context;

    /**
     * 0 means no gesture, 1 a one-finger drag, and 2 multi-finger touch or scaling; a move pans
     * the image only in mode 2, or in mode 1 when zoomed in.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    ScaleGestureDetector scaleDetector;

    /**
     * Largest allowed leftward and upward translation: x is kept within [-maxOffsetX, 0] and y
     * within [-maxOffsetY, 0].
     */
    float maxOffsetX, maxOffsetY;
    /**
     * Half of the empty space left beside (offsetX) or above and below (offsetY) the fitted image
     * at zoom 1.
     */
    float offsetX, offsetY;
    float viewWidth, viewHeight;
    float imageWidth, imageHeight;
    float bitmapWidth, bitmapHeight;

    float minZoom = 1f;
    float maxZoom = 4f;
    float currentZoom = 1f;

    float[] matrixValues;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            // Passes every event to the scale detector first, so a pinch updates currentZoom and
            // touchMode before the pan logic reads them. Indices 2 and 5 of the matrix values are
            // its x and y translation.
            @Override
            public boolean onTouch(View v, MotionEvent rawEvent) {
                //handle touch events here
                scaleDetector.onTouchEvent(rawEvent);

                matrix.getValues(matrixValues);
                float x = matrixValues[2];
                float y = matrixValues[5];
                PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

                switch (rawEvent.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        //when second finger touches, begin multitouch
                        lastTouch.set(rawEvent.getX(), rawEvent.getY());
                        startTouch.set(lastTouch);
                        touchMode = 2;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        //if only one finger is touching, treat touch as swipe
                        lastTouch.set(rawEvent.getX(), rawEvent.getY());
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 2 || (touchMode == 1 && currentZoom > minZoom)) {
                            //handle movement if already multi-finger touching
                            //or if swipe occurs on zoomed image
                            float deltaX = curr.x - lastTouch.x;
                            // Both deltas measure movement since the previous event, not since the
                            // gesture began, because lastTouch is moved on after each pan.
                            float deltaY = curr.y - lastTouch.y;

                            float scaledImageWidth = Math.round(imageWidth * currentZoom);
                            float scaledImageHeight = Math.round(imageHeight * currentZoom);

                            //if image is narrower than the view, do not pan horizontally
                            if (scaledImageWidth < viewWidth) {
                                deltaX = 0f;
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -maxOffsetY) {
                                    deltaY = -(y + maxOffsetY);
                                }
                            //if image is shorter than the view, do not pan vertically
                            } else if (scaledImageHeight < viewHeight) {
                                deltaY = 0f;
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -maxOffsetX) {
                                    deltaX = -(x + maxOffsetX);
                                }
                            //otherwise, ensure image does not leave empty space within view
                            } else {
                                // Clamping keeps the translation in range. For example, x = -50
                                // with deltaX = 80 would give 30, so deltaX becomes 50 and the
                                // image stops with its left edge at the view's left edge.
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -maxOffsetX) {
                                    deltaX = -(x + maxOffsetX);
                                }

                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -maxOffsetY) {
                                    deltaY = -(y + maxOffsetY);
                                }
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // A press that moves less than 3 pixels on both axes counts as a tap and
                        // calls performClick, so click listeners still fire even though this
                        // listener consumes every event.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of several fingers ends panning; the remaining finger does
                        // not drag until a new touch begins.
                        touchMode = 0;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bit) {
        super.setImageBitmap(bit);
        // Records the bitmap size that onMeasure uses for the fit scale.
        bitmapWidth = bit.getWidth();
        bitmapHeight = bit.getHeight();
    }

    /**
     * Only bounds later pinches; a current zoom above the new maximum is left unchanged.
     */
    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Each measure pass resets zoom to 1 and discards any pan. For example, a 1000x800 view
        // with a 500x500 bitmap gives scale min(2, 1.6) = 1.6, a fitted image of 800x800, offsetX
        // 100 and offsetY 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //Fit to screen
        float scale = Math.min(viewWidth/bitmapWidth, viewHeight/bitmapHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1f;

        //Center
        offsetY = viewHeight - scale * bitmapHeight;
        offsetX = viewWidth - scale * bitmapWidth;
        offsetY /= 2;
        offsetX /= 2;

        matrix.postTranslate(offsetX, offsetY);

        //Image size
        imageWidth = viewWidth - 2 * offsetX;
        imageHeight = viewHeight - 2 * offsetY;

        //Max pan
        maxOffsetX = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
        maxOffsetY = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;

        setImageMatrix(matrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch switches to multi-finger mode, so later moves pan even if the zoom ends at
            // the minimum.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            float originalZoom = currentZoom;
            // When the product passes a bound, scale is recomputed so the matrix receives exactly
            // the factor that lands on that bound. From zoom 3.8 with factor 1.1, the product 4.18
            // is cut to 4 and scale becomes 4 / 3.8, about 1.053.
            currentZoom *= scale;

            //check for max/min
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scale = maxZoom / originalZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scale = minZoom / originalZoom;
            }

            //max pan
            maxOffsetX = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
            maxOffsetY = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;

            float scaledImageWidth = imageWidth * currentZoom;
            float scaledImageHeight = imageHeight * currentZoom;

            // While either dimension still fits inside the view, scaling is done about the view
            // centre, which keeps the image centred on that axis.
            if (scaledImageWidth <= viewWidth || scaledImageHeight <= viewHeight) {
                matrix.postScale(scale, scale, viewWidth/2, viewHeight/2);

                // Shrinking can push the image past an edge. The axis that overflows the view (y
                // when the image is narrower than the view, otherwise x) is clamped back into its
                // [-max, 0] range.
                if (scale < 1f) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[2];
                    float y = matrixValues[5];

                    if (scale < 1) {
                        //ensures image is centered as it is scaled down
                        if (Math.round(imageWidth * currentZoom) < viewWidth) {
                            if (y < -maxOffsetY) {
                                matrix.postTranslate(0, -(y + maxOffsetY));
                            } else if (y > 0) {
                                matrix.postTranslate(0, -y);
                            }
                        } else  {
                            if (x < -maxOffsetX) {
                                matrix.postTranslate(-(x + maxOffsetX), 0);
                            } else if (x > 0) {
                                matrix.postTranslate(-x, 0);
                            }
                        }
                    }
                }
            //image is larger than the view in both directions - zoom around the gesture focus
            } else {
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[2];
                float y = matrixValues[5];
                //if transformation puts empty space around image, add offset to ensure no empty space
                if (scale < 1f) {
                    if (x < -maxOffsetX) {
                        matrix.postTranslate(-(x + maxOffsetX), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }

                    if (y < -maxOffsetY) {
                        matrix.postTranslate(0, -(y + maxOffsetY));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                }
            }

            return true;
        }
    }
}
