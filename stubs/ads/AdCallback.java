package ads;

/** Stand-in for the ads SDK's full-screen content callback. */
public interface AdCallback {

    void onDismissed();

    void onFailed(AdError adError);

    void onShown();
}
