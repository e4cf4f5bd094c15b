/*
 * Fills its bounds with one color, as a rounded rectangle once a radius is set and as a plain
 * color fill before that. An optional wrapped drawable is drawn centered on top. The paint is
 * created lazily by initPaint when a positive radius first arrives, and setColor keeps it in step
 * with the color field. On a bounds change the parent first computes the shape rectangle, then the
 * wrapped drawable is centered at its set width and height or its intrinsic size.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class RoundRectDrawable extends RectShapeDrawable {

    public final Drawable wrappedDrawable;

    /**
     * Zero means the wrapped drawable's intrinsic width or height is used when centering it.
     */
    public int width;
    public int height;
    @ColorInt
    public int color;

    public Paint paint;

    public RoundRectDrawable(@ColorInt int color) {
        this(null, color);
    }

    public RoundRectDrawable(Drawable drawable, @ColorInt int color) {
        wrappedDrawable = drawable;
        setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (radius > 0) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        } else {
            // drawColor fills the whole current clip, not only the bounds.
            canvas.drawColor(color);
        }
        if (wrappedDrawable != null) {
            wrappedDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Empty
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Empty
    }

    @Override
    public int getOpacity() {
        // Reports opaque whatever the color's alpha.
        return PixelFormat.OPAQUE;
    }

    @Override
    public RectShapeDrawable setRadiusAndEdge(int radius, int edge) {
        // Routes both setRadius and setRadiusAndEdge through initPaint, so the paint exists once a
        // positive radius is stored.
        initPaint(radius, edge);
        return this;
    }

    public RoundRectDrawable initPaint(int radius, int edge) {
        super.setRadiusAndEdge(radius, edge);
        // The paint is made only once; a radius of zero or less stores nothing and makes no paint.
        if (paint == null && radius > 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
        return this;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        if (paint != null) paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (wrappedDrawable != null) {
            int drawableHeight;
            int drawableWidth;
            int boundsHeight;
            int boundsWidth;

            drawableWidth = width > 0 ? width : wrappedDrawable.getIntrinsicWidth();
            drawableHeight = height > 0 ? height : wrappedDrawable.getIntrinsicHeight();
            boundsWidth = bounds.width();
            boundsHeight = bounds.height();

            // Centering happens only when the drawable is strictly smaller in both dimensions;
            // otherwise its old bounds are kept. Example: bounds 100x60 and a 40x20 drawable give
            // gaps 30 and 20, so it sits at left+30, top+20, right-30, bottom-20.
            if (drawableWidth < boundsWidth && drawableHeight < boundsHeight) {
                int gapWidth = (boundsWidth - drawableWidth) / 2;
                int gapHeight = (boundsHeight - drawableHeight) / 2;
                wrappedDrawable.setBounds(
                        bounds.left + gapWidth,
                        bounds.top + gapHeight,
                        bounds.right - gapWidth,
                        bounds.bottom - gapHeight);
            }
        }
    }
}
