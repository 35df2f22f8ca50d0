/*
 * Holder for a "more games" row. It fills home_icon with the item's image, home_title with its
 * title and home_desc with its description.
 */
package app.home.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.ViewUtils;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.game.vm.GameMore;

import org.jetbrains.annotations.NotNull;

public final class MoreGameViewHolder extends BaseViewHolder<GameMore> {
    public MoreGameViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NotNull GameMore item) {
        super.bind(item);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.home_icon);
        // Uses the same fixed ViewUtils option values as the banner and hot-game holders.
        ViewUtils.showImageWithOptions(iconView, item.getImg(), 0, 2, null);
        TextView titleView = (TextView) itemView.findViewById(R.id.home_title);
        titleView.setText(item.getTitle());
        TextView descView = (TextView) itemView.findViewById(R.id.home_desc);
        // The description comes from getDescribe, and the text is set anew on each bind, so
        // recycled rows show no earlier item's text.
        descView.setText(item.getDescribe());
    }
}
