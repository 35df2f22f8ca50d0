/*
 * Row holder for an application request that shows an avatar, a nickname and either the two action
 * buttons or a status button, chosen by the item's button state.
 */
package app.user.message;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.common2.ViewUtils;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.message.user.ApplyItem;

public final class UserMessageViewHolder extends BaseViewHolder<ApplyItem> {
    public UserMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ApplyItem item) {
        ViewUtils.showCropCircle((AppCompatImageView) itemView.findViewById(R.id.home_avatar), item.getAvatar_url());
        ((AppCompatTextView) itemView.findViewById(R.id.home_nickname)).setText(item.getNick_name());

        // State 1 shows agree and disagree and hides status; state 0 shows only status; any other
        // value passes false for all three. The status title is set in every state.
        ViewUtils.setVisible((AppCompatButton) itemView.findViewById(R.id.agree), item.getButton().getState() == 1);
        ViewUtils.setVisible((AppCompatButton) itemView.findViewById(R.id.disagree), item.getButton().getState() == 1);
        ViewUtils.setVisible((AppCompatButton) itemView.findViewById(R.id.home_status), item.getButton().getState() == 0);
        ((AppCompatButton) itemView.findViewById(R.id.home_status)).setText(item.getButton().getTitle());
    }
}
