/*
 * Row holder for the friend list, which only fixes BaseViewHolder's item type to UserItem.
 */
package app.home.friend;

import android.view.View;

import com.callenia.module.home.UserItem;

import app.core.common.vm.list.BaseViewHolder;

public final class FriendViewHolder extends BaseViewHolder<UserItem> {

    public FriendViewHolder(View itemView) {
        super(itemView);
    }
}
