// Stand-in for StartApp's ad SDK: what a native ad request asks for. No ad network reads it here.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    /**
     * Each setter in this stub ignores its value and only returns this, whereas StartApp's class
     * keeps these settings for the ad request.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
