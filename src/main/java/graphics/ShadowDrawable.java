/*
 * Wraps a drawable and paints a soft drop shadow around it. The content is shrunk inside the
 * bounds by maxRadius at the sides and 1.5 times maxRadius at the top and bottom. Four
 * gradient-filled corner pieces and edge strips are then drawn around that inner rectangle before
 * the content. Layout is lazy: setCornerRadius and onBoundsChange only set boundsDirty, and the
 * next draw calls updateBounds, which places the content and rebuilds the corner path and both
 * shaders. getPadding reports insets built from the same maxRadius so a parent can leave room for
 * the shadow.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import strings.StringDecoder;

public class ShadowDrawable extends DrawableWrapper {

    /**
     * About 0.7071; the corner padding term (1 - cos45) * radius is the gap between a rounded
     * corner and a square one.
     */
    public static final double cos45 = Math.cos(Math.toRadians(45));
    /**
     * Starts true so the first draw lays out the content and builds the path.
     */
    public boolean boundsDirty = true;
    public final Paint cornerPaint;
    public boolean addCornerPadding = true;
    public final RectF contentBounds;
    public float maxRadius;
    public float penumbra;
    public Path cornerPath;
    public float edgeSize;
    public float cornerRadius;
    public float radius;
    /**
     * Shadow colors are black, fading from alpha 0x44 through 0x14 to fully transparent.
     */
    public final int startColor = 0x44000000;
    public final int midColor = 0x14000000;
    public final int endColor = 0x00000000;
    public final Paint edgePaint;
    public boolean warned = false;

    public ShadowDrawable(Resources resources, Drawable content, float radius, float cornerRadius, float maxRadius) {
        super(content);

        // Flags 5 are ANTI_ALIAS_FLAG and DITHER_FLAG combined.
        this.cornerPaint = new Paint(5);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.radius = (float) Math.round(radius);
        this.contentBounds = new RectF();
        this.edgePaint = new Paint(this.cornerPaint);
        this.edgePaint.setAntiAlias(false);
        setCornerRadius(cornerRadius, maxRadius);
    }

    public static int roundToEven(float value) {
        int i = Math.round(value);
        // Rounds, then drops an odd result by one: 5.4 gives 5 then 4, and 6.6 gives 7 then 6.
        return i % 2 == 1 ? i - 1 : i;
    }

    public static float getHorizontalPadding(float maxRadius, float radius, boolean addCornerPadding) {
        // Example: maxRadius 8 and radius 10 give 8 + 0.2929 * 10 = 10.93, which getPadding rounds
        // up to 11.
        return (float) (maxRadius + (addCornerPadding ? (1.0 - cos45) * radius : 0));
    }

    public static float getVerticalPadding(float maxRadius, float radius, boolean addCornerPadding) {
        float padding = maxRadius * 1.5f;
        return (float) (padding + (addCornerPadding ? (1 - cos45) * radius : 0));
    }

    @Override
    public void draw(Canvas canvas) {

        if (this.boundsDirty) {
            updateBounds(getBounds());
            this.boundsDirty = false;
        }
        drawShadow(canvas);
        // Content is drawn after the shadow so it covers the inner part of the strips.
        super.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {

        // Rounded up so the integer padding is never smaller than the shadow.
        int vOffset = (int) Math.ceil(getVerticalPadding(maxRadius, radius, addCornerPadding));
        int hOffset = (int) Math.ceil(getHorizontalPadding(maxRadius, radius, addCornerPadding));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    public final void updateBounds(Rect bounds) {
        float offset = 1.5f * maxRadius;
        this.contentBounds.set(bounds.left + maxRadius, bounds.top + offset, bounds.right - maxRadius, bounds.bottom - offset);
        // The int casts truncate, so the content may sit up to a pixel off the float rectangle.
        this.getWrappedDrawable().setBounds((int) this.contentBounds.left, (int) this.contentBounds.top, (int) this.contentBounds.right, (int) this.contentBounds.bottom);
        buildCornerPath();
    }

    public void setCornerRadius(float cornerRadius, float maxRadius) {
        if (cornerRadius < 0 || maxRadius < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Both values are made even before the clamp, so cornerRadius can never exceed maxRadius.
        cornerRadius = roundToEven(cornerRadius);
        maxRadius = roundToEven(maxRadius);
        if (cornerRadius > maxRadius) {
            if (!this.warned) {
                this.warned = true;
            }

            cornerRadius = maxRadius;
        }

        // Nothing is recomputed or invalidated when the rounded values match the stored ones.
        if (this.cornerRadius != cornerRadius || this.maxRadius != maxRadius) {
            this.cornerRadius = cornerRadius;
            this.maxRadius = maxRadius;
            // Example: cornerRadius 4 gives a penumbra of 6.
            this.penumbra = (float) Math.round(cornerRadius * 1.5f);
            this.edgeSize = maxRadius;
            this.boundsDirty = true;
            invalidateSelf();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Replaces the wrapper's own handling, so the content's bounds change only in updateBounds
        // on the next draw.
        this.boundsDirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (this.cornerPaint != null) {
            this.cornerPaint.setAlpha(alpha);
        }

        if (this.edgePaint != null) {
            this.edgePaint.setAlpha(alpha);
        }

    }

    public final void buildCornerPath() {
        float radius = this.radius;
        // The path is a quarter ring in the top-left quadrant around the origin, between a circle
        // of radius and one of radius plus penumbra; EVEN_ODD fill keeps the inside hollow.
        RectF innerBounds = new RectF(-radius, -radius, radius, radius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-this.penumbra, -this.penumbra);

        if (this.cornerPath == null) {
            this.cornerPath = new Path();
        } else {
            this.cornerPath.reset();
        }

        this.cornerPath.setFillType(Path.FillType.EVEN_ODD);
        this.cornerPath.moveTo(-this.radius, 0);
        this.cornerPath.rLineTo(-this.penumbra, 0);
        this.cornerPath.arcTo(outerBounds, 180, 90, false);
        this.cornerPath.arcTo(innerBounds, 270, -90, false);
        this.cornerPath.close();

        float offset = -outerBounds.top;
        if (offset > 0) {
            // Gradient stops are set so the color starts at the inner circle. Example: radius 10
            // and penumbra 6 give offset 16, startRatio 0.625 and midRatio 0.8125.
            float startRatio = this.radius / offset;

            float midRatio = (1.0f - startRatio) / 2.0f + startRatio;
            this.cornerPaint.setShader(new RadialGradient(0, 0, offset, new int[] {0, this.startColor, this.midColor,
                    this.endColor}, new float[] {0, startRatio, midRatio, 1}, Shader.TileMode.CLAMP));
        }

        // Vertical gradient from the inner edge at -radius to the outer edge at -(radius +
        // penumbra), matching the corner ring.
        this.edgePaint.setShader(new LinearGradient(0, innerBounds.top, 0, outerBounds.top, new int[] {
                this.startColor, this.midColor, this.endColor}, new float[] {0, 0.5f, 1}, Shader.TileMode.CLAMP));
        this.edgePaint.setAntiAlias(false);
    }

    // Draws the four corner shadows and, where there is room, the edge shadows between them.
    public final void drawShadow(Canvas canvas) {
        // Outer edge of each strip, in the local axes after translation.
        float x = -this.radius - this.penumbra;

        float diff;
        float ratio1;
        float ratio2;
        float ratio3;

        // Strips are drawn only where the content is longer than two radii along that side.
        boolean drawHorizontalEdges = this.contentBounds.width() - (this.radius * 2.0f) > 0.0f;
        boolean drawVerticalEdges = this.contentBounds.height() - (this.radius * 2.0f) > 0.0f;

        // With radius 10 and cornerRadius 4: ratio1 = 10/12, about 0.83; ratio2 = 10/13, about
        // 0.77; ratio3 = 10/10 = 1. Top corners are therefore squashed more than bottom ones.
        diff = this.cornerRadius - 0.5f * this.cornerRadius;
        ratio1 = this.radius / (this.radius + diff);
        ratio2 = this.radius / (this.radius + (this.cornerRadius - 0.25f * this.cornerRadius));
        ratio3 = this.radius / (this.radius + (this.cornerRadius - this.cornerRadius * 1.0f));


        int saved = canvas.save();
        canvas.translate(this.contentBounds.left + this.radius, this.contentBounds.top + this.radius);
        canvas.scale(ratio1, ratio2);
        canvas.drawPath(this.cornerPath, this.cornerPaint);
        if (drawHorizontalEdges) {
            // Undoes the horizontal scale so the strip spans the full straight edge length.
            canvas.scale(1.0f / ratio1, 1.0f);
            canvas.drawRect(0, x, this.contentBounds.width() - (this.radius * 2.0f), -this.radius, this.edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(this.contentBounds.right - this.radius, this.contentBounds.bottom - this.radius);
        canvas.scale(ratio1, ratio3);
        canvas.rotate(180.0f);
        canvas.drawPath(this.cornerPath, this.cornerPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1 / ratio1, 1);
            // This strip ends penumbra past -radius, reaching under the content drawn later.
            canvas.drawRect(0, x, this.contentBounds.width() - (this.radius * 2), -this.radius + this.penumbra, this.edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(this.contentBounds.left + this.radius, this.contentBounds.bottom - this.radius);
        canvas.scale(ratio1, ratio3);
        canvas.rotate(270.0f);
        canvas.drawPath(this.cornerPath, this.cornerPaint);
        if (drawVerticalEdges) {
            // After the rotation, local x runs along the pre-rotation y axis, so 1/ratio3 undoes
            // that axis's scale.
            canvas.scale(1 / ratio3, 1);
            canvas.drawRect(0, x, this.contentBounds.height() - (this.radius * 2.0f), -this.radius, this.edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(this.contentBounds.right - this.radius, this.contentBounds.top + this.radius);
        canvas.scale(ratio1, ratio2);
        canvas.rotate(90.0f);
        canvas.drawPath(this.cornerPath, this.cornerPaint);
        if (drawVerticalEdges) {
            // Likewise, 1/ratio2 undoes the vertical scale applied before the 90-degree rotation.
            canvas.scale(1.0f / ratio2, 1.0f);
            canvas.drawRect(0, x, this.contentBounds.height() - (this.radius * 2.0f), -this.radius, this.edgePaint);
        }

        canvas.restoreToCount(saved);
    }

}
