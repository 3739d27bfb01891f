// Stand-in for the ads SDK's mediation adapter (ads are not rebuilt): only the class whose extras
// an ad request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
