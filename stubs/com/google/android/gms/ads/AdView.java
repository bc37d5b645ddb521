// Stand-in for the Google Mobile Ads SDK, which is not run here: the banner view is only declared.
package com.google.android.gms.ads;

/**
 * Not a view here, unlike the SDK's AdView, which is a ViewGroup.
 */
public class AdView {
}
