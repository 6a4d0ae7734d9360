package unnamed;

/**
 * A video of the timeline, with the formatted date it is grouped under.
 */
public class VideoItem2 {
    /**
     * Videos with the same string here share one timeline heading.
     */
    public String date;
    public String title;
    public String path;
    public String bucket;
    public String duration;
}
