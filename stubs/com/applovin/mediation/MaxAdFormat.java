// Stand-in for AppLovin MAX's MaxAdFormat (ad service, not rebuilt).
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER
}
