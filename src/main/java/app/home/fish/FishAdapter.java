/*
 * Binds FishImage items into grid cells: each cell shows the item's icon, a title built from its
 * buff list, and a rating bar whose star count is the item's scene rarity. FishDialogFragment owns
 * one instance and fills it through replaceItems.
 */
package app.home.fish;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.FishBuff;
import com.callenia.module.home.FishImage;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public final class FishAdapter extends BaseListAdapter<FishImage> {

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(@NotNull BaseViewHolder<FishImage> holder, @NotNull FishImage item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The base class binds first; the lines below then fill three views, looked up by id, from
        // the item.
        super.bindItem(holder, item);
        ViewUtils.showImage((ImageView) holder.itemView.findViewById(R.id.home_icon), item.getIcon());
        Iterator iterator = item.getBuff_format().iterator();
        String text = "";
        while (iterator.hasNext()) {
            FishBuff buff = (FishBuff) iterator.next();
            // Each buff's string is appended with a newline after it, so two buffs "A" and "B"
            // give "A\nB\n" with a trailing break, and an empty buff list leaves the title empty.
            text = new StringBuilder(text).append(buff.getBuffString()).toString() + "\n";
        }
        ((TextView) holder.itemView.findViewById(R.id.home_title)).setText(text);
        ((AppCompatRatingBar) holder.itemView.findViewById(R.id.rating_bar)).setNumStars(item.getScene_rarity());
    }

    @Override
    @NotNull
    public BaseViewHolder<FishImage> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // viewType is ignored; every cell inflates the same layout and is wrapped in a
        // FishViewHolder.
        return new FishViewHolder(ActivityUtilsKt.inflate2(parent, R.layout.home_item_fish_home));
    }
}
