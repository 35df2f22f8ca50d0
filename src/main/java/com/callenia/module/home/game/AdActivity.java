/*
 * Full-screen activity whose only job is to show a splash ad inside its splash_container view.
 * When the ad callback fires onAction, the reward listener currently held by RewardListenerHolder,
 * if there is one, is told onSuccess, and then the activity finishes. Back presses cannot close it
 * earlier. A per-id map caches view lookups so each view is searched for once.
 */
package com.callenia.module.home.game;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.callenia.plugin.ad.SplashAd;
import com.callenia.plugin.ad.ed.util.RewardListener;

import com.callenia.plugin.ad.AdCallback;
import app.ad.net.RewardListenerHolder;
import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class AdActivity extends BaseActivity {
    public HashMap cachedViews;

    // Shows a splash ad, then reports success to the pending reward listener and closes.
    private final void loadSplashAd() {
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.splash_container);
        // Throws IllegalStateException if the lookup returned null, so setContentView must already
        // have run, which onCreate ensures by inflating the layout before loadSplashAd.
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "splash_container");
        new SplashAd(this, frameLayout, new AdCallback() {
            @Override
            public void onAction() {
                RewardListener listener = RewardListenerHolder.getInstance().getListener();
                // No listener may be registered; success is then dropped silently, but the
                // activity still finishes below.
                if (listener != null) {
                    listener.onSuccess();
                }
                AdActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtilsKt.setFullScreen(this, false);
        setContentView(R.layout.ad_main_activity);
        loadSplashAd();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // An id that findViewById cannot resolve is stored as null, so its lookup is repeated on
        // every call instead of being served from the map.
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.cachedViews.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    // Back is ignored while the ad is showing.
    @Override
    public void onBackPressed() {
    }
}
