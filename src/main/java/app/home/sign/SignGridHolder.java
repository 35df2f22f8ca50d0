/*
 * Holds one month page: a RecyclerView sized to fill its parent, laid out as a seven-column grid
 * over a SignDateAdapter, with one SignSpacingDecoration whose row value updateDecoration
 * refreshes.
 */
package app.home.sign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * SignGridHolder 为每个月的网格页，每行显示一周的七天
 */
public final class SignGridHolder extends RecyclerView.ViewHolder {
    public final SignDateAdapter adapter;
    public final SignSpacingDecoration decoration;

    public final void updateDecoration() {
        // With no items the decoration keeps its previous value. Otherwise the row count comes
        // from integer division, so 35 cells give 5 and 36 cells also give 5.
        if (adapter.getItemCount() != 0) {
            // 每周都只有7天 所以每周的数据就是按7分割
            this.decoration.setSpacing(adapter.getItemCount() / 7);
        }
    }

    public SignGridHolder(@NotNull RecyclerView view, @NotNull SignDateAdapter adapter) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");

        this.adapter = adapter;
        this.decoration = new SignSpacingDecoration();
        // -1 is MATCH_PARENT for both width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setAdapter(this.adapter);
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        Context context = itemView.getContext();
        view.setLayoutManager(new GridLayoutManager(context, 7));
        // Added once here; later changes go through setSpacing on this same object instead of
        // adding new decorations.
        view.addItemDecoration(this.decoration);
    }
}
