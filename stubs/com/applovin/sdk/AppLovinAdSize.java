// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): the kinds of ad.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
