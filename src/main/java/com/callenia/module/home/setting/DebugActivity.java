/*
 * Shows a debug screen that lists the Android SDK version, the app version name and code, and the
 * contents of the web and game config files, plus a switch for the isLocalWeb preference. onCreate
 * inflates the layout before initView, because initView finds every view by id through the
 * id-keyed view cache. The switch takes its starting state from the stored preference, and the
 * shared WebSwitchListener writes later changes back.
 */
package com.callenia.module.home.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.dynamic.game.GameManager;
import app.web.WebManager;
import app.common2.ActivityUtilsKt;
import app.common2.AppInfoKt;
import app.common2.AppPrefs;
import app.common2.DeviceUtils;
import app.common2.FileUtilsKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.HashMap;

public final class DebugActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    /**
     * Builds one labelled line per item, each ending in a newline; the web and game lines hold the
     * whole text of web_config.json and game_config.json, read from the directories that each
     * manager reports.
     */
    private final String buildDebugInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder androidLine = new StringBuilder("android版本--->");
        androidLine.append(DeviceUtils.getSdkVersion());
        androidLine.append('\n');
        stringBuffer.append(androidLine.toString());
        stringBuffer.append("app版本--->" + AppInfoKt.getVersionName() + "--" + AppInfoKt.getVersionCode() + "\n");
        stringBuffer.append("web版本--->" + FileUtilsKt.readFileAsString(new File(WebManager.INSTANCE.getWebDir() + "/web_config.json")) + "\n");
        stringBuffer.append("game版本--->" + FileUtilsKt.readFileAsString(new File(GameManager.INSTANCE.getGameDir() + "/game_config.json")) + "\n");
        String result = stringBuffer.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "build.toString()");
        return result;
    }

    private final void initView() {
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(appCompatImageButton, "back");
        ActivityUtilsKt.setOnBackClick(this, appCompatImageButton);
        // A failure while building or showing the text is only printed, so the back button above
        // and the switch below are still set up.
        try {
            TextView textView = (TextView) _$_findCachedViewById(R.id.home_debug);
            Intrinsics.checkExpressionValueIsNotNull(textView, "home_debug");
            textView.setText(buildDebugInfo());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Switch webSwitch = (Switch) _$_findCachedViewById(R.id.home_web_switch);
        Intrinsics.checkExpressionValueIsNotNull(webSwitch, "home_web_switch");
        // The checked state is set before the listener is attached, so this initial sync does not
        // write the preference back.
        webSwitch.setChecked(AppPrefs.getSharedBoolean("isLocalWeb"));
        ((Switch) _$_findCachedViewById(R.id.home_web_switch)).setOnCheckedChangeListener(WebSwitchListener.instance);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtilsKt.setFullScreen(this, true);
        setContentView(R.layout.activity_debug);
        initView();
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
        // A null lookup is cached as null and is therefore retried on the next call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
