/*
 * Serves as the shared base for the app's screens. onCreate inflates the layout the subclass
 * returns from getLayoutId, installs the toolbar if the layout has one, copies the navigation
 * arguments from the "args_intent_extra" bundle into protected fields, and starts loading an
 * interstitial ad. Subclasses read those fields only after calling super.onCreate, since they are
 * empty before that. The overflow menu runs the upgrade, privacy policy and version actions, and
 * onResume invalidates the menu so the upgrade item tracks the current premium state. An activity
 * result with request code 50 starts a custom quiz.
 */
package io.seldatra.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import common.Logger;
import common.Navigator;
import common.InterstitialAds;
import common.PremiumManager;
import common.Titles;

import java.util.ArrayList;

import ads.AdCallback;
import ads.AdError;

import io.seldatra.universityphysics.R;

import app.quiz.model.BaseEntity;
import app.quiz.model.Course;
import quiz.QuizLauncher;
import interstitial.InterstitialAd;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    /**
     * Assigned to this activity in onCreate and null before that; showInterstitialAd casts it back
     * to Activity to show the ad.
     */
    protected Context context;
    protected FirebaseAnalytics analytics;
    protected FirebaseRemoteConfig remoteConfig;

    /**
     * Filled from the intent extras in onCreate; when no extras bundle is present these keep their
     * defaults of null, 0 and false.
     */
    protected Navigator.Destination destination;
    protected FragmentManager fragmentManager;
    protected int index;
    protected String title;
    protected String query;
    protected BaseEntity asset1;
    protected BaseEntity asset2;
    protected boolean booleanArg;
    protected ArrayList assets;
    /**
     * Holds at most one loaded ad. showInterstitialAd clears it once that ad is on screen, so each
     * loaded ad is shown only once.
     */
    private InterstitialAds.Holder interstitialHolder = new InterstitialAds.Holder();

    /**
     * Users with ads disabled get no load at all, which leaves the holder empty so
     * showInterstitialAd goes straight to the callback.
     */
    private void loadInterstitialAd() {
        Logger.trace();
        if (PremiumManager.get().isAdsDisabled(context)) {
            return;
        }
        InterstitialAds.load(context, remoteConfig, interstitialHolder);
    }

    /**
     * Calls callback.onFinished once on every path: after dismissal, after a failed show, or at
     * once when no ad is held. Callers should continue their navigation from that callback, not
     * after this call returns.
     */
    public void showInterstitialAd(final InterstitialAds.Callback callback) {
        Logger.debug("Interstitial ad: %s", interstitialHolder.ad);
        final InterstitialAd interstitialAd = interstitialHolder.ad;
        Logger.trace();
        if (interstitialAd != null) {
            interstitialHolder.ad.setFullScreenContentCallback(new AdCallback() {
                @Override
                public void onDismissed() {
                    Logger.info("Interstitial ad was dismissed.");
                    callback.onFinished();
                }

                @Override
                public void onFailed(@NonNull final AdError adError) {
                    Logger.info("Interstitial ad failed to show.");
                    callback.onFinished();
                }

                // The holder is cleared and the next load starts as soon as this ad appears, not
                // when it is dismissed, so a later call may find a fresh ad ready.
                @Override
                public void onShown() {
                    Logger.info("Interstitial ad displayed.");
                    interstitialHolder.ad = null;
                    loadInterstitialAd();
                }
            });
            interstitialHolder.ad.show((Activity) context);
        } else {
            callback.onFinished();
        }
    }

    public void showAppVersion() {
        Logger.trace();
        // The version text and the premium or free label are filled into the app_version_x format
        // string.
        Toast.makeText(context,
                String.format(getString(R.string.app_version_x), "1.46.45", getString(PremiumManager.get().isPremium(context) ? R.string.premium : R.string.free)),
                Toast.LENGTH_LONG).show();
    }

    public void openPrivacyPolicy() {
        Logger.trace();
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-maker.example/privacy.html"));
        // The browser intent is started only when some installed activity can handle it; otherwise
        // the menu tap does nothing.
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(browserIntent);
        }
    }

    public void openUpgrade() {
        Logger.trace();
        Navigator.openUpgrade(context);
    }

    /**
     * onCreate passes this layout to setContentView, so it must hold every view the subclass later
     * looks up.
     */
    public abstract int getLayoutId();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.trace();
        switch (requestCode) {
            // Request code 50 returns the argument bundle of a custom assessment, and its course
            // and asset list go to QuizLauncher under the custom assessment title. Any other
            // request code is ignored.
            case 50:
                Logger.trace();
                if (resultCode == RESULT_OK) {
                    final Bundle extras = intent.getBundleExtra("args_intent_extra");
                    final Course course = extras.getParcelable("args_asset_1");
                    final ArrayList assets = extras.getParcelableArrayList("args_assets");
                    QuizLauncher.launch(context, assets, course, false, 0, Titles.of(getString(R.string.custom_assessment)));
                }
                break;
        }
    }

    /**
     * Does nothing besides tracing; subclasses override it for their own views.
     */
    @Override
    public void onClick(View view) {
        Logger.trace();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById, so the toolbar lookup here and
        // every view lookup in a subclass depend on this order.
        setContentView(getLayoutId());
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.toolbar = toolbar;
            setSupportActionBar(toolbar);
        }
        // context and remoteConfig must be assigned before loadInterstitialAd at the end of this
        // method, which uses both.
        context = this;
        fragmentManager = getSupportFragmentManager();
        analytics = FirebaseAnalytics.getInstance(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        final Bundle extras = getIntent().getBundleExtra("args_intent_extra");
        if (extras != null) {
            destination = (Navigator.Destination) extras.getSerializable("args_destination");
            index = extras.getInt("args_index");
            title = extras.getString("args_title");
            asset1 = extras.getParcelable("args_asset_1");
            asset2 = extras.getParcelable("args_asset_2");
            booleanArg = extras.getBoolean("args_boolean");
            assets = extras.getParcelableArrayList("args_assets");
            query = extras.getString("args_query");
        }
        Logger.debug("title: %s", title);
        // A null title leaves the activity's existing label unchanged.
        if (title != null) {
            setTitle(title);
        }
        loadInterstitialAd();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overflow, menu);
        final MenuItem item = menu.findItem(R.id.action_upgrade);
        if (item != null) {
            // Hidden for premium users. Because onResume invalidates the menu, the check runs
            // again each time the screen comes back.
            item.setVisible(!PremiumManager.get().isPremium(context));
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        final boolean returnValue;
        switch (id) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            case R.id.action_upgrade:
                openUpgrade();
                returnValue = true;
                break;
            case R.id.action_privacy_policy:
                openPrivacyPolicy();
                returnValue = true;
                break;
            case R.id.action_app_version:
                showAppVersion();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.trace();
        invalidateOptionsMenu();
    }
}
