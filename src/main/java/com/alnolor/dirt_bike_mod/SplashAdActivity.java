/*
 * Shows a preview image from assets, runs a timed progress count and shows ads when the user
 * leaves the screen. onCreate reads the consent flag stored by ConsentGateActivity into
 * personalizedAds, which decides whether banner and interstitial requests carry the "npa" extra.
 * onResume loads an interstitial whenever none is held, and both interstitial load callbacks then
 * load the banner. Start runs a background thread that advances progress to 100 and posts UI
 * updates through handler. Continue shows the interstitial if one is loaded, and its dismissal or
 * failure calls openNextScreen, which opens PreviewActivity with the image name. finish() is
 * overridden so closing also tries to show the interstitial first.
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

public class SplashAdActivity extends AppCompatActivity {

    /**
     * Must match ConsentGateActivity's literal, as must the key below; onCreate reads the flag and
     * saveConsentChoice rewrites it.
     */
    public static final String prefsName = "Hzpbjhqbmahdog1uo";
    private static final String consentPrefKey = "Xxwn5rjcqhhakz";
    
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Written by the background progress thread and read in the posted UI runnables; it counts
     * from 0 to 100 and is reset to 0 after each run and on Continue.
     */
    private int progress = 0;
    private Button startButton;
    private Button continueButton;
    /**
     * Set to true only by Continue, and openNextScreen uses it to pick PreviewActivity over
     * closing; finish() clears it.
     */
    private boolean proceedOnFinish;
    /**
     * Set once in onCreate from the stored flag; true sends requests without the "npa" extra.
     */
    private boolean personalizedAds;

    private ConsentForm consentForm;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted from the
     * progress thread run where the views can be touched.
     */
    private Handler handler = new Handler();
    /**
     * Image name passed in under the intent extra; used for the asset path and passed on to
     * PreviewActivity.
     */
    String imageName;

    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show;
     * null makes callers skip straight ahead.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Placed between the asset prefix and imageName, so for imageName "x" the path ends in
     * "3x.jpg".
     */
    String imageVariant = "3";

    /**
     * Called from both interstitial load callbacks, so the banner request starts only after the
     * interstitial request has settled.
     */
    private void loadBannerAd() {
        // Request a (non-)personalized ad depending on consent choice
        AdRequest bannerAdRequest;
        if (personalizedAds) {
            bannerAdRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Start loading the ad in the background.
        bannerAd.loadAd(bannerAdRequest);
        // Only a successful load makes the banner visible; a failed load changes nothing.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitialThenContinue() {
        // The banner is hidden before the interstitial is shown. With no ad loaded, control goes
        // straight to openNextScreen; otherwise the ad's dismiss or fail callback calls it.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(SplashAdActivity.this);
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // On the Continue path PreviewActivity is started and this activity stays on the back
        // stack. Otherwise control goes back into finish(), which now finds interstitialAd null
        // and closes.
        if (proceedOnFinish) {
            Intent intent = new Intent(SplashAdActivity.this, PreviewActivity.class);
            intent.putExtra("Tz23iv1js", imageName);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Cleared so that dismissing an ad shown here sends openNextScreen back into finish()
        // rather than to PreviewActivity.
        proceedOnFinish = false;
        bannerAd.setVisibility(View.GONE);
        // With an ad loaded, the activity stays open until the ad's callback calls openNextScreen.
        // That re-enters this method with interstitialAd already null and closes through
        // super.finish().
        if (interstitialAd != null) {
            interstitialAd.show(SplashAdActivity.this);
        } else {
            // If after all, there is no ad, close the activity
            super.finish();
        }
    }

    /**
     * Uses the same inverted mapping as ConsentGateActivity. personalizedAds is not updated, so
     * the new choice only affects requests after the next onCreate.
     */
    private void saveConsentChoice(boolean userGaveConsent) {
        Boolean nonPersonalized;
        if (userGaveConsent)
            nonPersonalized = false;
        else
            nonPersonalized = true;

        // Save the user's decision
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // The new choice is stored, but personalizedAds only picks it up the next time onCreate
        // runs.
        prefs.edit().putBoolean(consentPrefKey, nonPersonalized).commit();
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.kxztskdd78vks3p));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(SplashAdActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }


                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // As in ConsentGateActivity, only PERSONALIZED counts as consent.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentChoice(true);
                        } else {
                            saveConsentChoice(false);
                        }
                    }

                    // On a form error the stored choice stays as it was.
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
        super.onResume();
        // Runs again after each ad is shown, because showing clears the field; an ad still held is
        // reused rather than reloaded.
        if (interstitialAd == null)
            loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Request a (non-)personalized ad depending on consent choice
        AdRequest interstitialAdRequest;
        if (personalizedAds) {
            interstitialAdRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Start loading the ad in the background.
        InterstitialAd.load(this, getString(R.string.mzyb3aybj), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared the moment the ad appears, so it is never shown twice
                                // and the next onResume fetches a fresh one.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openNextScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Drop the ad so finish() does not try to show it again
                                interstitialAd = null;
                                openNextScreen();
                            }
                        });
                        // The banner is requested here and in onAdFailedToLoad, so it loads
                        // whether or not an interstitial is available.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hurb7oqul5, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guxylwllukcpsskyv);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        // A missing key reads as false, giving personalizedAds = true.
        if (prefs.getBoolean(consentPrefKey, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        continueButton = findViewById(R.id.hfjfjxsbbche1);
        progressBar = findViewById(R.id.pqy9ffulrozxf);
        imageName = getIntent().getStringExtra("Tz23iv1js");
        ImageView previewImageView = findViewById(R.id.Pskxnpmtl);
        // loadAssetBitmap may return null if the asset is missing, and that null goes straight to
        // setImageBitmap.
        Bitmap bitmap = loadAssetBitmap(this, "Uhymjyafh2tq/xaoz2jsrf7sd" + imageVariant + imageName + ".jpg");
        previewImageView.setImageBitmap(bitmap);
        previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewImageView.setAdjustViewBounds(true);
        startButton = findViewById(R.id.Zkrajjvmp);
        progressText = findViewById(R.id.ivaqsfhqfd3nms);
        continueButton.setVisibility(View.INVISIBLE);

        // Runs on a worker thread. It waits 1598 ms, then steps progress from 1 to 100 with pauses
        // of 6 to 298 ms (nextInt(293) + 6), posting each value to the UI. At an average pause of
        // about 152 ms, one run takes roughly 17 s.
        final Runnable progressTask = new Runnable(){
            public void run(){
                SystemClock.sleep(1598);
                while (progress < 100) {
                    Random random = new Random();
                    progress = progress + 1;
                    SystemClock.sleep(random.nextInt(299 - 6) + 6);

                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            // Shown as the number followed by the suffix string resource.
                            progressText.setText(String.valueOf(progress) + getString(R.string.Y2djhbqtpwwago));
                        }
                    });
                }

                // Posted after the last step, so it runs after every progress update; the reset
                // lets the next Start count from 0.
                handler.post(new Runnable() {
                    public void run() {
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        progressText.setText(R.string.ogk9ybpq74sf5);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                // Start stays disabled until Continue is pressed, so no second progress thread
                // starts in the meantime.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Thread thread = new Thread(progressTask);
                thread.start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                startButton.setEnabled(true);
                progressText.setText("");
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                progress = 0;
                // Marks this exit as forward, so openNextScreen opens PreviewActivity instead of
                // closing.
                proceedOnFinish = true;
                showInterstitialThenContinue();
            }
        });
    }

    /**
     * Returns null if the asset cannot be opened (the IOException is printed) or if BitmapFactory
     * cannot decode the stream.
     */
    public static Bitmap loadAssetBitmap(Context context, String uri) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;

        try {
            InputStream stream = assetManager.open(uri);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Two items open string resources as URLs in an outside app, and the third reopens the
        // consent form. Launch errors, such as having no app for the URL, are swallowed.
        switch (id) {
            case R.id.Gnuwsa9dtrkjk:
                Uri uri = Uri.parse(getString(R.string.kxztskdd78vks3p));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {
                }
                break;
            case R.id.paatjqzrsa:
                Uri uri2 = Uri.parse(getString(R.string.Ywpsa8yubdx));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                } catch (Exception ignored) {
                }
                break;
            case R.id.Rakrnzti:
                // Show the consent form to edit ad choice.
                try {
                    loadConsentForm();
                } catch (Exception ignored) {
                }
        }
        // Returns true for every item, including unmatched ones, so the selection is always
        // reported as handled.
        return true;
    }
}
