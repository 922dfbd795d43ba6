/*
 * Shows one wallpaper from the app's assets, runs a two-phase fake progress display, and then
 * opens DetailActivity behind an interstitial ad. A start tap launches a background thread that
 * counts the shared progress field to 100 twice and posts each value to the UI thread through
 * uiHandler; when it ends, the continue button appears. Continue sets shouldOpenNext and shows a
 * loaded interstitial, whose callbacks then call proceedAfterAd; the overridden finish uses the
 * same path with shouldOpenNext cleared. Ad requests are personalized or not according to a
 * consent flag read from shared preferences in onCreate and written when the consent form closes.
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
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and the runnables it receives from the worker thread may touch views.
     */
    private Handler uiHandler = new Handler();
    private TextView progressText;
    private Button continueButton;
    private Button startButton;
    /**
     * Written and reset between the phases by the background thread started from the start button,
     * read by runnables posted to the UI thread, and reset by the UI thread once the thread is done.
     */
    private volatile int progress = 0;
    // shared prefs key for the stored consent choice
    private static final String consentKey = "Xxwn5rjcqhhakz";
    // key for shared prefs
    public static final  String prefsName = "Hzpbjhqbmahdog1uo";
    // banner and interstitial ad objects
    private AdView bannerAdView;
    /**
     * Holds a loaded interstitial or null; it is set in the load callback and cleared when the ad
     * shows, fails to show or fails to load, and onResume loads a new one whenever it is null.
     */
    private InterstitialAd interstitialAd;
    // id of the image to load on detail activity and navigation
    String imageId;
    // prefix used in the asset image file name
    String imageSet = "1";
    // consent manager
    private ConsentForm consentForm;
    // used to track next activity navigation
    private boolean shouldOpenNext;
    // when false, ad requests carry the "npa" extra
    private boolean personalizedAds;

    /**
     * Called only from the interstitial load callbacks, so each interstitial load attempt,
     * successful or not, is followed by one banner request with the same personalization choice.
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
                // The banner keeps the visibility the layout gives it until a load succeeds;
                // showAdThenProceed and finish hide it again before an interstitial covers the
                // screen.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * With an ad ready, navigation waits for the full-screen callbacks (dismissal or failure to
     * show) to call proceedAfterAd; without one it proceeds at once.
     */
    private void showAdThenProceed() {
        // show ad then go to next activity
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Reached both directly and from the interstitial callbacks; with shouldOpenNext false it goes
     * through the overridden finish rather than super.finish.
     */
    private void proceedAfterAd() {
        // navigate to next activity after ad
        if (shouldOpenNext) {
            Intent intent = new Intent(LoadingActivity.this, DetailActivity.class);
            // Forwards the image id under the same extra key that onCreate read it from.
            intent.putExtra("Tz23iv1js", imageId);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Worked case with an ad loaded: finish clears shouldOpenNext and shows the ad,
     * onAdShowedFullScreenContent nulls interstitialAd, and on dismissal proceedAfterAd calls
     * finish again, which now finds no ad and calls super.finish. Without an ad the first call
     * closes the activity directly.
     */
    @Override
    public void finish() {
        // override finish
        shouldOpenNext = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Stores the inverse of the choice, so true under consentKey means non-personalized. Only
     * preferences change; personalizedAds keeps its value until onCreate reads the key again, so
     * requests made by this instance keep the old setting.
     */
    private void saveConsent(boolean pers) {
        // save consent data

        Boolean nonPersonalized = true;
        if (pers) { // personalized ads
            nonPersonalized = false;
        }

        SharedPreferences prefs=getSharedPreferences(prefsName, MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its success result is ignored.
        prefs.edit().putBoolean(consentKey, nonPersonalized).commit();
    }

    /**
     * If the string resource is not a valid URL the exception is swallowed and the builder
     * receives null.
     */
    private void showConsentForm() {
        // show consent form
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.kxztskdd78vks3p));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(LoadingActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // load is asynchronous, so the form is shown only from this callback once
                        // its content is ready.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is saved as
                        // non-personalized.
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
        // The null check avoids replacing an unused ad; a shown ad was already cleared, so coming
        // back, for example from DetailActivity, loads a fresh one.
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

        // Both outcomes request a banner, so the banner request waits until the interstitial load
        // has finished either way.
        InterstitialAd.load(this, getString(R.string.axzojh3syypjjzs), adRequest, new InterstitialAdLoadCallback() {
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
                        // Cleared as soon as the ad appears, so a later finish or continue tap
                        // cannot show the consumed ad again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Whether this opens DetailActivity or closes the activity depends on
                        // shouldOpenNext at the moment of dismissal.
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
        setContentView(R.layout.o6djftsfo);

        bannerAdView = findViewById(R.id.bannerAdView);

        // read the stored consent choice
        SharedPreferences prefs=getSharedPreferences(prefsName, MODE_PRIVATE);
        // Defaults to false when the key was never saved, which makes personalizedAds true.
        if (prefs.getBoolean(consentKey, false)) {
            // A stored true records a non-personalized choice made through saveConsent.
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // show progress or continue buttons
        progressText = findViewById(R.id.ivaqsfhqfd3nms);
        continueButton = findViewById(R.id.hfjfjxsbbche1);
        startButton = findViewById(R.id.Zkrajjvmp);

        // get wallpaper data passed from parent activity
        imageId = getIntent().getStringExtra("Tz23iv1js");

        // load wallpaper
        ImageView imageView = findViewById(R.id.Pskxnpmtl);
        // For imageSet "1" and imageId "7" the name ends in "17.jpg"; a failed load returns null,
        // which leaves the view without an image.
        imageView.setImageBitmap(loadAssetBitmap(this, "Uhymjyafh2tq/xaoz2jsrf7sd"+imageSet+imageId+".jpg"));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // Stays hidden until the worker's final post reveals it.
        continueButton.setVisibility(View.INVISIBLE);

        progressBar = findViewById(R.id.pqy9ffulrozxf);

        // run the progress bar outside the UI thread
        final Runnable progressTask = new Runnable() {
            // Runs on a plain thread, so it only sleeps and changes progress; every view update
            // goes through uiHandler.
            public void run() {
                SystemClock.sleep(1575);
                // First phase: 100 steps of one percent each, after the 1575 ms start delay.
                while (progress < 100) {

                    Random random = new Random();
                    progress += 1;
                    // Each step waits 9 to 417 ms, since nextInt(409) yields 0 to 408; at the mean
                    // of about 213 ms the phase takes roughly 21 seconds.
                    SystemClock.sleep(9 + random.nextInt(409));

                    // The posted runnable reads progress when it runs on the UI thread, not when
                    // it was posted, so it shows the latest value written at that time.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) + getString(R.string.gco6wrzzfug97g9wt));
                        }
                    });
                }
                // Posted after the loop, so it is queued behind all the step updates and replaces
                // their text.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.hnqgzqwbkst));
                    }
                });
                // The pause lets the posted text show; the reset is done here, so the second
                // phase always runs.
                SystemClock.sleep(1529);
                progress = 0;
                while (progress < 100) {

                    Random random = new Random();
                    progress += 1;
                    // Second-phase steps wait 7 to 281 ms, a mean near 144 ms, so about 14 seconds
                    // for 100 steps.
                    SystemClock.sleep(7 + random.nextInt(275));

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) + getString(R.string.mkvebqw5eqwde));
                        }
                    });
                }
                // show the final text and the continue button on the UI thread
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.olz5pldgpn));
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                    }
                });
            }
        };
        // Disabling the start button keeps a second worker from running on the same progress
        // field; only the continue button enables it again.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                new Thread(progressTask).start();
            }
        });
        // Puts the screen back into its pre-start state before navigating, so it shows that state
        // when the user comes back.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setText("");
                startButton.setEnabled(true);
                // Marks forward navigation so the ad callbacks open DetailActivity instead of
                // closing this screen.
                shouldOpenNext = true;
                showAdThenProceed();
            }
        });
    }

    /**
     * Returns null when opening the asset throws IOException, whose trace is printed, or when
     * decoding yields no bitmap; callers must accept a null result.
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
     * Every branch returns true, including unknown ids, so no selection is handed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.paatjqzrsa:
                // open link
                Uri webpage = Uri.parse(getString(R.string.Ywpsa8yubdx));
                // Exceptions such as no app being able to view the link are swallowed, so the tap
                // then does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            case R.id.Rakrnzti:
                // ad serving settings
                try {
                    // Any runtime failure while building or loading the form is swallowed here.
                    showConsentForm();
                } catch (Exception e) {
                }
                return true;
            // Opens in a browser the same string resource that showConsentForm uses as its privacy
            // URL.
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
