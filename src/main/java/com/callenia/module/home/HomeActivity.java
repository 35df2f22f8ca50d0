/*
 * Hosts the home screen: three tab fragments tagged "home", "game" and "my" share one container,
 * and the bottom navigation switches between them by hiding all fragments and showing one. Tab
 * selection also sets fullscreen mode and background music, which plays only on the task tab,
 * stops on pause and restarts on resume when that tab is still selected. A HomeViewModel pushes
 * amount updates that open an amount dialog and store the new amount, and coin-ad results are
 * passed back to it. onCreate sets up the view model, then the listener, then adds the fragments
 * before showing the task tab.
 */
package com.callenia.module.home;

import app.common2.ScreenUtils;
import app.home.HomeNavigatorKt;
import app.home.HomeViewModel;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.home.game.GameFragment;
import app.home.my.MyFragment;
import app.home.task.TaskFragment;

import core.ad.sdk.config.settings.AdSettings;
import app.dialog.AmountSvgaDialogKt;
import app.lifecycle.LiveDataKt;
import app.common.SoundManager;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.callenia.module.home.task.AmountData;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

@Keep
public final class HomeActivity extends BaseActivity {
    /**
     * Lazily created map from view id to the View found for it, filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public HomeViewModel viewModel;

    private final void initFragment() {
        Fragment fragment = null;
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // Each tab is added only if no fragment with its tag exists, so when the fragment manager
        // has restored them after re-creation no duplicates are added.
        if (this.getSupportFragmentManager().findFragmentByTag("home") == null) {
            fragment = (TaskFragment.Companion.newInstance());
            ft.add(R.id.frameLayouts, fragment, "home");
        }

        if (this.getSupportFragmentManager().findFragmentByTag("game") == null) {
            fragment = (GameFragment.Companion.newInstance());
            ft.add(R.id.frameLayouts, fragment, "game");
        }

        if (this.getSupportFragmentManager().findFragmentByTag("my") == null) {
            fragment = (MyFragment.Companion.newInstance());
            ft.add(R.id.frameLayouts, fragment, "my");
        }

        // Committed synchronously so showHome, called right after in onCreate, can already find
        // the fragments by tag.
        ft.commitNowAllowingStateLoss();
    }

    private final void initView() {
        BottomNavigationView bottom_navigation = (BottomNavigationView) this._$_findCachedViewById(R.id.bottom_navigation);
        // A null tint list keeps the menu icons' own colours instead of tinting them.
        bottom_navigation.setItemIconTintList(null);
        ((BottomNavigationView) this._$_findCachedViewById(R.id.bottom_navigation)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() { // 监听底部tab点击
            @Override
            public final boolean onNavigationItemSelected(@NotNull MenuItem it) {
                // 如果有奖励或签到的弹窗正在显示，直接return，不允许切换到其他fragment
                if (getSupportFragmentManager().findFragmentByTag("RewardDialog") != null || getSupportFragmentManager().findFragmentByTag("SignDialog") != null) {
                    // Returning false leaves the previous item selected, so the tab does not
                    // change while either dialog is present.
                    return false;
                }

                AppCompatImageView game_btn = (AppCompatImageView) _$_findCachedViewById(R.id.game_btn);
                // The separate game button is marked selected only while the game tab is chosen.
                game_btn.setSelected(it.getItemId() == R.id.page_game);
                int itemId = it.getItemId();
                if (itemId == R.id.page_game) {
                    showHome("game");
                    closeBg();
                    // The game and my tabs run fullscreen without music; only the task tab below
                    // leaves fullscreen and plays music.
                    ScreenUtils.setFullScreen(HomeActivity.this, true);
                } else if (itemId == R.id.page_task) {
                    showHome("home");
                    playBg();
                    ScreenUtils.setFullScreen(HomeActivity.this, false);
                } else if (itemId == R.id.page_my) {
                    showHome("my");
                    closeBg();
                    ScreenUtils.setFullScreen(HomeActivity.this, true);
                }

                return true;
            }
        });
    }

    private final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewModelBase(viewModel);

        LiveDataKt.observeActivity(viewModel.getAmountData(), this, (Function1) (new Function1() {
            // Untyped bridge for the Kotlin Function1 interface: casts the value to AmountData,
            // handles it, and returns Unit.
            public Object invoke(Object o) {
                invoke((AmountData) o);
                return Unit.INSTANCE;
            }

            /**
             * 显示金额弹窗并更新金额
             */
            public final void invoke(@NotNull AmountData it) {
                AmountSvgaDialogKt.showAmountSvgaDialog(HomeActivity.this, it);
                viewModel.setAmount(it.getAmount());
            }
        }));
    }

    private final void playBg() {
        // Music calls are skipped below Lollipop, so no background music plays on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundManager.INSTANCE.startBmg();
        }
    }

    private final void closeBg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundManager.INSTANCE.stopBmg();
        }
    }

    private final void showHome(String name) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(name);
        // An unknown tag leaves every fragment as it is.
        if (fragment != null) {
            // 显示某个fragment，其他隐藏
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Every fragment the manager holds is hidden, not only the three tabs, before the
            // chosen one is shown.
            for (Fragment it : fragmentManager.getFragments()) {
                ft.hide(it);
            }

            ft.show(fragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    public final int getNavigationSelectItemId() {
        BottomNavigationView bottom_navigation = (BottomNavigationView) this._$_findCachedViewById(R.id.bottom_navigation);
        return bottom_navigation.getSelectedItemId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts out of fullscreen to match the task tab shown at the end of onCreate.
        ScreenUtils.setFullScreen(this, false);
        this.setContentView(R.layout.activity_home);
        this.initViewModel();
        this.initView();
        this.initFragment();
        this.showHome("home");
        AdSettings.config.setEnabled(true);
        checkVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops on every pause whichever tab is selected.
        closeBg();
    }

    @Override
    public void onResume() {
        super.onResume();
        BottomNavigationView bottom_navigation = (BottomNavigationView) this._$_findCachedViewById(R.id.bottom_navigation);
        // Only the task tab resumes music, so the game and my tabs stay silent after returning.
        if (bottom_navigation.getSelectedItemId() == R.id.page_task) {
            this.playBg();
        }

    }

    public final void setNavigation(@IdRes int id) {
        BottomNavigationView bottom_navigation = (BottomNavigationView) this._$_findCachedViewById(R.id.bottom_navigation);
        // Selecting an item this way runs the same listener as a tap, so fragments, fullscreen and
        // music switch too, and the change is refused while a reward or sign dialog is showing.
        bottom_navigation.setSelectedItemId(id);
    }

    public final void showAdCoin() {
        HomeNavigatorKt.showCoinAd(this, (String) null, (Function1) (new Function1() {
            public Object invoke(Object o) {
                invoke((String) o);
                return Unit.INSTANCE;
            }

            /**
             * 广告回调结果交给ViewModel处理
             */
            public final void invoke(@NotNull String it) {
                // The ad result string is handed to the view model unchanged.
                viewModel.fetchCoinAd(it);
            }
        }), 1, (Object) null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            // After clearing, the next lookups query the view hierarchy again.
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            // A missing view is stored as null, so later lookups for that id call findViewById
            // again.
            view = this.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
