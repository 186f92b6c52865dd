// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): a load reports to its listener as a served ad would.
package com.applovin.sdk;

public class AppLovinAdService {

    public void loadNextAd( AppLovinAdSize size, AppLovinAdLoadListener listener ) {
        // Succeeds at once here; the SDK loads over the network.
        listener.adReceived( new AppLovinAd( size ) );
    }
}
