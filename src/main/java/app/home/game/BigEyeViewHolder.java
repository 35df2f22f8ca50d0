/*
 * Holder for a BigEye banner row. On bind, it loads the item's image URL into home_image through
 * ViewUtils with fixed options.
 */
package app.home.game;

import android.view.View;
import android.widget.ImageView;

import app.common2.ViewUtils;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.game.vm.BigEye;

import org.jetbrains.annotations.NotNull;

public final class BigEyeViewHolder extends BaseViewHolder<BigEye> {
    @Override
    public void bind(@NotNull BigEye item) {
        super.bind(item);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.home_image);
        // The two number arguments and the null are passed to ViewUtils unchanged for every
        // banner.
        ViewUtils.showImageWithOptions(imageView, item.getImg(), 0, 2, null);
    }

    public BigEyeViewHolder(@NotNull View itemView) {
        super(itemView);
    }
}
