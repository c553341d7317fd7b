package com.SolmeRio.EmojiFace.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.SolmeRio.EmojiFace.R;

/**
 * A sticker over the picture. It fills its parent and draws its drawable through its own matrix,
 * centred at first. In edit mode it draws a border and three handles at the corners: delete at the
 * top left, top at the top right and scale/rotate at the bottom right.
 */
public class StickerView1 extends ImageView {
    private static final int NONE = 0, MOVE = 1, SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint border = new Paint();
    private final Drawable deleteHandle, topHandle, scaleHandle;
    private OperationListener operationListener;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView1(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        deleteHandle = ContextCompat.getDrawable(context, R.drawable.sticker_delete);
        topHandle = ContextCompat.getDrawable(context, R.drawable.sticker_top);
        scaleHandle = ContextCompat.getDrawable(context, R.drawable.sticker_scale);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) {
            matrix.setTranslate((w - getDrawable().getIntrinsicWidth()) / 2f, (h - getDrawable().getIntrinsicHeight()) / 2f);
            setImageMatrix(matrix);
        }
    }

    /** The drawable's corners on this view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], border);
            }
            drawHandle(canvas, deleteHandle, c[0], c[1]);
            drawHandle(canvas, topHandle, c[2], c[3]);
            drawHandle(canvas, scaleHandle, c[4], c[5]);
        }
    }

    private void drawHandle(Canvas canvas, Drawable handle, float x, float y) {
        int r = handle.getIntrinsicWidth() / 2;
        handle.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        handle.draw(canvas);
    }

    private boolean onHandle(Drawable handle, float handleX, float handleY, float x, float y) {
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handle.getIntrinsicWidth() / 2;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getDrawable().getIntrinsicWidth() && point[1] <= getDrawable().getIntrinsicHeight();
    }

    /** A touch outside the sticker and its handles is left to the views beneath. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(deleteHandle, c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (onHandle(topHandle, c[2], c[3], x, y)) {
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                }
                if (onHandle(scaleHandle, c[4], c[5], x, y)) {
                    mode = SCALE;
                } else if (onSticker(x, y)) {
                    mode = MOVE;
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == SCALE) {
                    // Scales and turns about the centre, as far as the handle moved from and around it.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                } else if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                setImageMatrix(matrix);
                break;
            default:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView1);

        void onTop(StickerView1 stickerView1);
    }
}
