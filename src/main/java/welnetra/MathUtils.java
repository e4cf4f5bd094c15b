package welnetra;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

import imio.tg28_2;
import imio.ym_2;

import omt.syittsoai_2;

import tgiom.si_2;

public class MathUtils {

    public final static PointF scratchPoint = new PointF();

    public static int floorMod(int x, int y) {
        return x - y * floorDiv(x, y);
    }

    public static int floorDiv(int x, int y) {
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    public static int floorMod(float x, float y) {
        return floorMod((int) x, (int) y);
    }

    public static int clamp(int number, int min, int max) {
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
        return startValue + fraction * (endValue - startValue);
    }

    public static double lerp(double startValue, double endValue, @FloatRange(from = 0.0, to = 1.0) double fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    public static int lerp(int startValue, int endValue, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        return (int) (startValue + fraction * (endValue - startValue));
    }

    public static PointF addPoints(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    public static void collectMatches(ym_2 keyPath, int depth, List<ym_2> matches, ym_2 keyPathAtDepth, syittsoai_2 layer) {
        if (keyPath.y2ay(layer.getName(), depth)) {
            matches.add(keyPathAtDepth.tg28(layer.getName()).s8iy(layer));
        }
    }

    /**
     * Writes the shape's start point and curves into the given path, using straight lines where
     * the control points coincide with the end points.
     */
    public static void shapeToPath(si_2 shape, Path outPath) {
        outPath.reset();
        PointF vertexPos = shape.i2s();
        outPath.moveTo(vertexPos.x, vertexPos.y);
        scratchPoint.set(vertexPos.x, vertexPos.y);

        for (int i = 0; i < shape.tg28().size(); i++) {
            tg28_2 curveData = shape.tg28().get(i);
            PointF cp1 = curveData.tg28();
            PointF cp2 = curveData.i2s();
            PointF vertex = curveData.y2ay();

            if (cp1.equals(scratchPoint) && cp2.equals(vertex)) {
                outPath.lineTo(vertex.x, vertex.y);
            } else {
                outPath.cubicTo(cp1.x,cp1.y,cp2.x,cp2.y,vertex.x, vertex.y);
            }
            scratchPoint.set(vertex.x, vertex.y);
        }
        if (shape.myy2iaysa()) {
            outPath.close();
        }
    }

}
