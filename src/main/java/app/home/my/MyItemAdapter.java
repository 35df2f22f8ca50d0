/*
 * Same binding as MyLinkAdapter (icon, title and link click), but rows are inflated from
 * item_my_home_item instead of the button layout.
 */
package app.home.my;

import android.view.ViewGroup;

import app.common2.ActivityUtilsKt;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.my.MyLink;

public final class MyItemAdapter extends MyLinkAdapter {
    @Override
    public BaseViewHolder<MyLink> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(ActivityUtilsKt.inflate(parent, R.layout.item_my_home_item));
    }
}
