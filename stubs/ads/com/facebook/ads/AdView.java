// Stand-in for the Facebook Audience Network SDK, which is not served here: there is no ad
// service, so no ad ever loads and the banner stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
