// Stand-in for the Consent SDK's ConsentStatus (not served by any registry here).
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
