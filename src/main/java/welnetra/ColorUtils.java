/*
 * Blends two ARGB colors by converting RGB channels from sRGB to linear light, interpolating
 * there, then converting back; alpha is interpolated directly.
 */
package welnetra;

public class ColorUtils {

    /**
     * Blend's two colors based off the given ratio.
     *
     * @param ratio the ratio between the two colors. 0 = color1 1 = color2
     * @return the blended color
     */
    public static int blendColors(float ratio, int color1, int color2) {
        // Identical colors return unchanged and skip the power functions.
        if (color1 == color2) {
            return color1;
        }
        // Alpha has no transfer curve, so only RGB goes through srgbToLinear.
        float startA = (color1 >> 24 & 255) / 255f;
        float startR = srgbToLinear((color1 >> 16 & 255) / 255f);
        float startG = srgbToLinear((color1 >> 8 & 255) / 255f);
        float startB = srgbToLinear((color1 & 255) / 255f);
        float endR = srgbToLinear((color2 >> 16 & 255) / 255f);
        float endG = srgbToLinear((color2 >> 8 & 255) / 255f);
        float endB = srgbToLinear((color2 & 255) / 255f);
        float a = startA + ((color2 >> 24 & 255) / 255f - startA) * ratio;
        float r = startR + (endR - startR) * ratio;
        float g = startG + (endG - startG) * ratio;
        float b = startB + ratio * (endB - startB);
        // Example: ratio 0.5 between 0xFF000000 and 0xFFFFFFFF gives linear 0.5, linearToSrgb(0.5)
        // ≈ 0.7354, ×255 rounds to 188, so the result is 0xFFBCBCBC rather than the plain midpoint
        // of 128.
        return Math.round(a * 255f) << 24 |
                Math.round(linearToSrgb(r) * 255f) << 16 |
                Math.round(linearToSrgb(g) * 255f) << 8 |
                Math.round(linearToSrgb(b) * 255f);
    }

    public static float linearToSrgb(float c) {
        // Inverse of srgbToLinear: a linear segment near zero, a 1/2.4 power curve above it.
        return c <= 0.0031308f ? c * 12.92f : (float) (Math.pow(c, 1.0f / 2.4f) * 1.055f - 0.055f);
    }

    public static float srgbToLinear(float c) {
        // The standard sRGB decoding curve, with a linear segment at or below 0.04045.
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f);
    }
}
