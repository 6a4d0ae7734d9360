/*
 * Narrows PathProvider to a source that hands out an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;

public interface PathSource extends PathProvider {
    Path getPath();
}
