/*
 * Base activity for the home plugin. It applies the theme and the screen orientation before the
 * window is built, turns each ApiException into a login redirect, a toast or an update dialog, and
 * caches view lookups by id. A subclass passes its BaseViewModel to viewModelBase, so every
 * non-null error posted to that model's result reaches onError. Code 42005 leads to checkVersion,
 * which starts a check and shows UpdateDialogFragment when a Version arrives.
 */
package app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.common2.TokenStore;
import com.callenia.more.sl.R;
import app.lifecycle.BaseViewModel;
import app.lifecycle.LiveDataKt;
import app.update.ui.UpdateDialogFragment;
import app.update.ui.VersionViewModel;

import com.callenia.common.dynamic.update.Version;
import com.callenia.module.home.login.LoginActivity;

import common.http.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Method;
import java.util.HashMap;

import plugin.host.PluginActivity;

/**
 * 基类，
 * 1. 检测更新
 * 2. 统一处理错误
 */
public class BaseActivity extends PluginActivity {

    @NotNull
    @Override
    public String getPluginName() {
        // Every activity that extends this class reports itself to the PluginActivity host under
        // this fixed name, unless it overrides the method.
        return "home";
    }

    private final void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * ViewModelProvider scoped to this activity returns the same VersionViewModel on every call,
     * so repeated checks reuse one instance and one LiveData.
     */
    public void checkVersion() {
        VersionViewModel viewModel = new ViewModelProvider(this).get(VersionViewModel.class);
        viewModel.check();

        viewModel.getVersionLiveData().removeObservers(this); // one observer, however often this runs
        LiveDataKt.observeActivity(viewModel.getVersionLiveData(), this, new Function1<Version, Unit>() {
            // The tag lookup stops a second dialog from stacking when the LiveData emits again
            // while one is still showing. The emitted Version is not handed to the dialog.
            @Override
            public Unit invoke(Version version) {
                // 显示更新
                if (getSupportFragmentManager().findFragmentByTag("UpdateFragment") == null)
                    new UpdateDialogFragment().show(getSupportFragmentManager(), "UpdateFragment");
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Any failure is swallowed and the call then does nothing. This covers a null activity, a
     * missing hidden method or a blocked reflective access.
     */
    public void convertActivityFromTranslucent(@Nullable Activity activity) {
        try {
            // 通过反射调用隐藏方法 convertFromTranslucent
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and orientation are set before super.onCreate, so the window is created with
        // AppTheme applied.
        setTheme(R.style.AppTheme);

        // Android 8.0 上取消透明，其余设置竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            convertActivityFromTranslucent(this);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * The error code picks the reaction. For example, 41000 clears the stored token, opens
     * LoginActivity and finishes this activity. -200 and any unlisted code show the server's error
     * message as a short toast.
     */
    public void onError(@NotNull ApiException api) {
        switch (api.getCode()) {
            case 41000://登录失效
                TokenStore.INSTANCE.clearToken();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes this activity from the back stack, so pressing back on the
                // login screen does not return to a screen that needs the expired login.
                finish();
                break;
            case 1002://中断
                showNetOutError();
                break;
            case -200://错误
                toastMsg(api.getErrorMessage());
                break;
            case 42005://版本更新
                checkVersion();
                break;
            default:
                toastMsg(api.getErrorMessage());
                break;
        }

    }

    private final void showNetOutError() {
        toastMsg("网络连接中断，请稍后重试");
    }


    /**
     * Each call registers a new lifecycle-bound observer, so calling it twice for one model would
     * handle every error twice.
     */
    public final void viewModelBase(@NotNull BaseViewModel view) {
        view.getResult().observe(this, new Observer<ApiException>() {
            @Override
            public final void onChanged(ApiException data) {
                if (data != null) onError(data);
            }
        });
    }

    /**
     * Maps a view id to its View. It is created on the first lookup and emptied by the clear
     * method.
     */
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (null == this._$_findViewCache) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        // An id that is not found is stored as null, and the null check treats it as a miss, so it
        // is looked up again on every call.
        if (null == view) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }

}
