// Stand-in for the ads SDK's initialisation status (ads are not rebuilt): it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
