// Stand-in for the equalizer library's shared state (not served by any registry); vv tells what
// each field means.
package unnamed;

/**
 * The equalizer's state, shared between the app and the dialog for as long as the app runs.
 */
public class bw {
    /** c..f hold a state to start from. */
    public static boolean a;
    /** The effects keep running after the dialog closes. */
    public static boolean b;
    /** Virtualizer strength, 0..1000. */
    public static int c;
    /** Band levels in millibels, one per Equalizer band. */
    public static int[] d;
    /** Bass-boost strength, 0..1000. */
    public static int e;
    /** The effects are on. */
    public static boolean f;
    /** The model the app saves, kept equal to c..f. */
    public static xv g;
}
