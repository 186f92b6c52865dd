// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): a show says in the log what it shows.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {

    public void showAndRender( AppLovinAd ad ) {
        // Only logs here; the SDK shows the ad.
        Log.i( "AppLovin", ad + " shown" );
    }
}
