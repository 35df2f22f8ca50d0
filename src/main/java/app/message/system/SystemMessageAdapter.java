/*
 * List adapter for system messages whose rows are SystemMessageViewHolder instances over
 * home_item_message_system; all field binding lives in that holder's bind.
 */
package app.message.system;

import android.view.ViewGroup;

import app.common2.ActivityUtilsKt;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.message.system.SystemData;

public final class SystemMessageAdapter extends BaseListAdapter<SystemData> {

    @Override
    public BaseViewHolder<SystemData> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(ActivityUtilsKt.inflate(parent, R.layout.home_item_message_system));
    }
}
