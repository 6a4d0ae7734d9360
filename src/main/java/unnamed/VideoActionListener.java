package unnamed;

/**
 * What the video grid asks of its screen: play the tapped video, delete the one chosen in its menu.
 */
public interface VideoActionListener {
    /**
     * position is the index in the grid's list.
     */
    void onVideoClick(int position);

    void onDeleteVideo(int position);
}
