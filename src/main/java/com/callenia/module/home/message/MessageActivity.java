/*
 * Builds a two-tab message screen from a ViewPager, whose adapter is created lazily, and a
 * TabLayout with custom tab views for friend requests and system notices. A change in tab
 * selection restyles the tab text through applyTabTextStyle, and two listeners keep the pager page
 * and the selected tab in step. onCreate sets the full-screen mode, inflates the layout, builds
 * the tabs and wires the back button, taking views from the id cache in viewCache.
 */
package com.callenia.module.home.message;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.user.message.ApplyListFragment;
import app.message.system.SystemMessageFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class MessageActivity extends BaseActivity {
    public HashMap viewCache;
    /**
     * The adapter is created on the first getValue(), which initView triggers through
     * getPagerAdapter.
     */
    public final Lazy<FragmentStatePagerAdapter> pagerAdapterLazy = LazyKt.lazy(new PagerAdapterFactory());

    /**
     * Gives the tab listener inside initView a static route to the private styling method.
     */
    public static final void styleTab(MessageActivity activity, View tabView, boolean check) {
        activity.applyTabTextStyle(tabView, check);
    }

    // Selected tabs get larger, bold, dark text; unselected ones smaller, regular text.
    private final void applyTabTextStyle(@NotNull View tabView, boolean check) {
        if (check) {
            TextView title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setTextSize(14.0F);
            }

            title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                TextPaint paint = title.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(true);
                }
            }

            title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setTextColor(ContextCompat.getColor(this, R.color.home_text_black));
            }
        } else {
            TextView title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setTextSize(12.0F);
            }

            title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                TextPaint paint = title.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(false);
                }
            }

            title = (TextView) tabView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setTextColor(ContextCompat.getColor(this, R.color.home_text));
            }
        }
    }

    /**
     * Must run after setContentView, because every view used here comes from message_activity.
     */
    private final void initView() {
        ViewPager viewPage = (ViewPager) this._$_findCachedViewById(R.id.view_page);
        viewPage.setAdapter(this.getPagerAdapter());

        TabLayout tabLayout = (TabLayout) this._$_findCachedViewById(R.id.tab_layout);
        // Both tabs are built the same way: inflate custom_layout_text, set the title, apply the
        // style, then hide the home_tv_tab_point view.
        TabLayout.Tab applyTab = ((TabLayout) this._$_findCachedViewById(R.id.tab_layout)).newTab()
                .setCustomView(R.layout.custom_layout_text);
        View applyView = applyTab.getCustomView();
        if (applyView != null) {
            TextView title = (TextView) applyView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setText("好友申请");
            }
        }

        applyView = applyTab.getCustomView();
        if (applyView != null) {
            // The tab is styled by hand as selected because the selection listener is only added
            // further down, and TabLayout selects the first tab added without any listener seeing
            // it.
            this.applyTabTextStyle(applyView, true);
        }

        applyView = applyTab.getCustomView();
        if (applyView != null) {
            TextView point = (TextView) applyView.findViewById(R.id.home_tv_tab_point);
            if (point != null) {
                point.setVisibility(View.GONE);
            }
        }

        // Tab positions 0 and 1 must match the adapter's getItem order, where position 0 is the
        // friend request list.
        tabLayout.addTab(applyTab, 0);

        TabLayout systemTabLayout = (TabLayout) this._$_findCachedViewById(R.id.tab_layout);
        TabLayout.Tab systemTab = ((TabLayout) this._$_findCachedViewById(R.id.tab_layout)).newTab()
                .setCustomView(R.layout.custom_layout_text);
        View systemView = systemTab.getCustomView();
        if (systemView != null) {
            TextView title = (TextView) systemView.findViewById(R.id.home_tv_tab);
            if (title != null) {
                title.setText("系统通知");
            }
        }

        systemView = systemTab.getCustomView();
        if (systemView != null) {
            // This tab starts unselected to match the first tab being the initial selection.
            this.applyTabTextStyle(systemView, false);
        }

        systemView = systemTab.getCustomView();
        if (systemView != null) {
            TextView point = (TextView) systemView.findViewById(R.id.home_tv_tab_point);
            if (point != null) {
                point.setVisibility(View.GONE);
            }
        }

        systemTabLayout.addTab(systemTab, 1);

        ((TabLayout) this._$_findCachedViewById(R.id.tab_layout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(@Nullable TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(@Nullable TabLayout.Tab tab) {
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        MessageActivity.styleTab(MessageActivity.this, tabView, false);
                    }
                }
            }

            @Override
            public void onTabSelected(@Nullable TabLayout.Tab tab) {
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        MessageActivity.styleTab(MessageActivity.this, tabView, true);
                    }
                }
            }
        });
        ((ViewPager) this._$_findCachedViewById(R.id.view_page)).addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout) this._$_findCachedViewById(R.id.tab_layout)));
        ((TabLayout) this._$_findCachedViewById(R.id.tab_layout)).addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener((ViewPager) this._$_findCachedViewById(R.id.view_page)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen mode is set before the layout is inflated.
        ActivityUtilsKt.setFullScreen(this, true);
        this.setContentView(R.layout.message_activity);
        this.initView();
        AppCompatImageButton back = (AppCompatImageButton) this._$_findCachedViewById(R.id.back);
        ActivityUtilsKt.setOnBackClick(this, back);
    }

    private final FragmentStatePagerAdapter getPagerAdapter() {
        return this.pagerAdapterLazy.getValue();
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

        // A null result from findViewById is stored as well, so an id missing from the layout is
        // searched again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Builds the two-page adapter: friend requests first, system notices second.
    final class PagerAdapterFactory extends Lambda<FragmentStatePagerAdapter> implements Function0<FragmentStatePagerAdapter> {
        @Override
        @NotNull
        public final FragmentStatePagerAdapter invoke() {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment
            // resumed, while the others stop at STARTED. A state pager adapter may destroy
            // off-screen fragments and keep only their saved state.
            return new FragmentStatePagerAdapter(MessageActivity.this.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                @NotNull
                public Fragment getItem(int position) {
                    // Position 0 yields ApplyListFragment and every other position yields
                    // SystemMessageFragment; with a count of 2, that other position can only be 1.
                    return position != 0 ? SystemMessageFragment.Companion.newInstance() : ApplyListFragment.Companion.newInstance();
                }

                @Override
                public int getCount() {
                    // This count must equal the number of tabs added in initView, which is two.
                    return 2;
                }
            };
        }

        PagerAdapterFactory() {
            // The 0 passed to Lambda is the arity of invoke, which takes no arguments.
            super(0);
        }
    }
}
