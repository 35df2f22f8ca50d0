/*
 * Hosts the login screens in a navigation host, switching the full-screen style whenever the
 * visible destination changes, and waits for a token from the activity-scoped LoginViewModel. When
 * a token arrives it is saved in TokenStore, HomeActivity is started and this activity finishes.
 * Views looked up through _$_findCachedViewById stay in viewCache until _$_clearFindViewByIdCache
 * empties it.
 */
package com.callenia.module.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.login.vm.Token;

import app.common2.ActivityUtilsKt;
import app.common2.TokenStore;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.login.vm.LoginViewModel;
import app.lifecycle.LiveDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class LoginActivity extends BaseActivity {
    public LoginViewModel viewModel;
    public HashMap viewCache;

    private final void initViewModel() {
        // The model is scoped to this activity, so a fragment that asks ViewModelProvider with
        // requireActivity(), as WeChatFragment does, gets this same instance and its LiveData.
        this.viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        this.viewModelBase(this.viewModel);

        // A received token is stored and the home screen is opened.
        LiveDataKt.observeActivity(this.viewModel.getTokenLive(), this, new Function1<Token, Unit>() {
            @Override
            public Unit invoke(@NotNull Token it) {
                // The token is saved before the launch, and finish() then drops this activity, so
                // pressing back from home does not return to login.
                TokenStore.INSTANCE.saveToken(it.getToken());
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                LoginActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_activity);
        ActivityUtilsKt.setFullScreenLight(this);
        // setContentView must have run first, because the nav host lives in login_activity.
        // Destinations without a label leave the screen mode unchanged.
        Navigation.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public final void onDestinationChanged(@NotNull NavController controller, @NotNull NavDestination destination, @Nullable Bundle bundle) {
                CharSequence label = destination.getLabel();
                if (label != null) {
                    Activity activity = LoginActivity.this;
                    // This passes true only for the destination whose label equals
                    // title_home_mobile, and false for every other labelled destination.
                    ActivityUtilsKt.setFullScreen(activity, label.equals(activity.getString(R.string.title_home_mobile)));
                }
            }
        });
        this.initViewModel();
        this.checkVersion();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views looked up by id.
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed ids. A null result from findViewById is stored too, so an id missing from
        // the layout is looked up again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
