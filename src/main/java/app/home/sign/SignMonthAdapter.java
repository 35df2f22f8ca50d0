/*
 * Shows three month grids, each a SignGridHolder over its own SignDateAdapter kept in adapters.
 * bindMonth loads one page's list and today's date into its adapter, then asks this list to rebind
 * that page, which recalculates its row spacing. Returning the position as the view type ties each
 * page's holder, and so its adapter, to one index.
 */
package app.home.sign;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.module.home.task.sign.SignDate;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页显示一个月的签到日期，共三页
 */
public final class SignMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NotNull
    public final ArrayList<SignDateAdapter> adapters;

    @NotNull
    public final ArrayList<SignDateAdapter> getAdapters() {
        return this.adapters;
    }

    /**
     * @param list  该月的签到日期
     * @param month // 用于表示当前是几月份的数据 这里的month其实代表的是，一组有三个月的数据
     * @param today // 今天的日期，为空时不更新
     */
    public final void bindMonth(@NotNull List<SignDate> list, int month, @Nullable String today) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // 更新该月的签到日期
        this.adapters.get(month).setDates(list);
        // A null or empty today leaves the value stored earlier in place.
        if (today != null && today.length() != 0) {
            // 记录今天的日期，用于标记今日已签
            this.adapters.get(month).setToday(today);
        }

        // The rebind runs onBindViewHolder, which only updates the decoration; the day cells
        // redraw through setDates.
        this.notifyItemChanged(month);
    }

    @Override
    public int getItemCount() {
        return this.adapters.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ((SignGridHolder) holder).updateDecoration();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per page keeps holders from being reused across pages, and makes
        // onCreateViewHolder's viewType equal to the page index.
        return position;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView view = new RecyclerView(parent.getContext());

        SignDateAdapter viewHolder = (SignDateAdapter) this.adapters.get(viewType);
        Intrinsics.checkExpressionValueIsNotNull(viewHolder, "adapters[viewType]");
        return new SignGridHolder(view, viewHolder);
    }

    public SignMonthAdapter() {
        super();
        // One adapter per page; bindMonth's month indexes this list, so an index at or beyond its
        // size throws from ArrayList.get.
        this.adapters = CollectionsKt.arrayListOf(new SignDateAdapter(), new SignDateAdapter(), new SignDateAdapter());
    }
}
