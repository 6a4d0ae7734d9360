package unnamed;

/**
 * Colour helpers for ColorGradient.
 */
public class ColorUtils {
    /** Blends two ARGB colours channel by channel; a fraction of 0 gives startColor, 1 endColor. */
    public static int interpolate(float fraction, int startColor, int endColor) {
        int result = 0;
        // Four 8-bit channels, lowest byte first, each rounded on its own: 0.5 between 0 and 255
        // gives 128.
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startColor >>> shift) & 0xff;
            int end = (endColor >>> shift) & 0xff;
            result |= Math.round(start + (end - start) * fraction) << shift;
        }
        return result;
    }
}
