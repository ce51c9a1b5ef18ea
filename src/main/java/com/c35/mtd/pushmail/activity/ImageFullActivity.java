/*
 * Shows one image full screen and lets the user pan it with one finger, pinch-zoom it with two, or
 * step the zoom with on-screen buttons. All three paths change the shared matrix, which is applied
 * to the ImageView after each change. The buttons and pinch keep the scale between 1 and 2 for
 * images smaller than the screen, and for larger images they stop shrinking once both scaled sides
 * would fall below the screen. The image path comes from the intent and is loaded by a background
 * task.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.c35.mtd.pushmail.R;

public class ImageFullActivity extends BaseActivity implements View.OnTouchListener {

    private ZoomControls zoomCtrl;

    /**
     * Touch point where the current drag began.
     */
    private PointF start = new PointF();

    /**
     * Midpoint of the two fingers at pinch start; used as the pivot for scaling.
     */
    private PointF mid = new PointF();

    /**
     * Finger distance at pinch start; each move's scale is the new distance divided by this.
     */
    private float oldDist = 1f;

    private PointF upPoint = new PointF();

    private PointF downPoint = new PointF();

    ImageView mZoomView;

    int width;

    int height;

    Bitmap bmp = null;

    int bmpWidth;

    int bmpHeight;

    /**
     * NONE, DRAG or ZOOM; ACTION_MOVE acts only in DRAG or ZOOM.
     */
    int mode = NONE;

    static final int NONE = 0;

    static final int DRAG = 1;

    static final int ZOOM = 2;

    Matrix matrix = new Matrix();

    /**
     * Matrix captured at gesture start, so each move is computed from it rather than added to the
     * last move, and small errors don't build up.
     */
    private Matrix savedMatrix = new Matrix();

    String imagePath = null;

    final void enlarge() {
        // Re-enabling both buttons first means a button disabled at a limit works again after a
        // step the other way.
        zoomCtrl.setIsZoomOutEnabled(true);
        zoomCtrl.setIsZoomInEnabled(true);

        savedMatrix.set(matrix);
        Matrix t = new Matrix();
        t.set(savedMatrix);

        // Scales by 10% about the screen centre; the pivot coordinates use integer division.
        t.postScale(1.1f, 1.1f, width / 2, height / 2);

        float[] value = new float[9];
        t.getValues(value);

        // For images at least as large as the screen, a step is accepted if either scale is at
        // most 2 and the scaled width or the scaled height still reaches the screen. Example:
        // 2000px wide on a 1080px screen at scale 1 becomes 2200px and is accepted.
        if (bmpWidth >= width && bmpHeight >= height) {
            float cWidth = value[Matrix.MSCALE_X] * bmpWidth;

            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cWidth >= width) {
                matrix.setValues(value);
            }

            float cHeight = value[Matrix.MSCALE_Y] * bmpHeight;

            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cHeight >= height) {
                matrix.setValues(value);
            }
        } else if (value[Matrix.MSCALE_X] >= 1 && value[Matrix.MSCALE_X] <= 2 && value[Matrix.MSCALE_Y] >= 1 && value[Matrix.MSCALE_Y] <= 2) {
            matrix.setValues(value);
        } else {
            zoomCtrl.setIsZoomInEnabled(false);
        }

        mZoomView.setImageMatrix(matrix);

    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_full);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        mZoomView = (ImageView)findViewById(R.id.zoom_zoomview);
        mZoomView.setOnTouchListener(this);

        zoomCtrl = (ZoomControls)findViewById(R.id.zoom_zoomctrls);

        Intent intent = this.getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("imageSorce");
            new ImageFullLoadTask(this).execute();
        }

        zoomCtrl.setOnZoomInClickListener(new ImageFullEnlargeListener(this));
        zoomCtrl.setOnZoomOutClickListener(new ImageFullShrinkListener(this));
    }

    final void small() {
        zoomCtrl.setIsZoomOutEnabled(true);
        zoomCtrl.setIsZoomInEnabled(true);
        savedMatrix.set(matrix);
        Matrix t = new Matrix();
        t.set(savedMatrix);

        // Shrinks by 10% about the screen centre, checked by the same rules as enlarge.
        t.postScale(0.9f, 0.9f, width / 2, height / 2);

        float[] value = new float[9];
        t.getValues(value);

        // Example: a 1200x2000 image on a 1080x1920 screen goes from scale 1 to 0.9, giving 1080px
        // wide, and is accepted. The next step gives 972x1620, both below the screen, so it is
        // refused, but the button stays enabled.
        if (bmpWidth >= width && bmpHeight >= height) {
            float cWidth = value[Matrix.MSCALE_X] * bmpWidth;

            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cWidth >= width) {
                matrix.setValues(value);
            }

            float cHeight = value[Matrix.MSCALE_Y] * bmpHeight;

            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cHeight >= height) {
                matrix.setValues(value);
            }
        } else if (value[Matrix.MSCALE_X] >= 1 && value[Matrix.MSCALE_X] <= 2 && value[Matrix.MSCALE_Y] >= 1 && value[Matrix.MSCALE_Y] <= 2) {
            matrix.setValues(value);
        } else {
            // For images smaller than the screen, going below scale 1 is refused and zoom-out is
            // disabled.
            zoomCtrl.setIsZoomOutEnabled(false);
        }
        mZoomView.setImageMatrix(matrix);
    }

    /**
     * 多点触控
     */
    private float spacing(MotionEvent event) {
        // Uses only the first two pointers; any extra fingers are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView)v;
        // Masking drops the pointer index bits, so a second finger going down arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10px or less apart don't start a pinch, which keeps oldDist far from
                // zero; the mode stays DRAG.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                // No break follows, so a last finger lifting also falls through and resets the
                // mode to NONE.
                upPoint.set(event.getX(), event.getY());

            case MotionEvent.ACTION_POINTER_UP:
                // Once any finger lifts, further moves do nothing until a new ACTION_DOWN starts a
                // drag.
                mode = NONE;

                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);

                    // The translation is the total offset since ACTION_DOWN, applied to the saved
                    // matrix.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);

                    float[] matrixValue = new float[9];
                    matrix.getValues(matrixValue);

                    // Index 2 is the x translation and 5 the y translation; positive values would
                    // open a gap at the left or top edge.
                    if (matrixValue[2] > 0) {
                        matrixValue[2] = 0;
                    }
                    if (matrixValue[5] > 0) {
                        matrixValue[5] = 0;
                    }

                    float cWidth = matrixValue[Matrix.MSCALE_X] * bmpWidth;
                    float cHeight = matrixValue[Matrix.MSCALE_Y] * bmpHeight;

                    if (cWidth > width) {
                        // Example: scaled width 1500 on a 1080px screen keeps x between -420 and
                        // 0.
                        if (matrixValue[2] < width - cWidth) {
                            matrixValue[2] = width - cWidth;
                        }

                    } else {

                        // A narrower image is centred instead: width 800 on 1080 gives x = 140,
                        // which replaces the earlier clamp at 0.
                        matrixValue[2] = (width - cWidth) / 2;
                    }
                    if (cHeight > height) {
                        if (matrixValue[5] < height - cHeight) {
                            matrixValue[5] = height - cHeight;
                        }
                    } else {
                        matrixValue[5] = (height - cHeight) / 2;

                    }

                    matrix.setValues(matrixValue);

                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        Matrix t = new Matrix();
                        t.set(savedMatrix);
                        // The ratio is taken against the distance at pinch start and applied to
                        // savedMatrix, so spreading the fingers to twice that distance gives twice
                        // the starting scale.
                        float scale = newDist / oldDist;
                        t.postScale(scale, scale, mid.x, mid.y);
                        float[] value = new float[9];
                        t.getValues(value);

                        if (bmpWidth >= width && bmpHeight >= height) {
                            float cWidth = value[Matrix.MSCALE_X] * bmpWidth;

                            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cWidth >= width) {
                                matrix.setValues(value);
                            }

                            float cHeight = value[Matrix.MSCALE_Y] * bmpHeight;

                            if ((value[Matrix.MSCALE_X] <= 2 || value[Matrix.MSCALE_Y] <= 2) && cHeight >= height) {
                                matrix.setValues(value);
                            }
                        } else {
                            if (value[Matrix.MSCALE_X] >= 1 && value[Matrix.MSCALE_X] <= 2 && value[Matrix.MSCALE_Y] >= 1 && value[Matrix.MSCALE_Y] <= 2) {
                                matrix.setValues(value);
                            }

                            // In this branch pinching also updates the buttons: both scales above
                            // 2 disable zoom-in, both below 1 disable zoom-out, and anything else
                            // enables both.
                            if (value[Matrix.MSCALE_X] > 2 && value[Matrix.MSCALE_Y] > 2) {
                                zoomCtrl.setIsZoomInEnabled(false);
                            } else if (value[Matrix.MSCALE_X] < 1 && value[Matrix.MSCALE_Y] < 1) {
                                zoomCtrl.setIsZoomOutEnabled(false);
                            } else {
                                zoomCtrl.setIsZoomOutEnabled(true);
                                zoomCtrl.setIsZoomInEnabled(true);
                            }
                        }
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true consumes the event, so the view receives the later moves and lifts of the
        // gesture.
        return true; // indicate event was handled
    }

}
