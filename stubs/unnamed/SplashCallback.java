// Stand-in for the ad SDK's splash callback (com.pesonal.adsdk, not served by any registry).
package unnamed;

import org.json.JSONObject;

/**
 * The outcomes of the SDK's start-up check; exactly one is called.
 */
public interface SplashCallback {

    /** The check failed; the splash should try again. */
    void onRetry();

    /** The app should send the user to another app at this link. */
    void onRedirect(String link);

    /** A newer version is at this link. */
    void onUpdate(String link);

    /** Extra data the server sends with the answer. */
    void onExtraData(JSONObject data);

    /** Nothing to report: the app goes on. */
    void onSuccess();
}
