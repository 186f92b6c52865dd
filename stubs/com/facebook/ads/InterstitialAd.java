// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a full-screen ad whose load
// reports as a served ad would and whose show says in the log what it shows.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd( Context context, String placementId ) {
        this.placementId = placementId;
    }

    public void setAdListener( InterstitialAdListener listener ) {
        this.listener = listener;
    }

    /**
     * Loaded at once here; the SDK fetches over the network.
     */
    public void loadAd() {
        listener.onAdLoaded( this );
    }

    public void show() {
        Log.i( "FacebookAds", "interstitial " + placementId + " shown" );
        listener.onInterstitialDisplayed( this );
    }

    public void destroy() {
    }
}
