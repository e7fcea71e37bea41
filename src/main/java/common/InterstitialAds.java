/*
 * Loads an interstitial ad into a Holder the caller keeps, so a later load replaces the ad in the
 * same place.
 */
package common;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import interstitial.InterstitialAd;

/** Loads the interstitial ads that BaseActivity shows. */
public final class InterstitialAds {

    public static final class Holder {
        public InterstitialAd ad;
    }

    public interface Callback {
        void onFinished();
    }

    public static void load(Context context, FirebaseRemoteConfig remoteConfig, Holder holder) {
        holder.ad = InterstitialAd.load(context);
    }
}
