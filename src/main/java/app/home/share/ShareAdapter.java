/*
 * Lists share images in rows that each overlay the sharer's nickname, circular avatar and a QR
 * code. bindShareImage stores the user info, renders the share URL as a 99 by 99 QR bitmap and
 * then replaces the list items. bindItem reads those shared fields for every row, while
 * ShareImageViewHolder draws each row's own image.
 */
package app.home.share;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.module.home.share.Image;
import com.callenia.module.home.share.ShareImage;
import com.callenia.module.home.share.UserInfo;

import app.common2.ViewGroupUtils;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;

import com.callenia.more.sl.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShareAdapter extends BaseListAdapter<Image> {
    /**
     * QR bitmap shared by all rows; it is null when encoding failed, and setting it then leaves
     * the code image empty.
     */
    public Bitmap qrBitmap;
    public UserInfo userInfo;

    @Override
    @NotNull
    public BaseViewHolder<Image> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Rows are created as ShareImageViewHolder, whose bind loads the item's image URL.
        return new ShareImageViewHolder(ViewGroupUtils.inflate2(parent, R.layout.item_share));
    }

    @Override
    public void bindItem(@NotNull BaseViewHolder<Image> holder, @NotNull Image item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.bindItem(holder, item);
        UserInfo userInfo2 = this.userInfo;
        // With no user info yet, none of the overlay views are set, so a recycled row keeps
        // whatever it showed before.
        if (userInfo2 != null) {
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            TextView textView = (TextView) itemView.findViewById(R.id.home_nickname);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.home_nickname");
            textView.setText(userInfo2.getNick_name());
            View itemView2 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "holder.itemView");
            ImageView imageView = (ImageView) itemView2.findViewById(R.id.home_avatar);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.itemView.home_avatar");
            ViewUtils.showCropCircle(imageView, userInfo2.getAvatar_url());
            View itemView3 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView3, "holder.itemView");
            ((ImageView) itemView3.findViewById(R.id.home_code)).setImageBitmap(this.qrBitmap);
        }
    }

    public final void bindShareImage(@NotNull ShareImage shareImage) {
        Intrinsics.checkParameterIsNotNull(shareImage, "shareImage");
        // Both fields are assigned before replaceItems so that rows bound for the new image list
        // read the new user and QR code.
        this.userInfo = shareImage.getUser_info();
        this.qrBitmap = ShareUtilsKt.createQrCode(shareImage.getUrl(), 99, 99);
        replaceItems(shareImage.getImages());
    }
}
