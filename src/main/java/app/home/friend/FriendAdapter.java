/*
 * Renders a ranked friend list in which each row's rank comes from its position in the list, not
 * from any field of the item. Each bind fills in the avatar, the "ID:" text and the nickname, then
 * sets the rank cell and the fish rating, icon and hand, and finally attaches a click listener
 * that opens that friend by user id. replaceItems swaps the whole list, diffs it against a
 * snapshot of the old one, and then rebinds every row so that ranks stay correct.
 */
package app.home.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.callenia.module.home.UserItem;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;

import java.util.ArrayList;
import java.util.List;

public final class FriendAdapter extends BaseListAdapter<UserItem> {

    /**
     * A new listener is created on every bind, so a recycled row always opens the user it
     * currently shows.
     */
    public static final class UserClickListener implements View.OnClickListener {

        public final UserItem item;

        public UserClickListener(UserItem item) {
            this.item = item;
        }

        @Override
        public final void onClick(View it) {
            Context context = it.getContext();
            HomeNavigatorKt.toFriend(context, item.getUserId());
        }
    }

    @Override
    public void replaceItems(List<UserItem> data) {
        // The current items are copied before the shared list is cleared; without this copy,
        // applyDiff would compare the new contents with themselves.
        ArrayList old = new ArrayList();
        old.addAll(getItems());
        getItems().clear();
        // An empty result leaves the list empty, so the diff removes every row.
        if (!data.isEmpty()) {
            getItems().addAll(data);
        }
        applyDiff(old, getItems());
        // Ranks come from positions, so rows that only moved (a friend left or climbed) are bound again.
        notifyItemRangeChanged(0, getItems().size());
    }

    @Override
    public boolean isSameItem(UserItem oldData, UserItem newData) {
        // Identity is the unique id, so the same user at a new position counts as a move rather
        // than a remove plus an insert.
        return oldData.getUniqueId() == newData.getUniqueId();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bindItem(BaseViewHolder<UserItem> holder, UserItem item, int position) {
        super.bindItem(holder, item, position);
        AppCompatImageView avatarView = holder.itemView.findViewById(R.id.home_avatar);
        ViewUtils.showCropCircle(avatarView, item.getAvatarUrl());
        TextView idView = holder.itemView.findViewById(R.id.home_id);
        idView.setText("ID:" + item.getUniqueId());
        TextView nicknameView = holder.itemView.findViewById(R.id.home_nickname);
        nicknameView.setText(item.getNickName());
        TextView numberView = holder.itemView.findViewById(R.id.home_number);
        // The number text and its background are reset because holders are recycled, so a row that
        // once showed a medal or a number does not keep it.
        numberView.setText("");
        TextView numberBackgroundView = holder.itemView.findViewById(R.id.home_number);
        numberBackgroundView.setBackground(null);
        // The first three ranks show a medal background instead of a number
        if (position == 0) {
            ((TextView) holder.itemView.findViewById(R.id.home_number)).setBackgroundResource(R.drawable.ranking_first);
        } else if (position != 1) {
            // Ranks from the fourth onward are shown as text, so position 3 shows "4" and position
            // 9 shows "10".
            if (position == 2) {
                ((TextView) holder.itemView.findViewById(R.id.home_number)).setBackgroundResource(R.drawable.ranking_third);
            } else {
                TextView rankView = holder.itemView.findViewById(R.id.home_number);
                rankView.setText(String.valueOf(position + 1));
            }
        } else {
            ((TextView) holder.itemView.findViewById(R.id.home_number)).setBackgroundResource(R.drawable.ranking_second);
        }
        ImageView handView = holder.itemView.findViewById(R.id.home_hand);
        // The hand is hidden by default and is shown only when the item has a fish and isPat is
        // true.
        ViewUtils.setVisible(handView, false);
        if (item.getFish() == null) {
            AppCompatRatingBar ratingBar = holder.itemView.findViewById(R.id.rating_bar);
            ViewUtils.setVisible(ratingBar, false);
            ImageView iconView = holder.itemView.findViewById(R.id.home_icon);
            ViewUtils.setVisible(iconView, false);
        } else {
            AppCompatRatingBar visibleRatingBar = holder.itemView.findViewById(R.id.rating_bar);
            ViewUtils.setVisible(visibleRatingBar, true);
            ImageView visibleIconView = holder.itemView.findViewById(R.id.home_icon);
            ViewUtils.setVisible(visibleIconView, true);
            AppCompatRatingBar starsBar = holder.itemView.findViewById(R.id.rating_bar);
            // The star count follows the fish's scene rarity, so a rarity of 3 shows three stars.
            starsBar.setNumStars(item.getFish().getSceneRarity());
            ImageView fishIconView = holder.itemView.findViewById(R.id.home_icon);
            ViewUtils.showImage(fishIconView, item.getFish().getIcon());
            if (item.isPat()) {
                ImageView patHandView = holder.itemView.findViewById(R.id.home_hand);
                ViewUtils.setVisible(patHandView, true);
            }
        }
        holder.itemView.setOnClickListener(new UserClickListener(item));
    }

    @Override
    public BaseViewHolder<UserItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new FriendViewHolder(ActivityUtilsKt.inflate2(parent, R.layout.home_item_friend_home));
    }
}
