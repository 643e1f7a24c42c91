// Stand-in for Google Mobile Ads' InterstitialAd, which PreHomeActivity declares and never builds.
package com.google.android.gms.ads;

public class InterstitialAd {
}
