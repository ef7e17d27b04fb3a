// Stand-in for Google AdMob's banner view (com.google.android.gms.ads.AdView). No ad is ever fetched or shown;
// the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdSize(AdSize size) {
    }

    /** Nothing is fetched. */
    public void loadAd(AdRequest request) {
    }
}
