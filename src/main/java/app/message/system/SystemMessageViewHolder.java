/*
 * Row holder that fills a system message's avatar, title, description and time from one SystemData
 * item.
 */
package app.message.system;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.common2.ViewUtils;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.message.system.SystemData;

public final class SystemMessageViewHolder extends BaseViewHolder<SystemData> {
    public SystemMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SystemData item) {
        // All four views are rewritten on each bind, so a recycled row keeps nothing from its
        // previous item; the avatar is cropped to a circle and the time text is shown as given.
        ViewUtils.showCropCircle((AppCompatImageView) itemView.findViewById(R.id.home_avatar), item.getAvatar_url());
        ((AppCompatTextView) itemView.findViewById(R.id.home_title)).setText(item.getTitle());
        ((AppCompatTextView) itemView.findViewById(R.id.home_desc)).setText(item.getDesc());
        ((AppCompatTextView) itemView.findViewById(R.id.home_time)).setText(item.getCreate_time());
    }
}
