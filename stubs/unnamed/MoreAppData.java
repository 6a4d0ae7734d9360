// Stand-in for the ad SDK's more-apps entry (com.pesonal.adsdk, not served by any registry).
package unnamed;

/**
 * One app of the SDK server's more-apps list: its id, icon URL, title and package id.
 */
public class MoreAppData {
    public String id;
    public String icon;
    public String title;
    public String packageId;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageId() {
        return packageId;
    }
}
