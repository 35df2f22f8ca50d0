/*
 * A RecyclerView adapter for the sign-in reward grid. replaceItems records which entry is today
 * before handing the list to BaseListAdapter. onBindViewHolder then draws the connecting lines of
 * each cell in colours that depend on the cell's position relative to today. onCreateViewHolder
 * inflates home_item_sign_home into a SignRewardViewHolder.
 */
package app.home.sign;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.module.home.task.Reward;

import com.callenia.more.sl.R;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class SignRewardAdapter extends BaseListAdapter<Reward>
{
    /**
     * Defaults to 0. When several items are marked today the last one wins. When none are, the
     * previous value is kept.
     */
    public int todayIndex;

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder<Reward> holder, int position) {
        super.onBindViewHolder(holder, position);
        View itemView;
        // Both lines are made visible again first because holders are recycled, and an earlier
        // bind may have hidden one of them.
        ViewUtils.setVisible(holder.itemView.findViewById(R.id.left_line), true);
        ViewUtils.setVisible(holder.itemView.findViewById(R.id.right_line), true);
        if (position == 0) {
            itemView = holder.itemView;
            View leftLine = itemView.findViewById(R.id.left_line);
            ViewUtils.setVisible(leftLine, false);
        }

        // In a one-item list position 0 is both first and last, so both lines are hidden.
        if (position == this.getItems().size() - 1) {
            itemView = holder.itemView;
            View rightLine = itemView.findViewById(R.id.right_line);
            ViewUtils.setVisible(rightLine, false);
        }

        // Example with todayIndex 3 in seven items: positions 0 to 2 are fully yellow, position 3
        // has a yellow left line and a grey right line, and positions 4 to 6 are grey.
        if (position < this.todayIndex) {
            itemView = holder.itemView;
            itemView.findViewById(R.id.left_line).setBackgroundColor(Color.parseColor("#FBBC43"));
            itemView = holder.itemView;
            itemView.findViewById(R.id.right_line).setBackgroundColor(Color.parseColor("#FBBC43"));
        } else if (position == this.todayIndex) {
            itemView = holder.itemView;
            itemView.findViewById(R.id.left_line).setBackgroundColor(Color.parseColor("#FBBC43"));
            itemView = holder.itemView;
            itemView.findViewById(R.id.right_line).setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            itemView = holder.itemView;
            itemView.findViewById(R.id.left_line).setBackgroundColor(Color.parseColor("#eeeeee"));
            itemView = holder.itemView;
            itemView.findViewById(R.id.right_line).setBackgroundColor(Color.parseColor("#eeeeee"));
        }

    }

    // Remembers the position of today's entry before publishing the list
    @Override
    public void replaceItems(@NotNull List<Reward> data)
    {
        int index = 0;
        for (Object item : ((Iterable)data))
        {
            // index counts every item, so todayIndex matches the adapter position of the matching
            // entry.
            if (((Reward)item).is_today()) {
                this.todayIndex = index;
            }

            ++index;
        }

        // todayIndex is set before super.replaceItems, so any binding the base class triggers
        // already sees the new index.
        super.replaceItems(data);
    }

    @Override
    @NotNull
    public BaseViewHolder<Reward> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new SignRewardViewHolder(ActivityUtilsKt.inflate2(parent, R.layout.home_item_sign_home));
    }



    public SignRewardAdapter()
    {
    }
}
