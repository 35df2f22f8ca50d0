/*
 * RecyclerView adapter for the "more games" list. It inflates home_more_game_item into a
 * MoreGameViewHolder, and a tap on a row opens that item's src route.
 */
package app.home.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.common2.ActivityUtilsKt;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;

import com.callenia.module.home.game.vm.GameMore;

import org.jetbrains.annotations.NotNull;

public final class MoreGameAdapter extends BaseListAdapter<GameMore> {
    @Override
    public void bindItem(@NotNull BaseViewHolder<GameMore> holder, @NotNull final GameMore item) {
        super.bindItem(holder, item);
        // The listener is set again on each bind because rows are recycled. The final item
        // captured here keeps the route tied to the item now bound.
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = it.getContext();
                HomeNavigatorKt.toRoute(context, item.getSrc());
            }
        });
    }

    @NotNull
    @Override
    public BaseViewHolder<GameMore> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The layout must contain home_icon, home_title and home_desc, which MoreGameViewHolder
        // looks up on each bind.
        return new MoreGameViewHolder(ActivityUtilsKt.inflate2(parent, R.layout.home_more_game_item));
    }
}
