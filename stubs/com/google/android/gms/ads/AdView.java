// Stand-in for Google AdMob's banner view (com.google.android.gms.ads.AdView), under the member names the
// callers use: a(String) = setAdUnitId, a(f) = setAdSize, a(d) = loadAd. No ad is ever fetched or shown; the
// view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** setAdUnitId */
    public void a(String unitId) {
    }

    /** The real name, which one caller uses. */
    public void setAdUnitId(String unitId) {
        a(unitId);
    }

    /** setAdSize */
    public void a(f size) {
    }

    /** loadAd: nothing is fetched. */
    public void a(d request) {
    }
}
