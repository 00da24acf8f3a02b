// Stand-in for Moonlight's LABColor: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.util.math.colors;

/** A CIE L*a*b* colour with alpha. */
public class LABColor {
    private final float luminance;
    private final float a;
    private final float b;
    private final float alpha;

    public LABColor(float luminance, float a, float b, float alpha) {
        this.luminance = luminance;
        this.a = a;
        this.b = b;
        this.alpha = alpha;
    }

    /** The colour {@code amount} of the way toward {@code other}. */
    public LABColor mixWith(LABColor other, float amount) {
        return new LABColor(luminance + (other.luminance - luminance) * amount, a + (other.a - a) * amount,
                b + (other.b - b) * amount, alpha + (other.alpha - alpha) * amount);
    }

    private static double finv(double t) {
        return t > 6.0 / 29 ? t * t * t : 108.0 / 841 * (t - 4.0 / 29);
    }

    private static float gamma(double c) {
        double v = c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
        return (float) Math.max(0, Math.min(1, v));
    }

    /** Back to sRGB (D65). */
    public RGBColor asRGB() {
        double fy = (luminance + 16) / 116, fx = fy + a / 500.0, fz = fy - b / 200.0;
        double x = finv(fx) * 0.95047, y = finv(fy), z = finv(fz) * 1.08883;
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        return new RGBColor(gamma(r), gamma(g), gamma(bl), alpha);
    }
}
