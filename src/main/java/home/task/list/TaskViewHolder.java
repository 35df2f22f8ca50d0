/*
 * Holds one task row view for TaskAdapter, which creates one for each inflated home_item_task
 * layout; it adds no behavior to BaseViewHolder.
 */
package home.task.list;

import android.view.View;

import app.core.common.vm.list.BaseViewHolder;

import com.callenia.module.home.Task;

import org.jetbrains.annotations.NotNull;

public final class TaskViewHolder extends BaseViewHolder<Task> {
    public TaskViewHolder(@NotNull View itemView) {
        super(itemView);
    }
}
