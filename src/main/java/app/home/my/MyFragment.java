/*
 * Drives the "mine" tab of the home screen. onCreateView inflates the layout, onViewCreated wires
 * listeners, adapters and grids, and onActivityCreated obtains a fragment-scoped MyViewModel and
 * an activity-scoped HomeViewModel before subscribing to their LiveData. onResume and
 * swipe-to-refresh both call loadMy, whose results reach the header, link lists, amount grid and
 * VIP card through those observers. The profile observer writes an Amount into the shared
 * HomeViewModel, and a second observer reads it back into the amount grid. Views are looked up
 * through a per-view cache that is emptied when the view is destroyed.
 */
package app.home.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callenia.module.home.Amount;
import com.callenia.module.home.my.AllProgress;
import com.callenia.module.home.my.CurrentProgress;
import com.callenia.module.home.my.MyLink;
import com.callenia.module.home.my.personal.PersonalActivity;
import com.callenia.plugin.ad.flow.FlowUtils;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.HomeViewModel;
import app.lifecycle.LiveDataKt;
import app.vip.card.VipCard;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MyFragment extends Fragment {
    /**
     * Built through the marker constructor, which only delegates to the no-argument one.
     */
    public static final Factory factory = new Factory(null);
    /** The name the home screen creates its tabs under (TaskFragment.Companion.newInstance() and so on). */
    public static final Factory Companion = factory;

    /**
     * Shows the Amount read from the shared HomeViewModel, in a two-column grid.
     */
    public final MyAmountAdapter amountAdapter = new MyAmountAdapter();

    /**
     * Holds the primary links, laid out as a two-column grid in recycler_btn.
     */
    public final MyLinkAdapter btnAdapter = new MyLinkAdapter();

    /**
     * Holds the secondary links, laid out as a vertical list in recycler_item.
     */
    public final MyItemAdapter itemAdapter = new MyItemAdapter();
    /**
     * Assigned in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException through the Intrinsics checks.
     */
    public MyViewModel viewModel;
    public HomeViewModel homeViewModel;
    /**
     * Maps view ids to views found under the current root. It is created lazily by findCachedView
     * and emptied in onDestroyView.
     */
    public HashMap viewCache;
    // Greyscale paint for the VIP card while the user has no grade yet
    public final Paint grayPaint;

    public MyFragment() {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 strips all colour, so anything drawn through this paint comes out
        // greyscale.
        matrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        this.grayPaint = paint;
    }

    @SuppressLint({"SetTextI18n"})
    private final void observeViewModels() {
        // Each LiveData is reached through a fresh null check of the field, so this method must
        // run only after onActivityCreated has assigned viewModel and homeViewModel.
        MyViewModel myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The loading flag drives the pull-to-refresh spinner, so both onResume and a manual swipe
        // show it while loadMy is running.
        LiveDataKt.observeFragment(myViewModel.getLoading(), (Fragment)this, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean value) {
                SwipeRefreshLayout refresh = (SwipeRefreshLayout)MyFragment.this.findCachedView(R.id.refresh);
                if (refresh != null) {
                    refresh.setRefreshing(value);
                }

                return Unit.INSTANCE;
            }
        });
        myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveDataKt.observeFragment(myViewModel.getProgress(), (Fragment)this, new Function1<CurrentProgress, Unit>() {
            @Override
            public Unit invoke(CurrentProgress it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ImageView avatar = (ImageView)MyFragment.this.findCachedView(R.id.avatar);
                if (avatar != null) {
                    ViewUtils.showCropCircle(avatar, it.getAvatar_url());
                }

                TextView userName = (TextView)MyFragment.this.findCachedView(R.id.userName);
                if (userName != null) {
                    userName.setText((CharSequence)it.getNick_name());
                }

                ImageView gender = (ImageView)MyFragment.this.findCachedView(R.id.gender);
                if (gender != null) {
                    // Gender 0 hides the icon, 1 shows it unselected, and any other value shows it
                    // selected.
                    gender.setSelected(it.getGender() != 1);
                }

                gender = (ImageView)MyFragment.this.findCachedView(R.id.gender);
                if (gender != null) {
                    ViewUtils.setVisible(gender, it.getGender() != 0);
                }

                TextView infoView = (TextView)MyFragment.this.findCachedView(R.id.age_place);
                // Unlike the views above, age_place and introduce are not null-checked, so a
                // missing view throws here instead of being skipped.
                Intrinsics.checkNotNullExpressionValue(infoView, "age_place");
                infoView.setText((CharSequence)(it.getAge() + "岁"));
                // An empty introduction leaves whatever text the view already holds.
                boolean hasIntroduce = it.getIntroduce().length() > 0;
                if (hasIntroduce) {
                    infoView = (TextView)MyFragment.this.findCachedView(R.id.introduce);
                    Intrinsics.checkNotNullExpressionValue(infoView, "introduce");
                    infoView.setText((CharSequence)it.getIntroduce());
                }

                // Packs the five profile values into an Amount for the activity-wide
                // HomeViewModel. The amount observer below then hands it to amountAdapter, and any
                // other observer of the same HomeViewModel receives it too.
                MyFragment.this.homeViewModel.setAmount(new Amount(it.getValue1(), it.getValue2(), it.getValue3(), it.getValue4(), it.getValue5()));
                return Unit.INSTANCE;
            }
        });
        HomeViewModel homeModel = this.homeViewModel;
        if (homeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeViewModel");
        }

        LiveDataKt.observeFragment(homeModel.getAmount(), (Fragment)this, new Function1<Amount, Unit>() {
            @Override
            public Unit invoke(Amount it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MyFragment.this.amountAdapter.setAmount(it);
                return Unit.INSTANCE;
            }
        });
        myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveDataKt.observeFragment(myViewModel.getPrimaryLinks(), (Fragment)this, new Function1<List<MyLink>, Unit>() {
            @Override
            public Unit invoke(List<MyLink> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MyFragment.this.btnAdapter.replaceItems(it);
                return Unit.INSTANCE;
            }
        });
        myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveDataKt.observeFragment(myViewModel.getSecondaryLinks(), (Fragment)this, new Function1<List<MyLink>, Unit>() {
            @Override
            public Unit invoke(List<MyLink> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MyFragment.this.itemAdapter.replaceItems(it);
                return Unit.INSTANCE;
            }
        });
        myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveDataKt.observeFragment(myViewModel.getProgressSummary(), (Fragment)this, new Function1<VipCard, Unit>() {
            @Override
            public Unit invoke(VipCard it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MyFragment.this.updateVipCard(it);
                return Unit.INSTANCE;
            }
        });
    }

    @SuppressLint({"SetTextI18n"})
    private final void updateVipCard(VipCard it) {
        // Grade 0 renders the whole card through a hardware layer using grayPaint, so it appears
        // greyscale. Any higher grade drops the layer and draws it in colour.
        if (it.getCurrentGrade() == 0) {
            ((ConstraintLayout)this.findCachedView(R.id.home_vip_card)).setLayerType(View.LAYER_TYPE_HARDWARE, this.grayPaint);
        } else {
            ((ConstraintLayout)this.findCachedView(R.id.home_vip_card)).setLayerType(View.LAYER_TYPE_NONE, null);
        }

        TextView textView = (TextView)this.findCachedView(R.id.home_vip_icon);
        Intrinsics.checkNotNullExpressionValue(textView, "home_vip_icon");
        textView.setText((CharSequence)String.valueOf(it.getCurrentGrade()));
        textView = (TextView)this.findCachedView(R.id.home_star_num);
        Intrinsics.checkNotNullExpressionValue(textView, "home_star_num");
        textView.setText((CharSequence)String.valueOf(it.getCurrentValue()));
        // Four grade labels and four value labels match the four visible grades. The three bars
        // sit between them, so bar i spans from grade i to grade i+1.
        ArrayList<TextView> gradleList = CollectionsKt.arrayListOf(new TextView[]{(TextView)this.findCachedView(R.id.home_vip_gradle_1), (TextView)this.findCachedView(R.id.home_vip_gradle_2), (TextView)this.findCachedView(R.id.home_vip_gradle_3), (TextView)this.findCachedView(R.id.home_vip_gradle_4)});
        ArrayList<TextView> textList = CollectionsKt.arrayListOf(new TextView[]{(TextView)this.findCachedView(R.id.home_my_num_1), (TextView)this.findCachedView(R.id.home_my_num_2), (TextView)this.findCachedView(R.id.home_my_num_3), (TextView)this.findCachedView(R.id.home_my_num_4)});
        ArrayList<ProgressBar> proList = CollectionsKt.arrayListOf(new ProgressBar[]{(ProgressBar)this.findCachedView(R.id.gradle_1), (ProgressBar)this.findCachedView(R.id.gradle_2), (ProgressBar)this.findCachedView(R.id.gradle_3)});
        int num = it.getAllProgress().size();
        int grade = it.getCurrentGrade();
        // With fewer than four grades the method returns here, leaving the grade rows, dividend
        // text and reward text as they were.
        if (num < 4) {
            return;
        }

        // Four grades starting at the current one, or the last four when too close to the end
        List visibleProgress;
        // With 6 grades and current grade 1, 6 - 1 = 5 > 4 gives subList(1, 5). With grade 3, 6 -
        // 3 = 3 gives subList(2, 6), the last four.
        if (num - grade > 4) {
            visibleProgress = it.getAllProgress().subList(grade, grade + 4);
        } else {
            visibleProgress = it.getAllProgress().subList(num - 4, num);
        }

        int nextIndex = 0;

        Iterator iterator = visibleProgress.iterator();

        while(iterator.hasNext()) {
            Object item;
            int index = nextIndex++;
            item = iterator.next();
            // Only trips if the counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            AllProgress progress = (AllProgress)item;
            TextView gradeView = gradleList.get(index);
            Intrinsics.checkNotNullExpressionValue(gradeView, "gradleList[index]");
            gradeView.setText((CharSequence)("V" + progress.getTarget_grade()));
            gradeView = textList.get(index);
            Intrinsics.checkNotNullExpressionValue(gradeView, "textList[index]");
            gradeView.setText((CharSequence)String.valueOf(progress.getTarget_value3()));
            // The first visible grade only gets its texts. Each later grade also sets the bar
            // leading into it from the previous grade.
            if (index > 0) {
                // A reached grade fills its bar, enables its label and turns its value red.
                if (it.getCurrentGrade() >= progress.getTarget_grade()) {
                    ProgressBar progressBar = proList.get(index - 1);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "proList[index - 1]");
                    progressBar.setProgress(100);
                    gradeView = gradleList.get(index);
                    Intrinsics.checkNotNullExpressionValue(gradeView, "gradleList[index]");
                    gradeView.setEnabled(true);
                    gradeView = textList.get(index);
                    gradeView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.home_red));
                } else if (it.getCurrentGrade() == progress.getTarget_grade() - 1) {
                    gradeView = gradleList.get(index);
                    Intrinsics.checkNotNullExpressionValue(gradeView, "gradleList[index]");
                    gradeView.setEnabled(false);
                    gradeView = textList.get(index);
                    gradeView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.home_text));
                    ProgressBar progressBar = proList.get(index - 1);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "proList[index - 1]");
                    // A target of 200 with a current value of 50 gives 50 / 200 * 100 = 25, the
                    // share reached. A target of 0 makes the division non-finite; the int cast then yields 0,
                    // Integer.MIN_VALUE or Integer.MAX_VALUE, which setProgress clamps into range.
                    progressBar.setProgress((int)((float)it.getCurrentValue() / (float)progress.getTarget_value3() * 100.0F));
                } else {
                    // Grades beyond the next one get an empty bar and a disabled label.
                    ProgressBar progressBar = proList.get(index - 1);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "proList[index - 1]");
                    progressBar.setProgress(0);
                    gradeView = gradleList.get(index);
                    Intrinsics.checkNotNullExpressionValue(gradeView, "gradleList[index]");
                    gradeView.setEnabled(false);
                }
            }
        }

        TextView proportionView = (TextView)this.findCachedView(R.id.my_money_proportion);
        Intrinsics.checkNotNullExpressionValue(proportionView, "my_money_proportion");
        // The percentage is divided by 100 before it is inserted in the red, enlarged span, and
        // the current introduction text follows it.
        proportionView.setText((CharSequence)HtmlCompat.fromHtml("我的分红比例：<font color='#E04156' size='large'>" + it.getCurrentPercentage() / 100 + "%</font>" + it.getCurrentIntro(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // A count of 3 gives "星钻奖励(有3项可领)". A count of 0 or less adds nothing.
        String money = it.getCount() > 0 ? "(有" + it.getCount() + "项可领)" : "";
        String rewardText = "星钻奖励" + money;
        TextView rewardView = (TextView)this.findCachedView(R.id.home_money_reward);
        Intrinsics.checkNotNullExpressionValue(rewardView, "home_money_reward");
        rewardView.setText((CharSequence)rewardText);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the MyViewModel survives configuration changes while the
        // fragment does.
        ViewModel model = (new ViewModelProvider((Fragment)this)).get(MyViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this)[MyViewModel::class.java]");
        this.viewModel = (MyViewModel)model;
        // Scoped to the activity, so every fragment of that activity gets the same HomeViewModel
        // and shares its amount.
        ViewModel homeModel = (new ViewModelProvider(this.requireActivity())).get(HomeViewModel.class);
        Intrinsics.checkNotNullExpressionValue(homeModel, "ViewModelProvider(requir…omeViewModel::class.java]");
        this.homeViewModel = (HomeViewModel)homeModel;
        // Subscribing comes last because observeViewModels needs both fields set.
        this.observeViewModels();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.my_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the tab becomes visible, not only on first creation.
        MyViewModel myViewModel = this.viewModel;
        if (myViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        myViewModel.loadMy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity act = this.getActivity();
        // The status view is fitted only while an activity is attached.
        if (act != null) {
            View statusView = this.findCachedView(R.id.status);
            Intrinsics.checkNotNullExpressionValue(statusView, "status");
            ActivityUtilsKt.fitStatusBarHeight(act, statusView);
        }

        SwipeRefreshLayout refresh = (SwipeRefreshLayout)this.findCachedView(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Reads viewModel at refresh time; it is set by then because onActivityCreated
                // follows onViewCreated.
                MyFragment.this.viewModel.loadMy();
            }
        });
        TextView personalCenter = (TextView)this.findCachedView(R.id.personal_center);
        personalCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MyFragment.this.startActivity(new Intent(MyFragment.this.getActivity(), PersonalActivity.class));
            }
        });
        RecyclerView recyclerViewBtn = (RecyclerView)this.findCachedView(R.id.recycler_btn);
        recyclerViewBtn.setAdapter(this.btnAdapter);
        // Two columns for the primary links, against the single column used for recycler_item.
        recyclerViewBtn.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        RecyclerView recyclerViewItem = (RecyclerView)this.findCachedView(R.id.recycler_item);
        recyclerViewItem.setAdapter(this.itemAdapter);
        recyclerViewItem.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        ConstraintLayout vipCard = (ConstraintLayout)this.findCachedView(R.id.home_vip_card);
        // The VIP card and the VIP item row open the same money screen.
        vipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = MyFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                HomeNavigatorKt.toMoney(activity);
            }
        });
        LinearLayout vipItem = (LinearLayout)this.findCachedView(R.id.home_vip_item);
        vipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = MyFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                HomeNavigatorKt.toMoney(activity);
            }
        });
        // Fills flow_container with a flow ad through FlowUtils.
        FlowUtils.INSTANCE.showFlowAd((FrameLayout)this.findCachedView(R.id.flow_container));
        RecyclerView amountList = (RecyclerView)this.findCachedView(R.id.amount_list);
        Intrinsics.checkNotNullExpressionValue(amountList, "amount_list");
        amountList.setAdapter(this.amountAdapter);
        amountList = (RecyclerView)this.findCachedView(R.id.amount_list);
        Intrinsics.checkNotNullExpressionValue(amountList, "amount_list");
        amountList.setLayoutManager(new GridLayoutManager(this.requireActivity(), 2));
    }

    /**
     * Dropping the cached views lets the next view hierarchy be looked up afresh instead of
     * returning views from a destroyed layout.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's root by id, caching the result
    public View findCachedView(int viewId) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss, including an id cached earlier as null, falls through to a fresh findViewById.
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView returns or after the view is destroyed there is no root, so the
            // lookup yields null and caches nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the next onCreateView starts with an empty cache.
        this.clearViewCache();
    }

    /**
     * Provides the calls used to create the tab. create and newInstance both return a new fragment
     * with no arguments.
     */
    public static final class Factory {
        @NonNull
        public final MyFragment create() {
            return new MyFragment();
        }

        @NonNull
        public final MyFragment newInstance() {
            return create();
        }

        public Factory() {
        }

        /**
         * The marker is ignored; this constructor exists only so the static field can be
         * initialised through it.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
