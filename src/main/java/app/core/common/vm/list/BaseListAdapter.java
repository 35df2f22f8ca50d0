/*
 * Provides a RecyclerView adapter base that keeps its rows in one ArrayList and reports each
 * change through DiffUtil as fine-grained updates. replaceItems and appendItems copy the old rows,
 * change items, and then hand that copy and the new contents to applyDiff. Binding runs
 * onBindViewHolder, then bindItemAt, then the three-argument bindItem, then the two-argument
 * bindItem, which wires the click and calls holder.bind. Subclasses can override isSameItem to
 * define row identity.
 */
package app.core.common.vm.list;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    @NotNull
    public final ArrayList<T> items = new ArrayList<>();
    /**
     * Read when a row is clicked, not when it is bound, so a listener set after rows are bound
     * still applies.
     */
    public Function1<? super T, Unit> onItemClickListener;

    // Forwards a clicked item to the listener that was set.
    public static final class ItemClickWrapper<T> extends Lambda<Unit> implements Function1<T, Unit> {
        public final Function1<? super T, Unit> listener;

        public ItemClickWrapper(Function1<? super T, Unit> onItemClick) {
            super(1);
            this.listener = onItemClick;
        }

        public final void invokeCallback(T item) {
            this.listener.invoke(item);
        }

        @Override
        public Unit invoke(T item) {
            invokeCallback(item);
            return Unit.INSTANCE;
        }
    }

    public final void setItemClickListener(@NotNull Function1<? super T, Unit> onItemClickListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        this.onItemClickListener = new ItemClickWrapper<>(onItemClickListener);
    }

    @NotNull
    public final ArrayList<T> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void clear(boolean notify) {
        this.items.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Default-argument bridge: bit 0 of mask sets notify to false, so clear() with no argument
     * empties items silently. A non-null marker throws.
     */
    public static void clear$default(BaseListAdapter baseListAdapter, boolean notify, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 1) != 0) {
                notify = false;
            }
            baseListAdapter.clear(notify);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clear");
    }

    // Clears and tells the RecyclerView, so a later diff starts from an empty list on both sides.
    public void clearAndNotify() {
        clear(true);
    }

    // The names callers use: addItems/addData append a page, setList/setData replace all rows.
    public void addItems(@NotNull List<T> data) {
        appendItems(data);
    }

    public void addData(@NotNull List<T> data) {
        appendItems(data);
    }

    public void setList(@NotNull List<T> data) {
        replaceItems(data);
    }

    public void setData(@NotNull List<T> data) {
        replaceItems(data);
    }

    public boolean isSameItem(T oldItem, T newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public void replaceItems(@NotNull List<T> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The copy is required because items is cleared and refilled in place; diffing against
        // items itself would compare the new rows with themselves.
        ArrayList<T> oldItems = new ArrayList<>();
        oldItems.addAll(this.items);
        this.items.clear();
        this.items.addAll(data);
        applyDiff(oldItems, data);
    }

    public void appendItems(@NotNull List<T> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        ArrayList<T> oldItems = new ArrayList<>();
        oldItems.addAll(this.items);
        if (!data.isEmpty()) {
            this.items.addAll(data);
        }
        // Here newData is the live items list. For example, 3 old rows plus 2 appended gives sizes
        // 3 and 5, and with the first 3 rows unchanged DiffUtil reports an insert at positions 3
        // and 4.
        applyDiff(oldItems, this.items);
    }

    public void applyDiff(@NotNull List<T> oldData, @NotNull List<T> newData) {
        Intrinsics.checkParameterIsNotNull(oldData, "oldData");
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        // calculateDiff runs on the calling thread, and dispatchUpdatesTo then notifies this
        // adapter, so call it where adapter updates are allowed.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents always compare with equals, while identity goes through the overridable
                // isSameItem; with the default, an edited item shows as a removal plus an
                // insertion rather than a change.
                return Intrinsics.areEqual(oldData.get(oldItemPosition), newData.get(newItemPosition));
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return BaseListAdapter.this.isSameItem(oldData.get(oldItemPosition), newData.get(newItemPosition));
            }

            @Override
            public int getNewListSize() {
                return newData.size();
            }

            @Override
            public int getOldListSize() {
                return oldData.size();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(diffResult, "DiffUtil.calculateDiff(o…= newData.size\n        })");
        diffResult.dispatchUpdatesTo(this);
    }

    public void bindItemAt(@NotNull BaseViewHolder<T> holder, T item, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        bindItem(holder, item, position);
    }

    // The position-taking form some adapters override; by default it binds as bindItem(holder, item).
    public void bindItem(@NotNull BaseViewHolder<T> holder, T item, int position) {
        bindItem(holder, item);
    }

    public void bindItem(@NotNull BaseViewHolder<T> holder, T item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A fresh listener capturing this row's item is set on each bind, so a recycled view never
        // reports a previous row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1<? super T, Unit> listener = onItemClickListener;
                if (listener != null) {
                    listener.invoke(item);
                }
            }
        });
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder<T> holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position indexes items directly, so items must match what the RecyclerView was last
        // told.
        bindItemAt(holder, this.items.get(position), position);
    }
}
