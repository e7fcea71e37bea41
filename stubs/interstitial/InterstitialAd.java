package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdCallback;

/** Stand-in for the ads SDK's interstitial: an ad is had at once, and showing it reports it shown, then dismissed. */
public class InterstitialAd {

    private AdCallback callback;

    public static InterstitialAd load(Context context) {
        return new InterstitialAd();
    }

    public void setFullScreenContentCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.onShown();
        callback.onDismissed();
    }
}
