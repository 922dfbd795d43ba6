/*
 * Settles the user's ad consent choice at launch, stores it in shared preferences and hands off to
 * MainActivity. onCreate calls requestConsentInfo, which asks the consent SDK for the user's
 * status. Outside the EEA-or-unknown region, or when PERSONALIZED or NON_PERSONALIZED is already
 * on record, the result is stored at once. Only an UNKNOWN status loads and shows the consent
 * form. The status update callbacks and the form's close and error callbacks all end in
 * storeConsentAndOpenMain, which writes the inverted flag that SplashAdActivity reads and then
 * finishes this activity.
 */
package com.alnolor.dirt_bike_mod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentGateActivity extends AppCompatActivity {

    /**
     * Preference file name; SplashAdActivity declares the same literal, and the two must stay
     * equal for the stored choice to carry over.
     */
    public static final String prefsName = "Hzpbjhqbmahdog1uo";
    /**
     * Key of the stored flag, which SplashAdActivity reads under the same literal; true means
     * non-personalized ads.
     */
    private static final String consentPrefKey = "Xxwn5rjcqhhakz";
    /**
     * Kept in a field so the load callback can call show() on the form once it is built.
     */
    private ConsentForm consentForm;

    /**
     * The stored flag means non-personalized ads, so consent given stores false.
     * SplashAdActivity reads false, also its default when unset, as personalizedAds = true,
     * which builds a request without the "npa" extra.
     */
    private void storeConsentAndOpenMain(boolean userGaveConsent) {
        Boolean nonPersonalized;
        if (userGaveConsent)
            nonPersonalized = false;
        else
            nonPersonalized = true;

        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk before MainActivity is started.
        prefs.edit().putBoolean(consentPrefKey, nonPersonalized).commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Removes the gate from the back stack, so going back from MainActivity does not return
        // here.
        finish();
    }

    private void loadConsentForm() {

        // If the resource string is not a valid URL, the exception is swallowed and null goes to
        // the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.kxztskdd78vks3p));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown as soon as loading completes; consentForm.load() at
                        // the end of the method starts that load.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }


                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED counts as consent; NON_PERSONALIZED and any other
                        // status store the non-personalized flag.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                            storeConsentAndOpenMain(true);
                        else
                            storeConsentAndOpenMain(false);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that cannot load or show still lets the user through, with
                        // non-personalized ads.
                        storeConsentAndOpenMain(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void requestConsentInfo() {
        // The array holds the string resource sent as the publisher ID whose consent status is
        // requested.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(
                new String[] {getString(R.string.Lnvi2kywpzki)},
                new ConsentInfoUpdateListener() {

                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // User's consent status successfully updated.
                        ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());

                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            // Only require consent for all traffic if the user is in the EEA or unknown
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    storeConsentAndOpenMain(true);
                                    break;
                                case NON_PERSONALIZED:
                                    storeConsentAndOpenMain(false);
                                    break;
                                case UNKNOWN:
                                    // Only when no choice is on record is the form loaded; the
                                    // activity then waits for the form callbacks.
                                    loadConsentForm();
                                    break;
                            }
                        } else {
                            // Outside the EEA-or-unknown region, personalized ads are stored
                            // without asking.
                            storeConsentAndOpenMain(true);
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // User's consent status failed to update.
                        storeConsentAndOpenMain(false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovnw9lab);
        // requestConsentInfo returns at once, and the layout stays on screen until a callback
        // moves on.
        requestConsentInfo();
    }
}
