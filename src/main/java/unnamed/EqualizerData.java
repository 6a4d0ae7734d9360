package unnamed;

/**
 * The four values of the equalizer (see vv) as Player_Activity stores them, as JSON by Gson. A
 * missing value keeps its default here: the effects on, no band levels (the dialog then starts
 * from the Equalizer's current levels), no bass boost, no virtualizer.
 */
public class EqualizerData {
    /** The effects are on. */
    public boolean a = true;
    /** Band levels in millibels, one per Equalizer band. */
    public int[] b;
    /** Bass-boost strength, 0..1000. */
    public int c;
    /** Virtualizer strength, 0..1000. */
    public int d;
}
