/*
 * RecyclerView adapter for BigEye banner items. It inflates banner_item into a BigEyeViewHolder
 * and opens each item's src route when the item is tapped.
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

import com.callenia.module.home.game.vm.BigEye;

import org.jetbrains.annotations.NotNull;

public final class BigEyeAdapter extends BaseListAdapter<BigEye> {
    @NotNull
    @Override
    public BaseViewHolder<BigEye> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // inflate2 builds the banner_item layout against the parent, and the holder then finds
        // home_image in it.
        return new BigEyeViewHolder(ActivityUtilsKt.inflate2(parent, R.layout.banner_item));
    }

    @Override
    public void bindItem(@NotNull BaseViewHolder<BigEye> holder, @NotNull final BigEye item) {
        super.bindItem(holder, item);
        // The listener is replaced on every bind, so a recycled row always routes to the item it
        // is currently showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = it.getContext();
                HomeNavigatorKt.toRoute(context, item.getSrc());
            }
        });
    }
}
