/*
 * Binds one row per daily Task. Each row gets a packet icon chosen from the task's list state, and
 * a title that is either a fixed label for today or a one-based day number. The owner sets
 * currentDay as a zero-based position.
 */
package app.home.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.ActivityUtilsKt;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.Task;

import org.jetbrains.annotations.NotNull;

public final class TaskDayAdapter extends BaseListAdapter<Task> {
    /**
     * Zero-based adapter position of today's row. Setting it does not rebind rows already shown.
     */
    public int currentDay;

    @Override
    public void bindItemAt(@NotNull BaseViewHolder<Task> baseViewHolder, @NotNull Task task, int i2) {
        super.bindItemAt(baseViewHolder, task, i2);
        View view = baseViewHolder.itemView;
        ImageView imageView = (ImageView) view.findViewById(R.id.home_icon);
        Integer listState = task.getListState();
        // States 1 to 5 each pick a drawable. Null or any other state leaves the image view's
        // current drawable unchanged, which for a recycled row is the previous item's icon.
        if (listState != null && listState.intValue() == 1) {
            imageView.setImageResource(R.drawable.new_player_packet_red);
        } else if (listState != null && listState.intValue() == 2) {
            imageView.setImageResource(R.drawable.new_player_packet_open);
        } else if (listState != null && listState.intValue() == 3) {
            imageView.setImageResource(R.drawable.new_player_packet_grey);
        } else if (listState != null && listState.intValue() == 4) {
            imageView.setImageResource(R.drawable.new_player_packet_receive);
        } else if (listState != null && listState.intValue() == 5) {
            imageView.setImageResource(R.drawable.new_player_packet_lock);
        }
        // Positions are zero-based while the shown day number is one-based. With currentDay 0,
        // position 0 gets the today label and position 2 reads 第3天.
        if (this.currentDay == i2) {
            View view2 = baseViewHolder.itemView;
            TextView textView = (TextView) view2.findViewById(R.id.home_title);
            textView.setText("今日红包");
        } else {
            View view3 = baseViewHolder.itemView;
            TextView textView2 = (TextView) view3.findViewById(R.id.home_title);
            StringBuilder append = new StringBuilder().append("第");
            int i3 = i2 + 1;
            textView2.setText(append.append(i3).append("天").toString());
        }
    }

    public final int getCurrentDay() {
        return this.currentDay;
    }

    @Override
    @NotNull
    public BaseViewHolder<Task> onCreateViewHolder(@NotNull ViewGroup viewGroup, int i2) {
        // Every view type inflates the same item layout.
        BaseViewHolder<Task> baseViewHolder = new BaseViewHolder<>(ActivityUtilsKt.inflate2(viewGroup, R.layout.noview_item));
        return baseViewHolder;
    }

    public final void setCurrentDay(int i2) {
        this.currentDay = i2;
    }
}
