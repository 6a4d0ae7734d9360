package unnamed;

/**
 * Told which video of the player's playlist strip was tapped.
 */
public interface PlaylistItemListener {
    /**
     * position is an index into the strip's list of paths.
     */
    void onItemClick(int position);
}
