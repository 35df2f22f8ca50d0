/*
 * Shows a friend's home page: coin and money counts, avatar, nickname, pat button and fish icon.
 * onCreate gets FriendViewModel, stores the user id from the intent, calls loadData and observes
 * the home, amount and delete-success LiveData. It starts fish animations on the container, which
 * onPause and onResume pause and restart. Taps on the pat button call patFriend, and taps on the
 * black-list button show one FriendBlackDialog. Every read of the viewModel field is checked for
 * null and throws Kotlin's uninitialized-property exception if it is unset.
 */
package com.callenia.module.home.friend;

import app.lifecycle.LiveDataKt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common2.ActivityUtilsKt;
import app.common2.AppUtils;
import app.common2.ViewUtils;
import app.dialog.AmountSvgaDialogKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.home.dialog.FriendBlackDialog;
import app.home.dialog.FriendViewModel;
import home.task.anim.HomeFishAnimators;

import com.callenia.module.home.task.AmountData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * @description 个人主页
 */
public final class FriendActivity extends BaseActivity {

    /**
     * Assigned in onCreate from ViewModelProvider; any read before that throws through Intrinsics.
     */
    public FriendViewModel viewModel;

    /**
     * Null until onCreate builds it, which is why onPause and onResume check it before use.
     */
    public HomeFishAnimators patPresenter;

    public HashMap _$_findViewCache;

    /**
     * Built through the shared factory on the first getBlackDialog call and reused for every later
     * tap.
     */
    public final Lazy blackDialogLazy = LazyKt.lazy(BlackDialogFactory.INSTANCE);

    private final FriendBlackDialog getBlackDialog() {
        return (FriendBlackDialog) blackDialogLazy.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtilsKt.setFullScreen(this, false);
        setContentView(R.layout.friend_activity);

        // Scoped to this activity, so a configuration change gets back the same FriendViewModel.
        final ViewModel v1 = new ViewModelProvider(this).get(FriendViewModel.class);
        viewModel = (FriendViewModel) v1;
        FriendViewModel friendViewModel = viewModel;
        if (friendViewModel == null) {
            // throwUninitializedPropertyAccessException always throws, so the following throw null
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModelBase(friendViewModel);

        final View status = _$_findCachedViewById(R.id.status);
        Intrinsics.checkExpressionValueIsNotNull(status, "status");
        ActivityUtilsKt.fitStatusBarHeight(this, status);

        ImageView back = (ImageView) _$_findCachedViewById(R.id.home_back);
        Intrinsics.checkExpressionValueIsNotNull(back, "home_back");
        ActivityUtilsKt.setOnBackClick(this, back);

        FriendViewModel friendViewModel2 = viewModel;
        if (friendViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The friend's id comes from the intent extra "id", or 0 if the extra is absent. It is
        // written before loadData is called.
        friendViewModel2.getUserId().setValue(getIntent().getIntExtra("id", 0));

        FriendViewModel friendViewModel3 = viewModel;
        if (friendViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        friendViewModel3.loadData();
        final FriendViewModel friendViewModel4 = viewModel;
        if (friendViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataKt.observeActivity(
                friendViewModel4.getFriendHome(),
                this,
                new Function1<FriendHome, Unit>() {

                    public final void update(@NotNull FriendHome it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        final TextView coinNum = (TextView) _$_findCachedViewById(R.id.coin_num);
                        Intrinsics.checkExpressionValueIsNotNull(coinNum, "coin_num");
                        // value1 goes to coin_num and value2 to money_num, both formatted by
                        // AppUtils.formatCount.
                        coinNum.setText(AppUtils.formatCount(it.getAmount().getValue1()));
                        final TextView moneyNum = (TextView) _$_findCachedViewById(R.id.money_num);
                        Intrinsics.checkExpressionValueIsNotNull(moneyNum, "money_num");
                        moneyNum.setText(AppUtils.formatCount(it.getAmount().getValue2()));
                        // 用户信息
                        final ImageView avatar = (ImageView) _$_findCachedViewById(R.id.avatar);
                        Intrinsics.checkExpressionValueIsNotNull(avatar, "avatar");
                        // When getUser() is null, null is passed as both the avatar URL and the
                        // nickname text.
                        ViewUtils.showCropCircle(avatar, it.getUser() != null ? it.getUser().getAvatarUrl() : null);
                        final TextView nickname = (TextView) _$_findCachedViewById(R.id.home_nickname);
                        Intrinsics.checkExpressionValueIsNotNull(nickname, "home_nickname");
                        nickname.setText(it.getUser() != null ? it.getUser().getNickName() : null);
                        final ImageView pat = (ImageView) _$_findCachedViewById(R.id.home_pat);
                        Intrinsics.checkExpressionValueIsNotNull(pat, "home_pat");
                        // The pat button is shown or hidden according to getIfPat on each update.
                        ViewUtils.setVisible(pat, it.getIfPat());

                        // With no fish tank, the fish icon is left as it was. With a tank,
                        // getFish() is read without a null check.
                        if (it.getFishTank() != null) {
                            final ImageView fishIcon = (ImageView) _$_findCachedViewById(R.id.fish_icon);
                            Intrinsics.checkExpressionValueIsNotNull(fishIcon, "fish_icon");
                            ViewUtils.showImage(fishIcon, it.getFishTank().getFish().getIcon());
                        }
                    }

                    @Override
                    public Unit invoke(FriendHome it) {
                        update(it);
                        return Unit.INSTANCE;
                    }
                });
        final FriendViewModel friendViewModel5 = viewModel;
        if (friendViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Every AmountData value opens the SVGA amount dialog on this activity.
        LiveDataKt.observeActivity(friendViewModel5.getAmountData(), this, new Function1<AmountData, Unit>() {
            public final void update(@NotNull AmountData it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                final FriendActivity friendActivity = FriendActivity.this;
                AmountSvgaDialogKt.showAmountSvgaDialog(friendActivity, it);
            }

            @Override
            public Unit invoke(AmountData it) {
                update(it);
                return Unit.INSTANCE;
            }
        });

        final FriendViewModel friendViewModel6 = viewModel;
        if (friendViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The emitted Boolean is not read: each emission shows the delete-success toast and closes
        // the activity.
        LiveDataKt.observeActivity(
                friendViewModel6.getDeleteSuccess(),
                this,
                new Function1<Boolean, Unit>() {

                    public final void update(boolean it) {
                        AppUtils.showToast("删除好友成功", FriendActivity.this);
                        finish();
                    }

                    @Override
                    public Unit invoke(Boolean it) {
                        update(it);
                        return Unit.INSTANCE;
                    }
                });

        final ConstraintLayout viewContainer = (ConstraintLayout) _$_findCachedViewById(R.id.view_container);
        Intrinsics.checkExpressionValueIsNotNull(viewContainer, "view_container");
        // The animators run on view_container. onResume follows onCreate, so startAnimations is
        // called again on the same object there.
        HomeFishAnimators homeFishAnimators = new HomeFishAnimators(viewContainer);
        patPresenter = homeFishAnimators;
        if (homeFishAnimators != null) {
            homeFishAnimators.startAnimations();
        }

        final ImageView homePat = (ImageView) _$_findCachedViewById(R.id.home_pat);
        homePat.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the field when the tap happens rather than capturing it, so the null check
                // runs on every tap.
                final FriendViewModel friendViewModel7 = viewModel;
                if (friendViewModel7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                friendViewModel7.patFriend();
            }
        });
        final ImageView blackList = (ImageView) _$_findCachedViewById(R.id.black_list);
        blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final String tag = "BlackDialog";
                // If a fragment with this tag is already in the manager, for example after a quick
                // double tap, the call is skipped. This stops the same lazily built dialog from
                // being shown twice.
                if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                    getBlackDialog().show(getSupportFragmentManager(), tag);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copied to a local before the null check, so the same reference is checked and used.
        final HomeFishAnimators homeFishAnimators = patPresenter;
        if (homeFishAnimators != null) {
            homeFishAnimators.pauseAnimations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final HomeFishAnimators homeFishAnimators = patPresenter;
        if (homeFishAnimators != null) {
            homeFishAnimators.startAnimations();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Works like the cache in BindActivity: a miss calls findViewById and stores the result, and a
     * stored null is looked up again next time.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view2 = (View) _$_findViewCache.get(i);
        if (view2 == null) {
            view2 = findViewById(i);
            _$_findViewCache.put(i, view2);
        }
        return view2;
    }
}
