/*
 * Reports an ad request's outcome: loaded data or an integer error code.
 */
package app.ad.device;

import app.ad.data.AdData;

public interface AdLoadCallback {
    void onAdLoaded(AdData adData);
    void onAdFailed(int errorCode);
}
