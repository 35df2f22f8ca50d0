/*
 * Shows the home task list: each row gets its button title and color, icon, title, HTML
 * description, first reward and, for timed tasks, a countdown. updateTasks swaps in a new list and
 * lets DiffUtil send the insert, remove, move and change notifications. onBindViewHolder defers to
 * the base adapter and then sets the row divider. Button taps reach the function given to
 * setClickListener, wrapped in TaskClickWrapper.
 */
package home.task.list;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.DiffUtil;

import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import app.common2.ActivityUtilsKt;
import app.common2.AppInfoKt;
import app.common2.AppUtils;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;

import com.callenia.module.home.Reward;
import com.callenia.module.home.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class TaskAdapter extends BaseListAdapter<Task> {

    /**
     * Stays null until setClickListener is called; until then button taps do nothing.
     */
    private Function1<? super Task, Unit> onTaskClick;

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder<Task> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The home_line divider shows on every row but the last: with 4 items, position 3 hides
        // it.
        ViewUtils.setVisible(holder.itemView.findViewById(R.id.home_line), getItemCount() - 1 != position);
    }

    public final void updateTasks(@NotNull final List<Task> data) {
        // The previous rows are copied before getItems() is cleared and refilled, since the diff
        // needs both the old and the new list.
        final ArrayList oldList = new ArrayList();
        oldList.addAll(getItems());
        getItems().clear();
        getItems().addAll(data);
        // DiffUtil runs synchronously on the calling thread, and the items must already be
        // replaced when the updates are dispatched, as done above.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TaskDiffCallback(oldList, data));
        result.dispatchUpdatesTo(this);
        // The divider follows the last place, so when the count changes the row that ends the
        // shorter list is bound again.
        int kept = Math.min(oldList.size(), data.size());
        // For example, going from 5 tasks to 3 rebinds position 2 so it drops its divider, and
        // going from 3 to 5 rebinds position 2 so it gains one; with kept at 0 there is no such
        // row.
        if (oldList.size() != data.size() && kept > 0) {
            notifyItemChanged(kept - 1);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(@NotNull BaseViewHolder<Task> holder, @NotNull final Task task) {
        super.bindItem(holder, task);
        Button buttonView = holder.itemView.findViewById(R.id.home_task_button);
        buttonView.setText(task.getButtonTitle());
        ViewUtils.showCropCircle(holder.itemView.findViewById(R.id.home_task_icon),
                task.getIcon());
        TextView taskTitle = holder.itemView.findViewById(R.id.home_task_title);
        taskTitle.setText(task.getTitle());
        TextView taskContent = holder.itemView.findViewById(R.id.home_task_content);
        // The description is parsed as HTML in legacy mode, so tags in it render as styling rather
        // than as text.
        taskContent.setText(HtmlCompat.fromHtml(task.getDescribe(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(AppInfoKt.dpToPx(50));
        // getButtonColor must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // any other string throws IllegalArgumentException.
        defaultDrawable.setColor(Color.parseColor(task.getButtonColor()));
        // RippleDrawable needs API 21; below that level the button keeps the background from its
        // layout.
        if (Build.VERSION.SDK_INT >= 21) {
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(Color.GRAY),
                    defaultDrawable, null);
            Button homeTaskButton = holder.itemView.findViewById(R.id.home_task_button);
            homeTaskButton.setBackground(rippleDrawable);
        }
        // Only the first reward is shown; a type of exactly value1 picks the coin icon and any
        // other type the ticket icon.
        if (!task.getReward().isEmpty()) {
            Reward reward = task.getReward().get(0);
            TextView homeTaskCoin = holder.itemView.findViewById(R.id.home_task_coin);
            homeTaskCoin.setText("+" + reward.getValue());
            if (Intrinsics.areEqual(reward.getType(), "value1")) {
                ImageView homeTaskRewardIcon = holder.itemView.findViewById(R.id.home_task_reward_icon);
                homeTaskRewardIcon.setImageResource(R.drawable.coin_small);
            } else {
                ImageView homeTaskRewardIcon = holder.itemView.findViewById(R.id.home_task_reward_icon);
                homeTaskRewardIcon.setImageResource(R.drawable.ticket_small);
            }
        } else {
            // No reward: a recycled row shows none of the previous task's.
            ((TextView) holder.itemView.findViewById(R.id.home_task_coin)).setText("");
            ((ImageView) holder.itemView.findViewById(R.id.home_task_reward_icon)).setImageDrawable(null);
        }
        // A TTL button shows getButtonTtl formatted by formatMinutesSeconds instead of its title;
        // nothing here ticks it, so the text changes only when the row is bound again.
        if (Intrinsics.areEqual(task.getButtonState(), "TTL")) {
            Button taskButton = holder.itemView.findViewById(R.id.home_task_button);
            taskButton.setText(String.valueOf(AppUtils.formatMinutesSeconds(task.getButtonTtl())));
        }
        Button homeTaskButton2 = holder.itemView.findViewById(R.id.home_task_button);
        homeTaskButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps on rows already shown.
                Function1<? super Task, Unit> listener = onTaskClick;
                if (listener != null) {
                    Unit invoke = listener.invoke(task);
                }
            }
        });
        // The comparison is exact and case-sensitive: #B0B0B0 greys the reward text to match,
        // while #b0b0b0 or any other color leaves it red (#E04156).
        if (Intrinsics.areEqual(task.getButtonColor(), "#B0B0B0")) {
            TextView homeTaskCoin2 = holder.itemView.findViewById(R.id.home_task_coin);
            homeTaskCoin2.setTextColor(Color.parseColor("#B0B0B0"));
        } else {
            TextView homeTaskCoin3 = holder.itemView.findViewById(R.id.home_task_coin);
            homeTaskCoin3.setTextColor(Color.parseColor("#E04156"));
        }
    }

    @Override
    @NotNull
    public BaseViewHolder<Task> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = ActivityUtilsKt.inflate2(parent,
                R.layout.home_item_task);
        return new TaskViewHolder(view);
    }

    public final void setClickListener(@NotNull Function1<? super Task, Unit> onTaskClickListener) {
        // Each call replaces the previous listener.
        this.onTaskClick = new TaskClickWrapper(onTaskClickListener);
    }
}
