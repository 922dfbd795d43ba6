/*
 * Repeats each check over the three ad-carrying screens in turn. Each screen is opened through
 * AppLauncher.open, which idles the main looper, so the ad stubs' posted loads have run before the
 * assertions. Results are read from the banner text, the latest dialog, the stored consent flag
 * and the next started intent. Screens.storeNonPersonalized writes the preference before a screen
 * is opened, which is how a test sets consent for that screen.
 */
package com.alnolor.dirt_bike_mod;

import static com.alnolor.dirt_bike_mod.Screens.clickDialog;
import static com.alnolor.dirt_bike_mod.Screens.latestDialog;
import static com.alnolor.dirt_bike_mod.Screens.screen;
import static com.alnolor.dirt_bike_mod.Screens.storeNonPersonalized;
import static com.alnolor.dirt_bike_mod.Screens.storedNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Menu links, ad settings and ads on the screens that carry them: Loading, Splash, Preview. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndMenuTest {

    /**
     * Order matters in adSettingsStoreTheChoiceForScreensCreatedAfter, where the choice
     * alternates: Loading refuses, Splash accepts and Preview refuses.
     */
    private static final List<Class<? extends Activity>> AD_SCREENS =
            Arrays.asList(LoadingActivity.class, SplashAdActivity.class, PreviewActivity.class);

    /**
     * Fails unless the banner is visible. It then returns what the AdView stub wrote on load: "Ad
     * (personalized)" unless some network extras bundle has "npa" set to "1".
     */
    private static String bannerText(Activity activity) {
        View banner = activity.findViewById(R.id.bannerAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        return ((TextView) banner).getText().toString();
    }

    @Test
    public void adsArePersonalizedOnlyWhenConsentWasGiven() throws Exception {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            // A false flag must yield a request without the npa extra, so the banner says
            // personalized.
            storeNonPersonalized(false);
            assertEquals("Ad (personalized)", bannerText(AppLauncher.open(screen(screen, "1"))));

            storeNonPersonalized(true);
            Activity activity = AppLauncher.open(screen(screen, "1"));
            assertEquals("Ad (non-personalized)", bannerText(activity));
            // finish() brings up the loaded interstitial, whose message is its request's
            // description. This checks that the interstitial request also carries the
            // non-personalized extra, not just the banner.
            activity.finish();
            assertEquals("Ad (non-personalized)", shadowOf(latestDialog()).getMessage().toString());
        }
    }

    /**
     * Back ends in the activity's finish() on a device; Robolectric's Back calls the framework's
     * finish directly, passing the screens' own, so the test calls finish() as Back does.
     */
    @Test
    public void backShowsALoadedInterstitialAndClosesAfterIt() throws Exception {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = AppLauncher.open(screen(screen, "2"));
            // While the interstitial dialog is up, the screen is not finishing. Only Close,
            // through the dismiss callback, lets it finish.
            activity.finish();
            assertTrue(latestDialog().isShowing());
            assertFalse(activity.isFinishing());
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
            // Closing the ad after Back only finishes the screen and starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backClosesWhenTheLoadedInterstitialFailsToShow() throws Exception {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = AppLauncher.open(screen(screen, "2"));
            // the stand-in's ad expires an hour after loading
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
            activity.finish();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void continueWithNoInterstitialLoadedGoesStraightOn() {
        // Each row holds the screen, its continue button and the screen that button must start.
        Object[][] screens = {{LoadingActivity.class, R.id.hfjfjxsbbche1, DetailActivity.class},
                {SplashAdActivity.class, R.id.hfjfjxsbbche1, PreviewActivity.class},
                {PreviewActivity.class, R.id.Sqxvzrs, MainActivity.class}};
        for (Object[] screen : screens) {
            // resumed, but the main looper has not run yet: the interstitial is still loading
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0],
                    screen((Class<? extends Activity>) screen[0], "3")).create().start().resume().get();
            // The click comes before the looper idles, so InterstitialAd.load's posted callback
            // has not run. No dialog may appear, and the next screen must start directly.
            activity.findViewById((Integer) screen[1]).performClick();
            assertNull(latestDialog());
            assertEquals(((Class<?>) screen[2]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuLinksOpenTheirUrls() throws Exception {
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = AppLauncher.open(screen(screen, "1"));
            // clickMenuItem runs the activity's menu handling. Each link item must start an
            // ACTION_VIEW intent whose data is that item's string resource.
            shadowOf(activity).clickMenuItem(R.id.paatjqzrsa);
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(activity.getString(R.string.Ywpsa8yubdx), link.getDataString());
            shadowOf(activity).clickMenuItem(R.id.Gnuwsa9dtrkjk);
            assertEquals(activity.getString(R.string.kxztskdd78vks3p),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void adSettingsStoreTheChoiceForScreensCreatedAfter() throws Exception {
        // refuse flips after each screen, so the last choice, made on Preview, is a refusal. That
        // is why a Loading screen opened afterwards must show a non-personalized banner.
        boolean refuse = true;
        for (Class<? extends Activity> screen : AD_SCREENS) {
            Activity activity = AppLauncher.open(screen(screen, "1"));
            shadowOf(activity).clickMenuItem(R.id.Rakrnzti);
            assertTrue(latestDialog().isShowing());
            // Negative means refuse and positive means consent. clickDialog idles the looper, so
            // the stored flag must already match refuse.
            clickDialog(refuse ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            assertEquals(refuse, storedNonPersonalized());
            refuse = !refuse;
        }
        assertEquals("Ad (non-personalized)", bannerText(AppLauncher.open(screen(LoadingActivity.class, "1"))));
    }
}
