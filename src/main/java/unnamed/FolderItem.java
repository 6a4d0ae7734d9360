package unnamed;

/**
 * A folder that holds videos, with the number of videos directly in it.
 */
public class FolderItem {
    public String name, path;
    /**
     * Starts at 0; MediaScanner.scanFolders adds one per video directly inside this folder.
     */
    public int count;

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
