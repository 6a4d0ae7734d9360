package unnamed;

/**
 * Number helpers for ColorGradient.
 */
public class MathUtils {
    /** The value a fraction t of the way from a to b. */
    public static float lerp(float a, float b, float t) {
        // t is not clamped: 1.5 of the way from 0 to 10 gives 15.
        return a + (b - a) * t;
    }
}
