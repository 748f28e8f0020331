// Stand-in for Google Mobile Ads' error type (an ad service).
package com.google.android.gms.ads;

public class AdError {
}
