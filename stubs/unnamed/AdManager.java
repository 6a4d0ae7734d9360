// Stand-in for the ad SDK's AdManager (com.pesonal.adsdk, not served by any registry): no ad ever
// loads, so containers stay empty and an interstitial closes at once; the SDK server's more-apps
// list is empty here.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows the SDK's ads by unit id, a primary one and a fallback.
 */
public class AdManager {
    public static final String PRIMARY_AD_ID = "primary";
    public static final String SECONDARY_AD_ID = "secondary";
    public static final String INTERSTITIAL_ID = "interstitial";
    public static final String INTERSTITIAL_FALLBACK_ID = "interstitial_fallback";
    public static final String SKIP_SCREEN_AD_ID = "skip_screen";
    public static final String SKIP_AD_ID = "skip";
    public static final String EXIT_AD_ID = "exit";
    public static final String folderAdUnitId = "folder";
    public static final String imagesAdUnitId = "images";
    public static final String fallbackAdUnitId = "fallback";

    private static AdManager instance;

    /** Called when the interstitial is gone and the screen change behind it may happen. */
    public interface AdCallback {
        void onAdClosed();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** No ad loads: the container stays empty. */
    public void loadNativeAd(ViewGroup container, String adId, String fallbackId) {
    }

    /** No ad loads: the container stays empty. */
    public void loadBannerAd(ViewGroup container, String adId, String fallbackId) {
    }

    /** No ad loads. */
    public void loadInterstitialAd(Activity activity, String adId, String fallbackId) {
    }

    /** No ad shows, so it counts as closed at once. */
    public void showInterstitialAd(Activity activity, AdCallback callback, String adId, String fallbackId) {
        callback.onAdClosed();
    }

    /** The other apps the SDK server lists; it has none here. */
    public List<MoreAppData> getMoreApps() {
        return new ArrayList<>();
    }
}
