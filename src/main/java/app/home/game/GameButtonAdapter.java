/*
 * Binds GameBtn items to rows that show an image and a bold title. A tap on a row is forwarded to
 * the callback given to the constructor, together with that row's item.
 */
package app.home.game;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import app.core.common.vm.list.BaseListAdapter;
import app.core.common.vm.list.BaseViewHolder;
import com.callenia.more.sl.R;

import com.callenia.module.home.game.vm.GameBtn;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class GameButtonAdapter extends BaseListAdapter<GameBtn> {
    public final Function1<GameBtn, Unit> clickBack;

    @SuppressWarnings("unchecked")
    public GameButtonAdapter(@NotNull Function1<? super GameBtn, Unit> lVar) {
        // The unchecked cast only narrows the wildcard type, and the callback is only invoked with
        // the GameBtn bound to a row.
        this.clickBack = (Function1<GameBtn, Unit>) lVar;
    }

    @Override
    public void bindItem(@NotNull BaseViewHolder<GameBtn> baseViewHolder, @NotNull GameBtn gameBtn) {
        super.bindItem(baseViewHolder, gameBtn);
        View view = baseViewHolder.itemView;
        ImageView imageView = (ImageView) view.findViewById(R.id.home_icon);
        ViewUtils.showImage(imageView, gameBtn.getImg());
        View view2 = baseViewHolder.itemView;
        TextView textView = (TextView) view2.findViewById(R.id.home_desc);
        textView.setText(gameBtn.getTitle());
        View view3 = baseViewHolder.itemView;
        TextView textView2 = (TextView) view3.findViewById(R.id.home_desc);
        if (textView2 != null) {
            TextPaint paint = textView2.getPaint();
            if (paint != null) {
                // Fake bold is applied to the paint, so the title looks bold without needing a
                // bold typeface.
                paint.setFakeBoldText(true);
            }
        }
        // The listener is replaced on each bind, so a recycled row reports the item it currently
        // shows rather than an earlier one.
        baseViewHolder.itemView.setOnClickListener(v -> clickBack.invoke(gameBtn));
    }

    @Override
    @NotNull
    public BaseViewHolder<GameBtn> onCreateViewHolder(@NotNull ViewGroup viewGroup, int i2) {
        // Every view type inflates the same item layout.
        BaseViewHolder<GameBtn> baseViewHolder = new BaseViewHolder<>(ActivityUtilsKt.inflate2(viewGroup, R.layout.home_game_btn_item));
        return baseViewHolder;
    }
}
