/*
 * Tells DiffUtil how the task list changed: rows are the same item when their getId values match,
 * and such a row is redrawn only when the Task objects are not equal.
 */
package home.task.list;

import androidx.recyclerview.widget.DiffUtil;

import com.callenia.module.home.Task;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 新/旧的对比
 */
public final class TaskDiffCallback extends DiffUtil.Callback {

    public final ArrayList oldList;   // 旧的
    public final List newList;     // 新的

    public TaskDiffCallback(ArrayList oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * For example, a task whose id stays the same but whose button state changes counts as one
     * changed row instead of a removal and an insertion.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return ((Task) oldList.get(oldItemPosition)).getId()
                == ((Task) newList.get(newItemPosition)).getId();
    }

    /**
     * 全等比较
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls Task.equals.
        return Intrinsics.areEqual(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
