package unnamed;

/**
 * One entry of the more-apps row: the app's title, the URL of its icon and its store link.
 */
public class SkipItem {
    public String title;
    /**
     * A URL string that SkipAdapter hands to Glide.
     */
    public String icon;
    /**
     * Parsed as a Uri and opened with ACTION_VIEW.
     */
    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
