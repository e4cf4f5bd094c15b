/*
 * Numeric helpers: floor division and modulo, clamps, linear interpolation, key-path matching, and
 * conversion of ShapeData into an android.graphics.Path. shapeToPath uses the shared scratchPoint
 * to track the previous vertex while it walks the curves.
 */
package welnetra;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.animation.content.KeyPathElementContent;

import com.airbnb.lottie.model.content.ShapeData;

public class MathUtils {

    /**
     * Reused across calls so shapeToPath allocates no point per curve.
     */
    public final static PointF scratchPoint = new PointF();

    public static int floorMod(int x, int y) {
        // The result takes the sign of y; for example, floorMod(-7, 3) = -7 - 3×(-3) = 2. A y of
        // zero throws ArithmeticException in floorDiv.
        return x - y * floorDiv(x, y);
    }

    public static int floorDiv(int x, int y) {
        // Java division truncates toward zero; for example, -7/3 is -2, the signs differ and -2×3
        // ≠ -7, so r becomes -3.
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    public static int floorMod(float x, float y) {
        // Both floats are truncated toward zero first, so floorMod(-7.9f, 3.5f) becomes
        // floorMod(-7, 3) = 2; any y in (-1, 1) becomes 0 and throws.
        return floorMod((int) x, (int) y);
    }

    public static int clamp(int number, int min, int max) {
        // When min > max the result is always min.
        return Math.max(min, Math.min(max, number));
    }

    public static float clamp(float number, float min, float max) {
        return Math.max(min, Math.min(max, number));
    }

    public static double clamp(double number, double min, double max) {
        return Math.max(min, Math.min(max, number));
    }

    public static boolean isInRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    public static float lerp(float startValue, float endValue, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // The fraction range is only annotated, so values outside 0 to 1 extrapolate.
        return startValue + fraction * (endValue - startValue);
    }

    public static double lerp(double startValue, double endValue, @FloatRange(from = 0.0, to = 1.0) double fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    public static int lerp(int startValue, int endValue, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // The cast truncates toward zero; for example, lerp(0, 10, 0.55f) = (int) 5.5 = 5.
        return (int) (startValue + fraction * (endValue - startValue));
    }

    public static PointF addPoints(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    public static void collectMatches(KeyPath keyPath, int depth, List<KeyPath> matches, KeyPath keyPathAtDepth, KeyPathElementContent layer) {
        // Adds the key path, extended by the layer name and resolved to the layer, only when
        // keyPath matches that name at this depth; otherwise matches is left unchanged.
        if (keyPath.matches(layer.getName(), depth)) {
            matches.add(keyPathAtDepth.addKey(layer.getName()).resolve(layer));
        }
    }

    /**
     * Writes the shape's start point and curves into the given path, using straight lines where
     * the control points coincide with the end points.
     */
    public static void shapeToPath(ShapeData shape, Path outPath) {
        // Clears prior contents, since the path is filled in place.
        outPath.reset();
        PointF vertexPos = shape.getInitialPoint();
        outPath.moveTo(vertexPos.x, vertexPos.y);
        // The previous vertex for the first curve is the shape's start point.
        scratchPoint.set(vertexPos.x, vertexPos.y);

        for (int i = 0; i < shape.getCurves().size(); i++) {
            CubicCurveData curveData = shape.getCurves().get(i);
            PointF cp1 = curveData.getControlPoint1();
            PointF cp2 = curveData.getControlPoint2();
            PointF vertex = curveData.getVertex();

            // PointF.equals compares exact floats, so the segment is straight only when cp1 sits
            // on the previous vertex and cp2 on this vertex.
            if (cp1.equals(scratchPoint) && cp2.equals(vertex)) {
                outPath.lineTo(vertex.x, vertex.y);
            } else {
                outPath.cubicTo(cp1.x,cp1.y,cp2.x,cp2.y,vertex.x, vertex.y);
            }
            // This vertex becomes the previous point for the next curve's straight-line check.
            scratchPoint.set(vertex.x, vertex.y);
        }
        if (shape.isClosed()) {
            // Adds the closing segment back to the initial point.
            outPath.close();
        }
    }

}
