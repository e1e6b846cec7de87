// Stand-in for StartApp's ad SDK: one received native ad. With no ad network, none is ever made.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    void sendImpression(Context context);

    void sendClick(Context context);

    Bitmap getImageBitmap();

    String getTitle();

    String getCategory();
}
