/*
 * Runs the settings screen: rows for clearing the cache, opening the personal page, the policy and
 * agreement pages, a debug page, the about page and an update check, plus switches for the Bmg and
 * Coin sounds. onCreate inflates the layout, then initViewModel starts loading the cache size and
 * observes it into the home_cache text, and then initView wires the rows and switches. The
 * SettingViewModel is built lazily on first use and is shared by the cache row and the size
 * observer. checkVersion asks a VersionViewModel to check and opens one update dialog when a
 * version arrives.
 */
package com.callenia.module.home.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.ViewModelProvider;

import com.callenia.common.dynamic.update.Version;
import com.callenia.module.home.my.personal.PersonalActivity;

import app.update.ui.UpdateDialogFragment;
import app.update.ui.VersionViewModel;
import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.activity.BaseActivity;
import app.home.api.SettingViewModel;

import app.lifecycle.LiveDataKt;
import app.common.SoundManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class SettingActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    /**
     * Holds the SettingViewModel once it is first read. Creation is deferred because a
     * ViewModelProvider for the activity cannot be built before the activity is attached to its
     * application, and that has not happened while the constructor runs.
     */
    public final Lazy viewModelLazy;

    public SettingActivity() {
        // Builds the settings view model on first access.
        final class ViewModelInitializer extends Lambda<SettingViewModel> implements Function0<SettingViewModel> {
            @Override
            @NotNull
            public final SettingViewModel invoke() {
                return new ViewModelProvider(SettingActivity.this).get(SettingViewModel.class);
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Every call returns the same instance; the initializer builds it on the first call, which
     * here happens in initViewModel during onCreate.
     */
    private final SettingViewModel getViewModel() {
        return (SettingViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Expects activity_setting to be inflated, since every row and switch is looked up by id and
     * used with no null fallback.
     */
    private final void initView() {
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(appCompatImageButton, "back");
        ActivityUtilsKt.setOnBackClick(this, appCompatImageButton);
        View statusBar = _$_findCachedViewById(R.id.status_bar);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "status_bar");
        ActivityUtilsKt.fitStatusBarHeight(this, statusBar);
        ((FrameLayout) _$_findCachedViewById(R.id.home_cache_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only asks the view model to clear the cache; the shown size changes only through
                // the cacheSize observer set up in initViewModel.
                SettingActivity.this.getViewModel().clearCache();
            }
        });
        ((FrameLayout) _$_findCachedViewById(R.id.home_center_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.startActivity(new Intent(SettingActivity.this, PersonalActivity.class));
            }
        });
        ((FrameLayout) _$_findCachedViewById(R.id.home_policy_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeNavigatorKt.toMdetail(SettingActivity.this);
            }
        });
        ((FrameLayout) _$_findCachedViewById(R.id.home_user_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeNavigatorKt.toAgree(SettingActivity.this);
            }
        });
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.home_debug_item);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "home_debug_item");
        // The debug row is visible only when ActivityUtilsKt.isDebuggable returns true; its click
        // listener is attached either way.
        ViewUtils.setVisible(frameLayout, ActivityUtilsKt.isDebuggable());
        ((FrameLayout) _$_findCachedViewById(R.id.home_debug_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeNavigatorKt.toDebug(SettingActivity.this);
            }
        });
        ((FrameLayout) _$_findCachedViewById(R.id.home_about_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeNavigatorKt.toAbout(SettingActivity.this);
            }
        });
        ((FrameLayout) _$_findCachedViewById(R.id.home_update_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.checkVersion();
            }
        });

        // Each switch is set from SoundManager's current state before its listener is attached, so
        // the initial setChecked does not call back into SoundManager.
        Switch bgSwitch = (Switch) _$_findCachedViewById(R.id.home_bg_switch);
        Intrinsics.checkExpressionValueIsNotNull(bgSwitch, "home_bg_switch");
        bgSwitch.setChecked(SoundManager.INSTANCE.isBmgEnabled());
        ((Switch) _$_findCachedViewById(R.id.home_bg_switch)).setOnCheckedChangeListener(BackgroundSwitchListener.instance);

        Switch coinSwitch = (Switch) _$_findCachedViewById(R.id.home_coin_switch);
        Intrinsics.checkExpressionValueIsNotNull(coinSwitch, "home_coin_switch");
        coinSwitch.setChecked(SoundManager.INSTANCE.isCoinEnabled());
        ((Switch) _$_findCachedViewById(R.id.home_coin_switch)).setOnCheckedChangeListener(CoinSwitchListener.instance);
    }

    /**
     * Registers this activity's view model with the base class through viewModelBase, requests a
     * cache size load, and then passes the cacheSize data, this activity and an observer to
     * observeActivity.
     */
    private final void initViewModel() {
        SettingViewModel viewModel = getViewModel();
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        viewModelBase(viewModel);
        getViewModel().loadCacheSize();
        // Shows the computed cache size in the settings list.
        final class CacheSizeObserver extends Lambda implements Function1 {
            /**
             * Writes the size string unchanged into the home_cache view, which is found through
             * the view cache on each update.
             */
            public final void onCacheSize(@NotNull String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TextView cacheView = (TextView) SettingActivity.this._$_findCachedViewById(R.id.home_cache);
                Intrinsics.checkExpressionValueIsNotNull(cacheView, "home_cache");
                cacheView.setText(it);
            }

            @Override
            public Object invoke(Object value) {
                onCacheSize((String) value);
                return Unit.INSTANCE;
            }

            public CacheSizeObserver() {
                super(1);
            }
        }
        LiveDataKt.observeActivity(getViewModel().getCacheSize(), this, new CacheSizeObserver());
    }

    @Override
    public void checkVersion() {
        // The provider returns the VersionViewModel already held for this activity, so each call
        // replaces the VersionObserver on the same live data.
        VersionViewModel versionViewModel = new ViewModelProvider(this).get(VersionViewModel.class);
        versionViewModel.check();
        // Opens the update dialog for a received version unless it is already showing.
        final class VersionObserver extends Lambda implements Function1 {
            public final void onVersion(@NotNull Version it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Checking the UpdateFragment tag keeps repeated version values, or repeated
                // checks, from opening a second UpdateDialogFragment while one is still attached.
                if (SettingActivity.this.getSupportFragmentManager().findFragmentByTag("UpdateFragment") == null) {
                    new UpdateDialogFragment().show(SettingActivity.this.getSupportFragmentManager(), "UpdateFragment");
                }
            }

            @Override
            public Object invoke(Object value) {
                onVersion((Version) value);
                return Unit.INSTANCE;
            }

            public VersionObserver() {
                super(1);
            }
        }
        // Clearing this activity's observers first leaves a single VersionObserver after repeated
        // taps, so one received version runs the dialog logic once rather than once per tap.
        versionViewModel.getVersionLiveData().removeObservers(this);
        LiveDataKt.observeActivity(versionViewModel.getVersionLiveData(), this, new VersionObserver());
        viewModelBase(versionViewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtilsKt.setFullScreen(this, true);
        setContentView(R.layout.activity_setting);
        // The view model is set up before initView, so the cache-size observer exists before the
        // clear-cache row can be tapped.
        initViewModel();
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
        // A null lookup is stored as null and is retried on the next call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
