// Stand-in for the Audience Network ad SDK (com.facebook.ads), which is not part of this build.
// There is no ad network here: initializing does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
