/*
 * Dialog that lists daily tasks in a four-column grid and shows the current day's task with an
 * action button and a tip button. It takes GameHomeViewModel from the hosting activity, observes
 * its taskDay data and calls loadSign. Each emission updates the adapter and rebinds the current
 * task's buttons. Both buttons go through handleTaskAction, which by button state requests a
 * reward, navigates to a route, or opens a video whose result finishes the task. The viewModel
 * field is set before the observer that binds any task is registered, so button clicks always find
 * it assigned.
 */
package app.home.task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.LiveDataKt;

import app.common2.AppInfoKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.game.vm.GameHomeViewModel;

import com.callenia.module.home.Task;
import com.callenia.module.home.game.vm.TaskDayData;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskDialog extends DialogFragment {
    /**
     * Shared with the grid, and the observer updates its current day and list.
     */
    public final TaskDayAdapter adapter = new TaskDayAdapter();
    public GameHomeViewModel viewModel;
    public HashMap _$_findViewCache;

    @SuppressLint({"SetTextI18n"})
    private final void bindTask(Task task) {
        Button button = (Button) _$_findCachedViewById(R.id.home_new_tip_btn);
        button.setText(task.getButtonTitle());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppInfoKt.dpToPx(26));
        gradientDrawable.setColor(Color.parseColor(task.getButtonColor()));
        // Below API 21 RippleDrawable is unavailable, so the button keeps its layout background
        // there.
        if (Build.VERSION.SDK_INT >= 21) {
            Button button2 = (Button) _$_findCachedViewById(R.id.home_new_tip_btn);
            button2.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.GRAY), gradientDrawable, null));
        }
        // After the state-specific styling, both buttons get new listeners, so they act on the
        // most recently bound task.
        Integer listState = task.getListState();
        // State 2 shows the claimed look with the tip button hidden, and state 4 shows the
        // ready-to-open look. Every other state, including null, shows the in-progress look with a
        // count. For example, describe "Watch ads" with 1 done of 3 gives "Watch ads (1/3)".
        if (listState != null && listState.intValue() == 2) {
            Button button3 = (Button) _$_findCachedViewById(R.id.home_new_btn);
            button3.setText("明日再来");
            Button button4 = (Button) _$_findCachedViewById(R.id.home_new_tip_btn);
            ViewUtils.hide(button4);
            ((Button) _$_findCachedViewById(R.id.home_new_btn)).setBackgroundResource(R.drawable.home_radius_gray);
            TextView textView = (TextView) _$_findCachedViewById(R.id.home_new_tip_text);
            textView.setText("今日红包已领取");
        } else if (listState == null || listState.intValue() != 4) {
            Button button5 = (Button) _$_findCachedViewById(R.id.home_new_tip_btn);
            ViewUtils.show(button5);
            Button button6 = (Button) _$_findCachedViewById(R.id.home_new_btn);
            button6.setText("做任务，拆红包");
            ((Button) _$_findCachedViewById(R.id.home_new_btn)).setBackgroundResource(R.drawable.home_green_btn);
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.home_new_tip_text);
            textView2.setText(task.getDescribe() + " (" + task.getSubFinishCont() + "/" + task.getSubCount() + ")");
        } else {
            Button button7 = (Button) _$_findCachedViewById(R.id.home_new_tip_btn);
            ViewUtils.hide(button7);
            Button button8 = (Button) _$_findCachedViewById(R.id.home_new_btn);
            button8.setText("立即拆开");
            ((Button) _$_findCachedViewById(R.id.home_new_btn)).setBackgroundResource(R.drawable.home_org_ripple_round);
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.home_new_tip_text);
            textView3.setText("完成任务，拆开红包试试手气！");
        }
        ((Button) _$_findCachedViewById(R.id.home_new_tip_btn)).setOnClickListener(v -> handleTaskAction(task));
        ((Button) _$_findCachedViewById(R.id.home_new_btn)).setOnClickListener(v -> handleTaskAction(task));
    }

    /**
     * Dispatches on the task's button state, which must be non-null because hashCode is called on
     * it. A state other than REWARD, ROUTE or VIDEO does nothing.
     */
    private final void handleTaskAction(Task task) {
        String str;
        FragmentActivity requireActivity;
        GameHomeViewModel gameHomeViewModel;
        String buttonState = task.getButtonState();
        // The hash picks a case and equals confirms the exact text, so a different string with a
        // matching hash also returns without acting.
        switch (buttonState.hashCode()) {
            case -1880997073:
                str = "REWARD";
                if (!buttonState.equals(str)) {
                    return;
                }
                gameHomeViewModel = this.viewModel;
                gameHomeViewModel.reward(task.getId());
                return;
            case 78166569:
                str = "ROUTE";
                if (!buttonState.equals(str)) {
                    return;
                }
                requireActivity = requireActivity();
                HomeNavigatorKt.toRoute(requireActivity, task.getButtonRoute());
                return;
            case 81665115:
                str = "VIDEO";
                if (!buttonState.equals(str)) {
                    return;
                }
                requireActivity = requireActivity();
                // The video screen's result string is passed with the task id to finishTask.
                HomeNavigatorKt.toVideo(requireActivity, null, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        viewModel.finishTask(task.getId(), it);
                        return Unit.INSTANCE;
                    }
                });
                return;
            default:
                return;
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a view by id from the cache or the root view and caches the result. It returns null
     * while getView() is null, so calls must come after onCreateView.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Keyed on the activity, so this dialog uses the same GameHomeViewModel instance as the
        // activity.
        ViewModel viewModel = new ViewModelProvider(requireActivity()).get(GameHomeViewModel.class);
        GameHomeViewModel gameHomeViewModel = (GameHomeViewModel) viewModel;
        this.viewModel = gameHomeViewModel;
        LiveDataKt.observeFragment(gameHomeViewModel.getTaskDay(), this, new Function1<TaskDayData, Unit>() {
            @Override
            public Unit invoke(TaskDayData it) {
                // getDay is both the highlighted position and the index of today's task, so it
                // must be within the list's bounds or get throws. The day is stored before the
                // list is handed over, because setCurrentDay alone does not rebind rows.
                adapter.setCurrentDay(it.getDay());
                adapter.setList(it.getList());
                Task task = (Task) it.getList().get(it.getDay());
                bindTask(task);
                return Unit.INSTANCE;
            }
        });
        GameHomeViewModel gameHomeViewModel2 = this.viewModel;
        // Requests the data. The dialog renders only what arrives through the taskDay observer
        // above.
        gameHomeViewModel2.loadSign();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL, themed by CustomDialogTheme, and unlike the reward dialog this
        // one stays cancelable.
        setStyle(0, R.style.CustomDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.new_list_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 21) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    window2.addFlags(Integer.MIN_VALUE);
                }
            }
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window window = dialog2.getWindow();
                if (window != null) {
                    // Color 0 is fully transparent, so the status bar shows what lies behind it.
                    window.setStatusBarColor(0);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.home_new_list);
        recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.home_new_list);
        // Four day rows per line. onViewCreated runs before onActivityCreated, so the adapter and
        // layout manager are in place before the observer delivers any data.
        recyclerView2.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        ((ImageView) _$_findCachedViewById(R.id.home_close)).setOnClickListener(v -> dismiss());
    }
}
