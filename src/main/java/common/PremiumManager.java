/*
 * Keeps one boolean premium flag in a private preferences file; ads are off exactly when it is
 * set.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the user has bought premium, kept in SharedPreferences. */
public final class PremiumManager {

    /**
     * Holds no state of its own, so every call reads the preferences afresh from the given
     * context.
     */
    private static final PremiumManager INSTANCE = new PremiumManager();
    private static final String KEY_PREMIUM = "premium";

    public static PremiumManager get() {
        return INSTANCE;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(KEY_PREMIUM, Context.MODE_PRIVATE);
    }

    public boolean isPremium(Context context) {
        return preferences(context).getBoolean(KEY_PREMIUM, false);
    }

    /** Writes at once: the purchase path ends the process right after. */
    public void setPremium(Context context, boolean premium) {
        preferences(context).edit().putBoolean(KEY_PREMIUM, premium).commit();
    }

    /**
     * Example: once setPremium(true) has been written, isAdsDisabled returns true on the next
     * call.
     */
    public boolean isAdsDisabled(Context context) {
        return isPremium(context);
    }
}
