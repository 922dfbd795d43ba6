// Stand-in for the Google Mobile Ads SDK's AdMob adapter class (not served by any registry here):
// only the key under which an AdRequest keeps its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
