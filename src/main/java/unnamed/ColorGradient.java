/*
 * Holds a gradient as two parallel arrays, stop positions and packed int colors, and can overwrite
 * its own stops with a blend of two other gradients that have the same stop count.
 */
package unnamed;

public class ColorGradient {
    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getColorCount() {
        return colors.length;
    }

    /**
     * Writes into this instance's own arrays, so they must be at least as long as gradient1's
     * colors. The length check compares only the two sources' color arrays, so their position
     * arrays are assumed to match. ColorUtils.interpolate takes the fraction first, while
     * MathUtils.lerp takes it last.
     */
    public void interpolate(ColorGradient gradient1, ColorGradient gradient2, float percent) {
        if (gradient1.colors.length != gradient2.colors.length) {
            throw new IllegalArgumentException(
                    "Cannot interpolate between gradients. Lengths vary ("
                            + gradient1.colors.length + " vs " + gradient2.colors.length + ")");
        }

        for (int i = 0; i < gradient1.colors.length; i++) {
            positions[i] = MathUtils.lerp(gradient1.positions[i], gradient2.positions[i], percent);
            colors[i] = ColorUtils.interpolate(percent, gradient1.colors[i], gradient2.colors[i]);
        }
    }
}
