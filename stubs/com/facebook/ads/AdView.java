// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner is a plain grey
// view of the banner's height that shows where the ad goes; a load reports as a served ad would.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView( Context context, String placementId, AdSize adSize ) {
        super( context );
        this.placementId = placementId;
        setBackgroundColor( Color.LTGRAY );
        setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density) ) );
    }

    public void setAdListener( AdListener listener ) {
        this.listener = listener;
    }

    /**
     * Reports loaded at once, with no network, unlike the SDK.
     */
    public void loadAd() {
        Log.i( "FacebookAds", "banner " + placementId + " shown" );
        listener.onAdLoaded( this );
    }

    public void destroy() {
    }
}
