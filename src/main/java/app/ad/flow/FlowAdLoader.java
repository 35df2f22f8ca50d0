/*
 * Requests an ad through AdRequester from any Context with the fixed identifier "999999995". On
 * success a FlowAdView built on the application context receives the data and is passed to the
 * listener. On failure only the error code is forwarded, and a null listener silently drops both
 * outcomes.
 */
package app.ad.flow;

import android.content.Context;

import com.callenia.plugin.ad.ed.flow.FlowAdListener;
import com.callenia.plugin.ad.ed.flow.FlowAdView;

import app.ad.AdRequester;
import app.ad.data.AdData;
import app.ad.device.AdLoadCallback;

public class FlowAdLoader {
    public static void loadAd(Context context, FlowAdListener adListener) {
        FlowAdView flowAdView = new FlowAdView(context.getApplicationContext());
        AdRequester.requestAd(context, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdData adData) {
                flowAdView.setAdData(adData);
                if (adListener != null) adListener.onSuccess(flowAdView);
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (adListener != null) adListener.onNoAD(errorCode);
            }
        }, "999999995");
    }
}
