/*
 * Shows one preview image from the assets and, on a tap of the next button, opens MainActivity
 * after an interstitial ad if one is loaded. Ad display and navigation run through
 * showAdThenProceed, proceedAfterAd and the overridden finish, coordinated by shouldOpenNext and
 * the nullable interstitialAd field. A consent flag in shared preferences, read in onCreate and
 * written when the consent form closes, decides whether ad requests carry the non-personalized
 * extra.
 */
package com.alnolor.dirt_bike_mod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PreviewActivity extends AppCompatActivity {

    private Button nextButton;
    // shared prefs key for the stored consent choice
    private static final String consentKey = "Xxwn5rjcqhhakz";
    // key for shared prefs
    public static final  String prefsName = "Hzpbjhqbmahdog1uo";
    // banner and interstitial ad objects
    private AdView bannerAdView;
    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show;
     * showAdThenProceed, finish and onResume all branch on it.
     */
    private InterstitialAd interstitialAd;
    // id of the image to load
    String imageId;
    // prefix used in the asset image file name
    String imageSet = "4";
    // consent manager
    private ConsentForm consentForm;
    // used to track next activity navigation
    private boolean shouldOpenNext;
    // when false, ad requests carry the "npa" extra
    private boolean personalizedAds;

    /**
     * Called only once each interstitial load attempt ends, whichever way, so banner and
     * interstitial use the same personalization setting.
     */
    private void loadBannerAd() {
        // load banner ad

        AdRequest adRequest;
        if (personalizedAds) {
            // default request
            adRequest = new AdRequest.Builder().build();
        } else {
            // non personalized
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Revealed only after a successful load; it is hidden again before any
                // interstitial is shown.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * When an ad is shown, the step to proceedAfterAd happens later in its dismissal or
     * show-failure callback.
     */
    private void showAdThenProceed() {
        // show ad then go to next activity
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(PreviewActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Opens MainActivity without extras when shouldOpenNext is set; otherwise it falls into the
     * overridden finish.
     */
    private void proceedAfterAd() {
        // navigate to next activity after ad
        if (shouldOpenNext) {
            Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * With an ad ready, closing is deferred: the ad shows, its show callback nulls the field, and
     * after dismissal proceedAfterAd calls finish again, which then reaches super.finish because
     * shouldOpenNext was cleared here.
     */
    @Override
    public void finish() {
        // override finish
        shouldOpenNext = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(PreviewActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * true is written when the user did not choose personalized ads; personalizedAds itself is
     * refreshed only in onCreate.
     */
    private void saveConsent(boolean pers) {
        // save consent data

        Boolean nonPersonalized = true;
        if (pers) { // personalized ads
            nonPersonalized = false;
        }

        SharedPreferences prefs=getSharedPreferences(prefsName, MODE_PRIVATE);
        prefs.edit().putBoolean(consentKey, nonPersonalized).commit();
    }

    private void showConsentForm() {
        // show consent form
        URL privacyUrl = null;
        // A malformed URL leaves privacyUrl null for the builder.
        try {
            privacyUrl = new URL(getString(R.string.kxztskdd78vks3p));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(PreviewActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Shown from the load callback because load returns before the form is
                        // ready.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED keeps personalized ads; every other status stores the
                        // non-personalized flag.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    public void onResume() {
        // load an interstitial if none is ready
        super.onResume();
        // Loads only when no unused ad is held, so a new one is fetched after each shown ad once
        // the activity resumes.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        // load the interstitial

        AdRequest adRequest;
        if (personalizedAds) {
            // default request
            adRequest = new AdRequest.Builder().build();
        } else {
            // non personalized
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Uses its own interstitial unit string resource; success and failure both go on to
        // request the banner.
        InterstitialAd.load(this, getString(R.string.Bml7shaqsqqt), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Drop the ad so finish does not try to show it again
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nulling here stops finish or another next tap from showing an ad that
                        // was already displayed.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceedAfterAd();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hurb7oqul5, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nxkyh72zoo);

        bannerAdView = findViewById(R.id.bannerAdView);

        // read the stored consent choice
        SharedPreferences prefs=getSharedPreferences(prefsName, MODE_PRIVATE);
        // An unsaved key reads as false, making personalizedAds true.
        if (prefs.getBoolean(consentKey, false)) {
            // true means the stored choice was non-personalized.
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // get wallpaper data passed from parent activity
        imageId = getIntent().getStringExtra("Tz23iv1js");

        // load preview image
        ImageView imageView = findViewById(R.id.Pskxnpmtl);
        // Image set "4" prefixes the id, so imageId "2" gives a name ending "42.jpg"; an
        // unreadable asset yields a null bitmap.
        imageView.setImageBitmap(loadAssetBitmap(this, "Uhymjyafh2tq/xaoz2jsrf7sd"+imageSet+imageId+".jpg"));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        nextButton = findViewById(R.id.Sqxvzrs);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before showing the ad so the dismissal callback opens MainActivity rather
                // than closing this screen.
                shouldOpenNext = true;
                showAdThenProceed();
            }
        });

    }

    /**
     * Returns null if the asset cannot be opened or decoded; the IOException is only printed.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        // load wallpaper bitmap
        // context - current application context
        // assetName - path to asset file

        AssetManager assetManager = context.getResources().getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // Open input stream for the image in the assets folder
            istr = assetManager.open(assetName);
            // Convert input stream to a bitmap
            bitmap = BitmapFactory.decodeStream(istr);
            // close input stream for assets
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Always reports the item as handled, even for unknown ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.paatjqzrsa:
                // open link
                Uri webpage = Uri.parse(getString(R.string.Ywpsa8yubdx));
                // Failures to start a viewer, for example when nothing can handle the link, are
                // swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            case R.id.Rakrnzti:
                // ad serving settings
                try {
                    // Exceptions from building or loading the consent form are ignored.
                    showConsentForm();
                } catch (Exception e) {
                }
                return true;
            // Opens the privacy URL resource that the consent form also uses.
            case R.id.Gnuwsa9dtrkjk:
                // open the consent form link
                Uri webpage2 = Uri.parse(getString(R.string.kxztskdd78vks3p));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage2);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            default:
                return true;
        }
    }
}
