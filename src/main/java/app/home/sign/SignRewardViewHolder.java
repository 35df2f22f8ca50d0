/*
 * Fills one grid cell from a Reward. The state and value type choose the icon and amount text,
 * week_day chooses the label, and an item marked today then overrides most of that with its own
 * look.
 */
package app.home.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.module.home.task.Reward;
import com.opensource.svgaplayer.SVGAImageView;

import com.callenia.more.sl.R;
import app.core.common.vm.list.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public final class SignRewardViewHolder extends BaseViewHolder<Reward>
{
    @Override
    public void bind(@NotNull Reward item) {

        View root;
        ImageView imageView;
        TextView textView;
        TextView descView;
        // State 0 shows the coloured icon and the amount. State 1 shows a grey icon with the
        // amount. State 2 shows a grey icon with fixed text. Any other state skips the switch, so
        // the icon and amount keep whatever a recycled cell last showed.
        switch (item.getState()) {
            case 0:
                // Only "value1" selects the coin images. Any other type, null included, selects
                // the ticket images, since equals on the literal returns false for null.
                if ("value1".equals(item.getReward().getValueType())) {
                    root = this.itemView;
                    imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.coin_sign);
                } else {
                    root = this.itemView;
                     imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.ticket_sign);
                }

                root = this.itemView;


                textView = (TextView)root.findViewById(R.id.home_coin_text);


                textView.setText((CharSequence) String.valueOf( item.getReward().getValue()));
                break;
            case 1:
                if ("value1".equals(item.getReward().getValueType())) {
                    root = this.itemView;
                    imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.coin_sign_grey);
                } else {
                    root = this.itemView;
                    imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.ticket_sign_grey);
                }

                root = this.itemView;
                textView = (TextView)root.findViewById(R.id.home_coin_text);

                textView.setText((CharSequence) String.valueOf( item.getReward().getValue()));
                break;
            case 2:
                if ("value1".equals(item.getReward().getValueType())) {
                    root = this.itemView;
                    imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.coin_sign_grey);
                } else {
                    root = this.itemView;
                    imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
                    imageView.setImageResource(R.drawable.ticket_sign_grey);
                }

                root = this.itemView;
                textView = (TextView)root.findViewById(R.id.home_coin_text);
                // Unlike states 0 and 1, the amount is not shown here; the fixed text replaces it.
                textView.setText((CharSequence) "未签");
        }

        // Only an index below the list size is looked up. Otherwise the label keeps its previous
        // text.
        if (item.getWeek_day() < WeekTexts.getTexts().size()) {
            root = this.itemView;
            descView = (TextView)root.findViewById(R.id.home_desc_text);
            descView.setText((CharSequence)WeekTexts.getTexts().get(item.getWeek_day()));
        }

        // For today's cell the switch result is overridden. The amount text is cleared, and the
        // icon is hidden with INVISIBLE so it still takes up its space. The label is replaced, the
        // amount moves to home_is_double, and the SVGA view is shown.
        if (item.is_today()) {
            root = this.itemView;

            textView = (TextView)root.findViewById(R.id.home_coin_text);
            textView.setText((CharSequence)"");
            root = this.itemView;
            imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
            imageView.setImageResource(R.drawable.double_sign);
            root = this.itemView;
            imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
            imageView.setVisibility(View.INVISIBLE);
            root = this.itemView;
            descView = (TextView)root.findViewById(R.id.home_desc_text);
            descView.setText((CharSequence)"可翻倍");
            root = this.itemView;
            textView = (TextView)root.findViewById(R.id.home_is_double);
            textView.setVisibility(View.VISIBLE);
            root = this.itemView;
            textView = (TextView)root.findViewById(R.id.home_is_double);
            textView.setText((CharSequence) String.valueOf( item.getReward().getValue()));
            root = this.itemView;
            SVGAImageView todaySvga = (SVGAImageView)root.findViewById(R.id.today_svga);
            todaySvga.setVisibility(View.VISIBLE);
        } else {
            // Every view the today branch changed is restored here, because a holder that once
            // showed today may be reused for another day. GONE also removes the SVGA view from the
            // layout.
            root = this.itemView;
            textView = (TextView)root.findViewById(R.id.home_is_double);
            textView.setVisibility(View.INVISIBLE);
            root = this.itemView;
            SVGAImageView svga = (SVGAImageView)root.findViewById(R.id.today_svga);
            svga.setVisibility(View.GONE);
            root = this.itemView;
            imageView = (ImageView)root.findViewById(R.id.home_sign_icon);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    public SignRewardViewHolder(@NotNull View itemView) {
        super(itemView);
    }
}
