/*
 * Drives the app end to end under Robolectric: the home, the menu, the upgrade screen with and
 * without a purchase, ads for free users, flashcards, glossary shuffle and search, and a custom
 * assessment from picker to finish. Helpers open activities from intents, find views by text in
 * the window tree and click them. They always idle the main looper, so posted work such as
 * ItemsAdapter's button updates has run before asserting. Robolectric doesn't launch started
 * activities, so each test reopens them from the recorded intent.
 */
package io.seldatra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.*;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.*;
import java.util.function.Predicate;

import adapter.ItemsAdapter;
import common.InterstitialAds;
import common.PremiumManager;
import io.seldatra.android.activity.*;
import io.seldatra.universityphysics.R;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @After
    public void clearRemoteConfig() {
        // The remote config values are shared across tests, so a subs flag set in one test would
        // leak into the next.
        FirebaseRemoteConfig.getInstance().values.clear();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visibility; idling then drains tasks posted to the
        // main thread.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View find(View view, Predicate<View> predicate) {
        // A pre-order depth-first search: the view itself first, then its children in order,
        // stopping at the first match.
        View found = predicate.test(view) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), predicate);
        }
        return found;
    }

    private static View find(Activity activity, String text) {
        // Buttons, checkboxes and edit fields are all TextViews, so this finds any of them by
        // exact text.
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static void click(Activity activity, String text) {
        find(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPagerActivity openFrom(Activity home, String button) {
        click(home, button);
        // The home only records the intent it started, so the pager activity is built here from
        // that intent.
        return open(ViewPagerActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void select(Activity activity, int id) {
        activity.onOptionsItemSelected(item(activity, id));
    }

    private static InterstitialAds.Holder ads(BaseActivity activity) throws Exception {
        // The holder is private to BaseActivity, so it is read by reflection.
        Field field = BaseActivity.class.getDeclaredField("interstitialHolder");
        field.setAccessible(true);
        return (InterstitialAds.Holder) field.get(activity);
    }

    @Test
    public void launcherOpensTheHomeOfTheCourse() {
        var app = RuntimeEnvironment.getApplication();
        var home = open(ViewActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The course title and every home button must be present.
        for (String text : List.of("University Physics", "Flashcards", "Glossary", "Custom assessment", "Search")) {
            assertNotNull(text, find(home, text));
        }
    }

    @Test
    public void menuOpensUpgradeAndPrivacyAndToastsTheVersion() {
        var home = open(ViewActivity.class, null);
        select(home, R.id.action_upgrade);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        select(home, R.id.action_app_version);
        assertEquals("Version 1.46.45 (Free)", ShadowToast.getTextOfLatestToast());
        select(home, R.id.action_privacy_policy);
        // With no app resolving the view intent, the privacy item starts nothing; once a resolver
        // is registered, it starts the view intent.
        assertNull(shadowOf(home).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-maker.example/privacy.html"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(view, ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Browser"));
        select(home, R.id.action_privacy_policy);
        assertEquals(view.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void upgradePricesTheInAppProductAndAnUnpaidFlowLeavesTheUserFree() {
        var upgrade = open(UpgradeActivity.class, null);
        assertEquals("Upgrade to Premium for $4.99", text(upgrade, R.id.purchase));
        // In-app mode hides the disclaimer, and a tap with no billing result leaves the user free
        // and opens nothing.
        assertEquals(View.GONE, upgrade.findViewById(R.id.disclaimer).getVisibility());
        upgrade.findViewById(R.id.purchase).performClick();
        assertFalse(PremiumManager.get().isPremium(upgrade));
        assertNull(shadowOf(upgrade).getNextStartedActivity());
    }

    @Test
    public void upgradeOffersTheSubscriptionWhenRemoteConfigSaysSubs() {
        // Setting purchase_type_subs before opening switches the button to the monthly
        // subscription and shows the disclaimer.
        FirebaseRemoteConfig.getInstance().values.put("purchase_type_subs", true);
        var upgrade = open(UpgradeActivity.class, null);
        assertEquals("Subscribe to Premium for $4.99 per month", text(upgrade, R.id.purchase));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.disclaimer).getVisibility());
    }

    @Test
    public void purchaseMakesPremiumWithNoUpgradeAndNoAds() throws Exception {
        var upgrade = open(UpgradeActivity.class, null);
        var purchase = new Purchase("token", 1L, List.of("io.seldatra.universityphysics.subs.premium"));
        // The purchase path exits the process. This manager turns that exit into an exception so
        // the test survives, and its empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> upgrade.onPurchasesUpdated(new BillingResult(0, ""), List.of(purchase)));
        } finally {
            // Removing the manager in finally keeps the exit trap away from later tests.
            System.setSecurityManager(null);
        }
        assertTrue(purchase.f());
        assertEquals("Purchase completed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ViewActivity.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());

        // A fresh home reads the premium flag written before the exit: no upgrade item, no ad
        // loaded, and pages still open.
        var home = open(ViewActivity.class, null);
        assertFalse(item(home, R.id.action_upgrade).isVisible());
        select(home, R.id.action_app_version);
        assertEquals("Version 1.46.45 (Premium)", ShadowToast.getTextOfLatestToast());
        assertNull(ads(home).ad);
        assertNotNull(openFrom(home, "Flashcards"));
    }

    @Test
    public void freeUserSeesAnAdAndTheNextIsLoaded() throws Exception {
        var home = open(ViewActivity.class, null);
        // The ad is captured before showing, so the test can check that a new one replaced it.
        Object ad = ads(home).ad;
        boolean[] finished = {false};
        home.showInterstitialAd(() -> finished[0] = true);
        // The callback has already run by the time showInterstitialAd returns here.
        assertTrue(finished[0]);
        assertNotNull(ad);
        assertNotSame(ad, ads(home).ad);
    }

    @Test
    public void flashcardsPageAndStaySavedWhenOpenedAgain() {
        var cards = openFrom(open(ViewActivity.class, null), "Flashcards");
        assertEquals("1 / 3", text(cards, R.id.text_index));
        ((ViewPager) cards.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2 / 3", text(cards, R.id.text_index));
        // Saves the second card, whose state ProgressStore keeps for the next opening.
        cards.findViewById(R.id.icon_saved).performClick();

        cards = openFrom(open(ViewActivity.class, null), "Flashcards");
        ImageView icon = cards.findViewById(R.id.icon_saved);
        // After reopening, the first card shows as unsaved and the second as saved, read back
        // through ItemsAdapter.refresh.
        assertEquals(R.drawable.ic_favorite_border_white, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((ViewPager) cards.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals(R.drawable.ic_favorite_white, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void glossaryShufflesEveryTermAndSearchPagesOnlyTheMatchingOnes() {
        var home = open(ViewActivity.class, null);
        var glossary = openFrom(home, "Glossary");
        select(glossary, R.id.action_shuffle);
        // After shuffling, the adapter must still hold each term exactly once.
        var adapter = (ItemsAdapter) ((ViewPager) glossary.findViewById(R.id.view_pager)).getAdapter();
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).title);
        }
        assertEquals(Set.of("Acceleration", "Wavelength", "Entropy"), titles);

        var query = (EditText) find(home.getWindow().getDecorView(), v -> v instanceof EditText);
        // Uppercase WAVE still finds Wavelength, since the search lowercases both sides.
        query.setText("WAVE");
        var found = openFrom(home, "Search");
        assertEquals("1 / 1", text(found, R.id.text_index));
        assertNotNull(find(found, "Wavelength"));
        query.setText("nothing like it");
        // A query with no match gives an adapter with no items, so the pager has no page views.
        assertEquals(0, ((ViewGroup) openFrom(home, "Search").findViewById(R.id.view_pager)).getChildCount());
    }

    @Test
    public void customAssessmentRunsFromThePickerToDoneWithSwipesOnlyWhenAnswered() {
        var home = open(ViewActivity.class, null);
        click(home, "Custom assessment");
        var request = shadowOf(home).getNextStartedActivityForResult();
        // Only the picker is started for a result, with request code 50.
        assertEquals(50, request.requestCode);
        // The picker runs as a ViewActivity built from that same intent.
        var picker = open(ViewActivity.class, request.intent);
        click(picker, "The SI unit of force?");
        click(picker, "Doubling the speed multiplies K by?");
        click(picker, "Start");
        // Feeds the picker's result back to the home, which then starts the quiz with the two
        // checked questions.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        var quiz = open(ViewPagerActivity.class, shadowOf(home).getNextStartedActivity());
        var pager = quiz.findViewById(R.id.view_pager);
        var down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertEquals("1 / 2", text(quiz, R.id.text_index));
        // Swiping stays off until the shown question is answered, and a tap on a choice turns it
        // on.
        assertFalse(pager.onTouchEvent(down));
        click(quiz, "Newton");
        assertTrue(pager.onTouchEvent(down));
        click(quiz, "Next");
        // Next moves one page, and the new unanswered question turns swiping off again.
        assertEquals("2 / 2", text(quiz, R.id.text_index));
        assertFalse(pager.onTouchEvent(down));
        click(quiz, "4");
        click(quiz, "Done");
        // Done on the last page finishes the quiz activity.
        assertTrue(quiz.isFinishing());
    }
}
