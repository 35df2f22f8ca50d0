/*
 * Shows the WeChat login page, whose buttons switch to the phone-code screen, start a WeChat
 * login, or open the service or privacy pages. The code returned by WeChatHelper goes to the
 * LoginViewModel shared with the host activity, and an error from that model makes the WeChat
 * button clickable again. Views are cached by id in viewCache, which onDestroyView empties so that
 * a recreated view never gets widgets from the old one.
 */
package com.callenia.module.home.login.ui.wechat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.common2.ActivityUtilsKt;
import app.common2.WeChatHelper;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.login.vm.LoginViewModel;
import common.http.ApiException;
import app.lifecycle.LiveDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class WeChatFragment extends Fragment {
    public LoginViewModel viewModel;
    public HashMap viewCache;

    /**
     * These are static accessors for viewModel; the WeChat click callback reads the model through
     * getViewModel.
     */
    public static final LoginViewModel getViewModel(WeChatFragment fragment) {
        return fragment.viewModel;
    }

    public static final void setViewModel(WeChatFragment fragment, LoginViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model comes from the activity's ViewModelProvider, so this is the same
        // LoginViewModel that LoginActivity observes for tokens.
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(LoginViewModel.class);

        // The WeChat button becomes clickable again when an error is reported.
        LiveDataKt.observeFragment(this.viewModel.getErrorLive(), this, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(@NotNull ApiException it) {
                // The lookup returns null once the fragment has no view, so an error that arrives
                // then changes nothing.
                ImageView loginWechat = (ImageView) WeChatFragment.this.findCachedViewById(R.id.login_wechat);
                if (loginWechat != null) {
                    loginWechat.setClickable(true);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.wechat_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.findCachedViewById(R.id.login_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = WeChatFragment.this.getActivity();
                if (activity != null) {
                    // The dark full-screen style is applied before navigating to the phone
                    // destination. A fragment with no activity skips the style but still
                    // navigates.
                    ActivityUtilsKt.setFullScreenDark(activity);
                }

                NavHostFragment.findNavController(WeChatFragment.this).navigate(R.id.action_navigation_wechat_to_navigation_phone);
            }
        });
        ((ImageView) this.findCachedViewById(R.id.login_wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // WeChatHelper calls back with a code string, which goes straight to
                // loginByWechat; errors come back through the errorLive observer registered in
                // onActivityCreated.
                WeChatHelper.instance.loginWithWeChat(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(@NotNull String code) {
                        WeChatFragment.getViewModel(WeChatFragment.this).loginByWechat(code);
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        ((TextView) this.findCachedViewById(R.id.service)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = WeChatFragment.this.requireActivity();
                // Both link handlers get the activity from requireActivity(), which throws if the
                // fragment is no longer attached.
                HomeNavigatorKt.toAgree(activity);
            }
        });
        ((TextView) this.findCachedViewById(R.id.privacy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = WeChatFragment.this.requireActivity();
                HomeNavigatorKt.toMdetail(activity);
            }
        });
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views looked up by id; returns null while the fragment has no view.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Nothing is cached while there is no view, so a call made after the view exists still
            // performs the lookup.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, so without this the cached widgets from the
        // old hierarchy would be returned after the view is recreated.
        this.clearViewCache();
    }
}
