/*
 * Shows a user profile loaded by PersonalViewModel and opens gender, age and introduction dialogs
 * from its rows. onCreate sets the layout, then initViewModel starts a load and observes the
 * loading flag and UserCenter data, and initView wires row clicks and pull-to-refresh. Each
 * UserCenter emission goes through bindProfile, which fills every text view and registers a new
 * click handler on the phone row. The dialogs and the view model are created lazily on first use,
 * and views are found once and kept in a map keyed by id. onRestart triggers a fresh load.
 */
package com.callenia.module.home.my.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.activity.BaseActivity;
import app.home.personal.AgeDialog;
import app.home.personal.GenderDialog;
import app.home.personal.IntroduceDialog;
import app.home.personal.PersonalViewModel;
import app.lifecycle.LiveDataKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class PersonalActivity extends BaseActivity {

    /**
     * Built by AgeDialogFactory on the first getAgeDialog call; every later tap reuses that same
     * dialog instance.
     */
    public final Lazy<AgeDialog> ageDialogLazy = LazyKt.lazy(AgeDialogFactory.INSTANCE);

    public final Lazy<GenderDialog> genderDialogLazy = LazyKt.lazy(GenderDialogFactory.INSTANCE);

    public final Lazy<IntroduceDialog> introduceDialogLazy = LazyKt.lazy(IntroduceDialogFactory.INSTANCE);

    /**
     * Resolved on the first getViewModel call, which happens in onCreate through initViewModel;
     * ViewModelProvider keeps the same PersonalViewModel across configuration changes of this
     * activity.
     */
    public final Lazy<PersonalViewModel> viewModelLazy = LazyKt.lazy(new Function0<PersonalViewModel>() {
        @NotNull
        @Override
        public PersonalViewModel invoke() {
            return new ViewModelProvider(PersonalActivity.this).get(PersonalViewModel.class);
        }
    });

    private void initView() {
        AppCompatImageButton back = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        ActivityUtilsKt.setOnBackClick(this, back);
        FrameLayout home_gender_item = (FrameLayout) _$_findCachedViewById(R.id.home_gender_item);
        home_gender_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three dialogs share the tag "SelectDialog", so while any one is attached a
                // tap on another row does nothing; showNow commits at once, so a fast double tap
                // finds the tag and does not add a second copy.
                if (getSupportFragmentManager().findFragmentByTag("SelectDialog") == null) {
                    getGenderDialog().showNow(getSupportFragmentManager(), "SelectDialog");
                }
            }
        });
        FrameLayout home_age_item = (FrameLayout) _$_findCachedViewById(R.id.home_age_item);
        home_age_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().findFragmentByTag("SelectDialog") == null) {
                    getAgeDialog().showNow(getSupportFragmentManager(), "SelectDialog");
                }
            }
        });
        FrameLayout home_content_item = (FrameLayout) _$_findCachedViewById(R.id.home_content_item);
        home_content_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().findFragmentByTag("SelectDialog") == null) {
                    getIntroduceDialog().showNow(getSupportFragmentManager(), "SelectDialog");
                }
            }
        });
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) _$_findCachedViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only asks for a reload; the spinner is switched on and off by the
                // loading-state observer, not here.
                getViewModel().loadData();
            }
        });
    }

    private void initViewModel() {
        PersonalViewModel viewModel = getViewModel();
        viewModelBase(viewModel);
        getViewModel().loadData();
        // The loading flag drives the refresh spinner, so the first load from onCreate and each
        // pull-to-refresh both show it.
        LiveDataKt.observeActivity(getViewModel().getLoadingState(), this, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                SwipeRefreshLayout refresh = (SwipeRefreshLayout) _$_findCachedViewById(R.id.refresh);
                refresh.setRefreshing(aBoolean);
                return Unit.INSTANCE;
            }
        });
        // Every new UserCenter rebinds the whole screen, including the phone row's click handler.
        LiveDataKt.observeActivity(getViewModel().getUserCenter(), this, new Function1<UserCenter, Unit>() {
            @Override
            public Unit invoke(@NotNull UserCenter userCenter) {
                bindProfile(userCenter);
                return Unit.INSTANCE;
            }
        });
    }

    private void bindProfile(UserCenter userCenter) {
        TextView home_share_code = (TextView) _$_findCachedViewById(R.id.home_share_code);
        home_share_code.setText(String.valueOf(userCenter.getUnique_id()));
        ImageView home_avatar = (ImageView) _$_findCachedViewById(R.id.home_avatar);
        ViewUtils.showCropCircle(home_avatar, userCenter.getAvatar_url());
        TextView home_nickname = (TextView) _$_findCachedViewById(R.id.home_nickname);
        home_nickname.setText(userCenter.getNick_name());
        String mobile = userCenter.getMobile();
        // A null or whitespace-only mobile counts as unbound: the label shows "未绑定" and
        // phone_right is made visible; with a number present, phone_right is hidden.
        if (mobile == null || StringsKt.isBlank(mobile)) {
            TextView home_phone = (TextView) _$_findCachedViewById(R.id.home_phone);
            home_phone.setText("未绑定");
            ImageView phone_right = (ImageView) _$_findCachedViewById(R.id.phone_right);
            ViewUtils.setVisible(phone_right, true);
        } else {
            TextView home_phone = (TextView) _$_findCachedViewById(R.id.home_phone);
            home_phone.setText(userCenter.getMobile());
            ImageView phone_right = (ImageView) _$_findCachedViewById(R.id.phone_right);
            ViewUtils.setVisible(phone_right, false);
        }
        TextView home_wechat = (TextView) _$_findCachedViewById(R.id.home_wechat);
        // getWechat is a primitive boolean, so only the two branches below can run.
        boolean bool = userCenter.getWechat();
        String s;
        if (bool == true) {
            s = "已经绑定";
        } else if (bool == false) {
            s = "未绑定";
        } else {
            // unreachable: both boolean values are handled above
            throw new NoWhenBranchMatchedException();
        }
        home_wechat.setText(s);
        TextView home_gender = (TextView) _$_findCachedViewById(R.id.home_gender);
        home_gender.setText(userCenter.getGenderStr());
        TextView home_age = (TextView) _$_findCachedViewById(R.id.home_age);
        home_age.setText(userCenter.getAgeStr());
        TextView home_content = (TextView) _$_findCachedViewById(R.id.home_content);
        home_content.setText(userCenter.getIntroduce());
        LinearLayout home_phone_item = (LinearLayout) _$_findCachedViewById(R.id.home_phone_item);
        // Each bind replaces the previous listener; the new one captures this bind's mobile value,
        // so a click checks the number from the latest UserCenter, not the label text.
        home_phone_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens mobile binding only while no number is bound (the label then reads
                // "未绑定", so the mobile itself is checked). A bound number returns early.
                TextView home_phone = (TextView) _$_findCachedViewById(R.id.home_phone);
                CharSequence text = home_phone.getText();
                boolean isEmpty = mobile == null || StringsKt.isBlank(mobile);
                if (!isEmpty) {
                    return;
                }
                HomeNavigatorKt.toBindMobile(PersonalActivity.this);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle s) {
        super.onCreate(s);
        ActivityUtilsKt.setFullScreen(this, true);
        setContentView(R.layout.activity_personal);
        // initViewModel runs before initView; both only need setContentView done first, because
        // observers and listeners look up views in the inflated layout.
        initViewModel();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from binding (or any screen opened here): the profile is read again, so a newly
        // bound number shows.
        getViewModel().loadData();
    }

    /**
     * Each getter goes through its Lazy, so the first call builds the object and later calls
     * return that same instance.
     */
    private AgeDialog getAgeDialog() {
        return ageDialogLazy.getValue();
    }

    private GenderDialog getGenderDialog() {
        return genderDialogLazy.getValue();
    }

    private IntroduceDialog getIntroduceDialog() {
        return introduceDialogLazy.getValue();
    }

    private PersonalViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Raw id-to-view map keyed by boxed int ids; it stays null until the first lookup.
     */
    public HashMap cachedViews;

    @Override
    public void _$_clearFindViewByIdCache() {
        // After clearing, the next lookup of any id calls findViewById again.
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        // A miss calls findViewById and stores the result; an id absent from the layout stores
        // null, which reads as a miss again, so such ids are searched on every call.
        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }
}
