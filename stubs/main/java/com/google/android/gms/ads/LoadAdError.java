// Stand-in for Google Mobile Ads' load error (an ad service).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
