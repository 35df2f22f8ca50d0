/*
 * Lists application requests with agree and disagree buttons. A tap runs the optional callback set
 * by setAcceptListener or setRefuseListener. It then marks the item handled in place and re-binds
 * its row through UserMessageViewHolder.
 */
package app.user.message;

import android.view.ViewGroup;

import app.common2.ActivityUtilsKt;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.message.user.ApplyItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserMessageAdapter extends BaseListAdapter<ApplyItem> {

    /**
     * Null until the matching setter runs; clicks still update the row while they are null.
     */
    private Function1<? super ApplyItem, Unit> acceptClick;
    private Function1<? super ApplyItem, Unit> refuseClick;

    @Override
    public void bindItemAt(BaseViewHolder<ApplyItem> holder, ApplyItem item, int position) {
        super.bindItemAt(holder, item, position);
        // The callback runs before the state change, so it still sees the old button state; after
        // state 0 is set, the holder hides both buttons and shows the title.
        holder.itemView.findViewById(R.id.agree).setOnClickListener(view -> {
            if (acceptClick != null) {
                acceptClick.invoke(item);
            }
            item.getButton().setState(0);
            item.getButton().setTitle("已同意");
            holder.bind(item);
        });
        holder.itemView.findViewById(R.id.disagree).setOnClickListener(view -> {
            if (refuseClick != null) {
                refuseClick.invoke(item);
            }
            item.getButton().setState(0);
            item.getButton().setTitle("拒绝");
            holder.bind(item);
        });
    }

    @Override
    public BaseViewHolder<ApplyItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserMessageViewHolder(ActivityUtilsKt.inflate(parent, R.layout.home_item_message_user));
    }

    public final void setAcceptListener(Function1<? super ApplyItem, Unit> handler) {
        // Each call replaces the previous handler.
        acceptClick = new AcceptHandler(handler);
    }

    public final void setRefuseListener(Function1<? super ApplyItem, Unit> handler) {
        refuseClick = new RefuseHandler(handler);
    }
}
