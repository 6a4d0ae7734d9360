// Stand-in for the ad SDK's AdHelper (com.pesonal.adsdk, not served by any registry): it resumes
// and pauses the ads of a screen; without ads there is nothing to do.
package unnamed;

import android.app.Activity;

/**
 * Follows a screen's lifecycle for its ads.
 */
public class AdHelper {

    public static void resume(Activity activity) {
    }

    public static void pause(Activity activity) {
    }
}
