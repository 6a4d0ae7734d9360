package unnamed;

import java.io.Serializable;

/**
 * A video of the device's media store, as the video grid and the player show it: duration as
 * "mm:ss", size in MB (e.g. "1.5") and resolution as "1280x720".
 */
public class VideoItem implements Serializable {
    /**
     * All fields are display strings already formatted as described above; being Serializable, an
     * item can be put into an Intent or Bundle as an extra.
     */
    public String title, name, path, duration, size, resolution;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getResolution() {
        return resolution;
    }
}
