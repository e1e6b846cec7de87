// Stand-in for StartApp's native ads: no ad network is here, so every load fails and the list
// of received ads stays empty.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    /**
     * The context is ignored.
     */
    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        // Fails at once, before loadAd returns; StartApp's SDK requests an ad over the network and
        // calls back later.
        listener.onFailedToReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        // Returns a new empty list on every call.
        return new ArrayList<NativeAdDetails>();
    }
}
