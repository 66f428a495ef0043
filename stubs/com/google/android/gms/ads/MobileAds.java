/*
 * Stand-in for the mobile ads SDK: plain, it never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
