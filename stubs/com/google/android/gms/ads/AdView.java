// Stand-in for the ad SDK's AdView: shows nothing, never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad service is not reachable, so the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
