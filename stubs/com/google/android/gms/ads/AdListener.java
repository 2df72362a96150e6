/*
 * Stand-in for the Google Mobile Ads listener; no ad is ever shown, so nothing calls it.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
