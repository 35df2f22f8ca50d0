/*
 * Binds MyLink entries to rows that show an icon and a title, and each row opens its link on tap.
 */
package app.home.my;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.my.MyLink;

public class MyLinkAdapter extends BaseListAdapter<MyLink> {
    @Override
    public void bindItem(BaseViewHolder<MyLink> holder, MyLink item) {
        // Base binding runs first; the click listener is rebuilt on each bind, so a recycled row
        // always opens its current item's link.
        super.bindItem(holder, item);
        item.getIcon();
        ViewUtils.showImage((ImageView) holder.itemView.findViewById(R.id.home_icon), item.getIcon());
        holder.itemView.setOnClickListener(new LinkClickListener(item));
        ((TextView) holder.itemView.findViewById(R.id.home_title)).setText(item.getTitle());
    }

    @Override
    public BaseViewHolder<MyLink> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses such as MyItemAdapter replace only this layout.
        return new BaseViewHolder<>(ActivityUtilsKt.inflate(parent, R.layout.item_my_home_button));
    }
}
