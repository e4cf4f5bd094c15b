package app.geometry;

public final class FloatGeometry
{
    // Largest distance from (x0, y0) to the corners of the rectangle spanned by (x1, y1) and (x2, y2)
    public static float maxSideLength(final float x0, final float y0, final float x1, final float y1, final float x2, final float y2)
    {
        float a, b, c, d;
        a = distance(x0, y0, x1, y1);
        b = distance(x0, y0, x2, y1);
        c = distance(x0, y0, x2, y2);
        d = distance(x0, y0, x1, y2);
        return maxOfFour(a, b, c, d);
    }

    // Returns the maximum of four numbers a, b, c, d
    public static float maxOfFour(float a, float b, float c, float d)
    {
        if (a > b && a > c && a > d)
        {
            return a;
        }
        else if (b > c && b > d)
        {
            return b;
        }
        else if (c > d)
        {
            return c;
        }
        else
        {
            return d;
        }
    }

    // Calculates the distance between two points (x1, y1) and (x2, y2)
    public static float distance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(final float a, final float b, final float t)
    {
        return (1.0f - t) * a + t * b;
    }
}
