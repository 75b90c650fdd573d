/* Stand-in for Google Mobile Ads' AdError: the full-screen stand-ins make one when an ad can't be shown. */
package com.google.android.gms.ads;

public class AdError {
}
