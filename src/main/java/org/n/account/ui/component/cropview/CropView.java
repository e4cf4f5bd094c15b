/*
 * Shows a decoded picture scaled to cover the crop frame and centred in the view, lets a
 * one-finger drag move it, and cuts the framed region out on request. Callers chain of(uri), then
 * withCropSize or withCropWidth, then initialize(activity), which decodes the picture and lays it
 * out; onSizeChanged lays it out again whenever the view gets a new size. The matrix maps picture
 * pixels to view coordinates. Drawing, dragging and getOutput all share it, and getOutput inverts
 * it to turn the view-space frame back into picture pixels.
 */
package org.n.account.ui.component.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows a picture fitted to the view under a crop frame (a square, or a 16:9 band of the given
 * width) that can be dragged; getOutput cuts the framed part out of the picture.
 */
public class CropView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Picture-to-view transform: rebuilt from scratch by layoutPicture and shifted by each drag.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop frame in view coordinates, centred in the view by layoutPicture.
     */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private Uri source;
    private int frameWidth;
    private int frameHeight;
    /**
     * Previous touch position, kept so each move event can be turned into a step.
     */
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // Two density-independent pixels, converted to screen pixels for this display.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public Builder of(Uri uri) {
        this.source = uri;
        // Only records the source; nothing is decoded until the Builder's initialize runs.
        return new Builder();
    }

    public Bitmap getOutput() {
        if (bitmap == null) {
            return null;
        }
        // Example: with scale 0.3 and offset (-60, 510), frame (90, 510)-(990, 1410) maps back to
        // picture pixels (500, 0)-(3500, 3000), a 3000x3000 crop.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // A drag can push the frame past the picture's edge, so the rectangle is clamped to the
        // bitmap; if nothing of the picture is left inside the frame, the result is null.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(area.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(area.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void load(Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A failed open or decode leaves no picture; the frame and shade are still drawn.
            bitmap = null;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture(w, h);
    }

    private void layoutPicture(int w, int h) {
        // Before the first measure the size is 0. onSizeChanged repeats this once the view has a
        // size, and initialize calls it directly for a view that is already sized, because
        // onSizeChanged does not fire again for an unchanged size.
        if (w == 0 || h == 0) {
            return;
        }
        frame.set((w - frameWidth) / 2f, (h - frameHeight) / 2f, (w + frameWidth) / 2f, (h + frameHeight) / 2f);
        matrix.reset();
        if (bitmap != null) {
            // Takes the larger of two scales: the one that fits the whole picture in the view, and
            // the one that makes the picture cover both sides of the frame. Example: a 1080x1920
            // view, a 4000x3000 picture and a 900x900 frame give a fit of 0.27 and a cover of 0.3.
            // The scale is 0.3, so the picture becomes 1200x900 and is centred at offset (-60,
            // 510).
            float scale = Math.max(Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()),
                    Math.max(frameWidth / (float) bitmap.getWidth(), frameHeight / (float) bitmap.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        // Four rectangles (above, below, left and right of the frame) darken everything outside it
        // without overlapping.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves the picture by the finger's step since the previous event. Because lastX and
            // lastY are updated on every event, the first move after touch-down is measured from
            // the touch point.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true for ACTION_DOWN is what makes the view receive the move events that
        // follow.
        return true;
    }

    public final class Builder {
        public Builder withCropSize(int size) {
            frameWidth = size;
            frameHeight = size;
            return this;
        }

        public Builder withCropWidth(int width) {
            frameWidth = width;
            // Integer 16:9 band: a width of 1000 gives a height of 9000 / 16 = 562.
            frameHeight = width * 9 / 16;
            return this;
        }

        public void initialize(Activity activity) {
            load(activity);
            layoutPicture(getWidth(), getHeight());
        }
    }
}
