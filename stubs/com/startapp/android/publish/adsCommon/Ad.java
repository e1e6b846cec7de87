// Stand-in for StartApp's ad SDK: no ad network is here. Only the members this app calls.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
