/*
 * ViewHolder base whose bind(item) does nothing until overridden; BaseListAdapter calls it for
 * each row after wiring the click.
 */
package app.core.common.vm.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    public void bind(T item) {
    }
}
