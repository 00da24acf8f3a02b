// Stand-in for Moonlight's RGBColor: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.util.math.colors;

/** An sRGB colour with alpha, each component 0 to 1. */
public class RGBColor {
    final float red;
    final float green;
    final float blue;
    final float alpha;

    public RGBColor(int argb) {
        this(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }

    RGBColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    private static double linear(float c) {
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    /** To CIE L*a*b* (D65). */
    public LABColor asLAB() {
        double r = linear(red), g = linear(green), b = linear(blue);
        double x = (0.4124 * r + 0.3576 * g + 0.1805 * b) / 0.95047;
        double y = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        double z = (0.0193 * r + 0.1192 * g + 0.9505 * b) / 1.08883;
        double fx = f(x), fy = f(y), fz = f(z);
        return new LABColor((float) (116 * fy - 16), (float) (500 * (fx - fy)), (float) (200 * (fy - fz)), alpha);
    }

    public int toInt() {
        return Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
    }
}
