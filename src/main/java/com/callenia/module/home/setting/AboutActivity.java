/*
 * Shows the about screen: after the base setup it goes full screen, inflates activity_about, wires
 * the back button to the shared back handler and sizes the status_bar view to the status bar
 * height. Both view lookups go through the per-activity id-to-view cache.
 */
package com.callenia.module.home.setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
    /**
     * Maps a view id to the view found for it; the map is created on the first lookup and emptied
     * by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtilsKt.setFullScreen(this, true);
        setContentView(R.layout.activity_about);
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(appCompatImageButton, "back");
        ActivityUtilsKt.setOnBackClick(this, appCompatImageButton);
        View statusBar = _$_findCachedViewById(R.id.status_bar);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "status_bar");
        ActivityUtilsKt.fitStatusBarHeight(this, statusBar);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null from findViewById is stored too, but get still returns null for it, so a missing
        // id is searched again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
