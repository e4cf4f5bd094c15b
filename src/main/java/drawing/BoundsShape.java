package drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import render.Renderer;

//本身不占任何边界，也不画任何东西
public class BoundsShape extends BaseShape {

    public BoundsShape(Renderer dataObj, ConnectionManager connect) {
        super(dataObj, connect);
    }

    @Override
    public void drawShape(Canvas canvas, Matrix mat, int paramValue) {
        // draws nothing
    }

    @Override
    public void computeBounds(RectF bounds, Matrix totalChange, boolean paramValue) {
        super.computeBounds(bounds, totalChange, paramValue);
        // Runs after super, so whatever bounds it wrote become an empty rectangle at the origin.
        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
