/*
 * Plain stand-in for the ad service's banner view: an empty View that a layout can inflate,
 * whose loadAd serves no ad. The real ad library is not served by any registry under this
 * package, and an ad service is not rebuilt here.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Reads no ad size or unit id from the layout attributes, unlike the library's view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves no ad: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
