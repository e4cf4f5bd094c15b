// Stand-in for an unnamed ad SDK's manager (not served): the ad on show; no ad is ever loaded in this build.
package ads;

public final class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public Object getCurrentAd() {
        return null;
    }
}
