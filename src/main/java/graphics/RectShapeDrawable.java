/*
 * Abstract drawable base that keeps a float rectangle, derived from its bounds, for subclasses to
 * draw into. A radius and an edge mode come from setRadiusAndEdge. On each bounds change the
 * rectangle is either stretched past the top or bottom by the radius, or shrunk on all sides by
 * inset.
 */
package graphics;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class RectShapeDrawable extends Drawable {

    public int radius;
    public RectF bounds;
    public int edge = 0;
    public int inset;

    public boolean boundsChanged;

    public RectShapeDrawable() {
        bounds = new RectF();
    }

    public RectShapeDrawable setRadiusAndEdge(int radius, int edge) {
        // A radius of zero or less leaves both radius and edge unchanged, so the call is a no-op.
        if (radius > 0) {
            this.radius = radius;
            this.edge = edge;
        }
        return this;
    }

    public RectShapeDrawable setRadius(int radius) {
        return setRadiusAndEdge(radius, 0);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsChanged = true;
        // Edge -2 pushes the shape up past the top by the radius, -1 down past the bottom.
        switch (edge) {
            case -2:
                this.bounds.set(bounds.left, bounds.top - radius, bounds.right, bounds.bottom);
                break;
            case -1:
                this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + radius);
                break;
            default:
                // Any other edge value insets all four sides; bounds 0,0,100,50 with inset 4 give
                // 4,4,96,46.
                this.bounds.set(
                        bounds.left + inset,
                        bounds.top + inset,
                        bounds.right - inset,
                        bounds.bottom - inset
                );
                break;
        }
    }
}
