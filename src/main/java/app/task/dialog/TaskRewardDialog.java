/*
 * Shows reward amounts from the TaskViewModel and sets up its home_btn_ad button for each
 * AmountData, based on rewardAdditionType. onActivityCreated gets the view model from the
 * activity's ViewModelProvider and starts observing its amount data. Each emitted value goes to
 * showReward, and onDismiss resets the amount data to null. Views looked up by id are cached in
 * viewCache2 until onDestroyView clears it.
 */
package app.task.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.RewardDialog;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.task.TaskViewModel;
import app.lifecycle.LiveDataKt;

import com.callenia.module.home.task.AmountData;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskRewardDialog extends RewardDialog {

    /**
     * Assigned in onActivityCreated. Reads should go through getTaskViewModel, which throws while
     * this is still null.
     */
    public TaskViewModel taskViewModel;

    /**
     * Maps a view id to the view found under this fragment's root view. findCachedViewById creates
     * it on first use.
     */
    public HashMap viewCache2;

    // Fails if the view model has not been assigned yet.
    public static final TaskViewModel getTaskViewModel(TaskRewardDialog dialog) {
        TaskViewModel taskViewModel = dialog.taskViewModel;
        if (taskViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskViewModel");
        }
        return taskViewModel;
    }

    public static final void setTaskViewModel(TaskRewardDialog dialog, TaskViewModel taskViewModel) {
        dialog.taskViewModel = taskViewModel;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showReward(@NotNull final AmountData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The superclass handling runs before the type-specific changes to the button below.
        super.showReward(data);
        Integer rewardAdditionType = data.getRewardAdditionType();
        // -1 dismisses at once. 0, 1 and 2 each set a new image and click action on home_btn_ad. A
        // null or any other value leaves the button untouched here.
        if (rewardAdditionType != null && rewardAdditionType.intValue() == -1) {
            dismiss();
        } else if (rewardAdditionType != null && rewardAdditionType.intValue() == 0) {
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setImageResource(R.drawable.receive);
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // With type 0 the button only closes the dialog.
                    TaskRewardDialog.this.dismiss();
                }
            });
        } else if (rewardAdditionType != null && rewardAdditionType.intValue() == 1) {
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setImageResource(R.drawable.adv_once_more);
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // With type 1 a click starts the video ad and passes a callback that claims
                    // the reward.
                    FragmentActivity requireActivity = TaskRewardDialog.this.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                    // Called with the result of the video ad.
                    final class RewardWithAdCallback extends Lambda implements Function1 {
                        public final void onReward(@NotNull String it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            // The string from the video ad goes to rewardWithAd unchanged.
                            TaskRewardDialog.getTaskViewModel(TaskRewardDialog.this).rewardWithAd(it);
                        }

                        @Override
                        public Object invoke(Object o) {
                            onReward((String) o);
                            return Unit.INSTANCE;
                        }

                        public RewardWithAdCallback() {
                            super(1);
                        }
                    }
                    // null is the default of the second parameter (errorBack).
                    HomeNavigatorKt.toVideo(requireActivity, null, new RewardWithAdCallback());
                }
            });
        } else if (rewardAdditionType != null && rewardAdditionType.intValue() == 2) {
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setImageResource(R.drawable.share_receive);
            ((ImageView) findCachedViewById(R.id.home_btn_ad)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FragmentActivity requireActivity = TaskRewardDialog.this.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                    // With type 2 a single click opens sharing, records the share, and then claims
                    // the reward at once. It passes an empty string where the video path passes
                    // the ad result.
                    HomeNavigatorKt.toShare(requireActivity);
                    TaskRewardDialog.getTaskViewModel(TaskRewardDialog.this).share();
                    TaskRewardDialog.getTaskViewModel(TaskRewardDialog.this).rewardWithAd("");
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the activity, so other fragments of that activity share this
        // instance. This must run before any getTaskViewModel call.
        this.taskViewModel = new ViewModelProvider(requireActivity()).get(TaskViewModel.class);
        // Shows each new amount as it arrives.
        final class AmountDataObserver extends Lambda implements Function1 {
            public final void onAmountData(@NotNull AmountData it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TaskRewardDialog.this.showReward(it);
            }

            @Override
            public Object invoke(Object o) {
                onAmountData((AmountData) o);
                return Unit.INSTANCE;
            }

            public AmountDataObserver() {
                super(1);
            }
        }
        // observeFragment uses this fragment as the lifecycle owner for the observer.
        LiveDataKt.observeFragment(getTaskViewModel(this).getAmountData(), this, new AmountDataObserver());
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        super.onDismiss(dialog);
        // Resets the shared amount data on every dismiss, including the dismiss() that showReward
        // calls for type -1.
        getTaskViewModel(this).getAmountData().setValue(null);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedViewById(int i) {
        // On a cache hit the cached view is returned. If the fragment has no root view, null is
        // returned and nothing is cached. Otherwise the findViewById result is stored; a stored
        // null reads back as a miss, so the next call searches again.
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache2.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared once the view is gone, so a recreated view never receives views
        // from the old hierarchy.
        clearViewCache();
    }
}
