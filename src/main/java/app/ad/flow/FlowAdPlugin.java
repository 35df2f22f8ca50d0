package app.ad.flow;

import android.view.ViewGroup;

import com.callenia.plugin.ad.ed.flow.FlowAdListener;
import com.callenia.plugin.ad.ed.flow.FlowAdView;

/**
 * Feed ad (My tab): loads an own-engine HTML ad with FlowAdLoader and puts its FlowAdView into the
 * container, replacing what was there; the impression is reported once it is laid out. Without an
 * ad the container is left empty.
 */
public class FlowAdPlugin {

    public void showAd(final ViewGroup container) {
        FlowAdLoader.loadAd(container.getContext(), new FlowAdListener() {
            @Override
            public void onSuccess(final FlowAdView adView) {
                container.removeAllViews();
                container.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adView.post(adView::render);
            }

            @Override
            public void onNoAD(int type) {
                container.removeAllViews();
            }
        });
    }
}
