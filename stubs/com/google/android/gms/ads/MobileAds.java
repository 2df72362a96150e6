/*
 * Stand-in for the Google Mobile Ads SDK, which cannot be had here. It reaches no network and
 * loads no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
