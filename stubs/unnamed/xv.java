// Stand-in for the equalizer library's settings model (not served by any registry).
package unnamed;

/**
 * The four equalizer values (see vv): on/off, band levels, bass-boost and virtualizer strengths.
 */
public class xv {
    private boolean enabled;
    private int[] bandLevels;
    private int bassStrength;
    private int virtualizerStrength;

    public boolean a() {
        return enabled;
    }

    public int[] b() {
        return bandLevels;
    }

    public int c() {
        return bassStrength;
    }

    public int d() {
        return virtualizerStrength;
    }

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    public void g(int[] bandLevels) {
        this.bandLevels = bandLevels;
    }

    public void h(int bassStrength) {
        this.bassStrength = bassStrength;
    }

    public void i(int virtualizerStrength) {
        this.virtualizerStrength = virtualizerStrength;
    }
}
