/*
 * Binds search result items into list rows that show an avatar, a nickname, an "ID:"-prefixed
 * unique id and an action button. The button's enabled state and text come from the item's button
 * type. A click hands the item to the optional onItemClick listener, then marks the item and the
 * row as pending by storing type 2 and disabling the button. Because the click writes type 2 back
 * into the item, a later rebind of that item shows the same pending state.
 */
package app.home.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.module.home.search.SearchItem;

import app.common2.ViewGroupUtils;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;

import com.callenia.more.sl.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchAdapter extends BaseListAdapter<SearchItem> {

    /**
     * Optional callback for button clicks; it stays null until setOnItemClick is called, and
     * clicks still update the row when it is null.
     */
    @Nullable
    public Function1<? super SearchItem, Unit> onItemClick;

    @Nullable
    public final Function1<SearchItem, Unit> getOnItemClick() {
        return (Function1<SearchItem, Unit>) onItemClick;
    }

    public final void setOnItemClick(@Nullable Function1<? super SearchItem, Unit> listener) {
        onItemClick = listener;
    }

    @Override
    @NotNull
    public BaseViewHolder<SearchItem> onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Every row uses the same layout, so the type argument is not read.
        return new BaseViewHolder<>(ViewGroupUtils.inflate2(parent, R.layout.holder_item_search));
    }

    @Override
    public void bindItem(@NotNull final BaseViewHolder<SearchItem> holder, @NotNull final SearchItem searchItem) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(searchItem, "item");
        super.bindItem(holder, searchItem);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.home_item_avatar);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.itemView.home_item_avatar");
        ViewUtils.showCropCircle(imageView, searchItem.getAvatar_url());
        Button button = (Button) holder.itemView.findViewById(R.id.home_add);
        Intrinsics.checkExpressionValueIsNotNull(button, "holder.itemView.home_add");
        // The format text is set first; type 2 below replaces it with a fixed label, while types 0
        // and 1 keep it.
        button.setText(searchItem.getButton().getFormat());
        TextView textView = (TextView) holder.itemView.findViewById(R.id.home_item_nickname);
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.home_item_nickname");
        textView.setText(searchItem.getNick_name());
        TextView textView2 = (TextView) holder.itemView.findViewById(R.id.home_item_id);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.home_item_id");
        textView2.setText("ID:" + searchItem.getUnique_id());
        // Type 0 enables the button, 1 disables it, and 2 disables and relabels it; any other
        // value leaves the enabled state the recycled row view already had.
        int type = searchItem.getButton().getType();
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    Button button2 = (Button) holder.itemView.findViewById(R.id.home_add);
                    Intrinsics.checkExpressionValueIsNotNull(button2, "holder.itemView.home_add");
                    button2.setEnabled(false);
                    Button button3 = (Button) holder.itemView.findViewById(R.id.home_add);
                    Intrinsics.checkExpressionValueIsNotNull(button3, "holder.itemView.home_add");
                    button3.setText("待通过");
                }
            } else {
                Button button4 = (Button) holder.itemView.findViewById(R.id.home_add);
                Intrinsics.checkExpressionValueIsNotNull(button4, "holder.itemView.home_add");
                button4.setEnabled(false);
            }
        }
        else {
            Button button5 = (Button) holder.itemView.findViewById(R.id.home_add);
            Intrinsics.checkExpressionValueIsNotNull(button5, "holder.itemView.home_add");
            button5.setEnabled(true);
        }
        ((Button) holder.itemView.findViewById(R.id.home_add)).setOnClickListener(new View.OnClickListener(){

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The listener is read when the click happens, not at bind time, so setting
                // onItemClick after binding still takes effect for rows already shown.
                Function1<SearchItem, Unit> listener = SearchAdapter.this.getOnItemClick();
                if (listener != null) {
                    listener.invoke(searchItem);
                }
                // Writing type 2 into the item makes the pending state survive rebinding, and the
                // next two steps update the visible button at once without waiting for a rebind.
                searchItem.getButton().setType(2);
                Button button = (Button) holder.itemView.findViewById(R.id.home_add);
                Intrinsics.checkExpressionValueIsNotNull(button, "holder.itemView.home_add");
                button.setEnabled(false);
                Button button2 = (Button) holder.itemView.findViewById(R.id.home_add);
                Intrinsics.checkExpressionValueIsNotNull(button2, "holder.itemView.home_add");
                button2.setText("待通过");
            }
        });
    }
}
