package app.home.share;

import android.view.View;
import android.widget.ImageView;

import com.callenia.module.home.share.Image;

import app.common2.ViewUtils;
import app.core.common.vm.list.BaseViewHolder;

import com.callenia.more.sl.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShareImageViewHolder extends BaseViewHolder<Image> {
    public ShareImageViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    @Override
    public void bind(@NotNull Image image) {
        Intrinsics.checkParameterIsNotNull(image, "item");
        // The base bind runs first, then the image view is looked up afresh on every bind rather
        // than kept in a field.
        super.bind(image);
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.home_image);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.home_image");
        ViewUtils.showImage(imageView, image.getImage_url());
    }
}
