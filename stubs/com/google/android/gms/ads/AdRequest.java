/*
 * Stand-in for the mobile ads SDK: plain, it never loads or shows an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
