/*
 * Requests an ad for an activity through AdRequester with the fixed identifier "15". On success
 * the data fills a FlowAdView built on the application context, and the view goes to the listener;
 * on failure only the error code is passed on.
 */
package app.ad.activity;

import android.app.Activity;

import com.callenia.plugin.ad.ed.flow.FlowAdListener;
import com.callenia.plugin.ad.ed.flow.FlowAdView;

import app.ad.AdRequester;
import app.ad.data.AdData;
import app.ad.device.AdLoadCallback;

public class ActivityAdLoader {
    public static void loadAd(Activity activity, FlowAdListener adListener) {
        // The view exists before the request starts, so on failure it is simply discarded; a null
        // listener drops both outcomes.
        FlowAdView flowAdView = new FlowAdView(activity.getApplicationContext());
        AdRequester.requestAd(activity, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdData adData) {
                flowAdView.setAdData(adData);
                if (adListener != null) adListener.onSuccess(flowAdView);
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (adListener != null) adListener.onNoAD(errorCode);
            }
        }, "15");
    }
}
