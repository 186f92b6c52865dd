// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): an ad that the ad service received.
package com.applovin.sdk;

public class AppLovinAd {

    final AppLovinAdSize size;

    AppLovinAd( AppLovinAdSize size ) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "AppLovin " + size + " ad";
    }
}
