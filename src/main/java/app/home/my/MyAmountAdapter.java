/*
 * Shows four fixed amount cells from one Amount snapshot and sends a tapped cell's position to
 * HomeNavigatorKt.toRecord. setAmount stores the snapshot and redraws every cell. onBindViewHolder
 * fills each cell's number, label and colour from the field matched to its position.
 */
package app.home.my;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.ActivityUtilsKt;
import app.common2.AppUtils;
import com.callenia.more.sl.R;

import com.callenia.module.home.Amount;

public final class MyAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setAmount is first called; while null, cells are inflated but get no text.
     */
    private Amount amount;

    /**
     * 更新数据
     */
    public final void setAmount(Amount amount) {
        // notifyDataSetChanged re-binds all four cells, since any field of the new snapshot may
        // differ.
        this.amount = amount;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set before the null check, so cells respond to taps even before data arrives; the
        // listener keeps the position from bind time.
        holder.itemView.setOnClickListener(new PositionClickListener(position));

        // Read into a local so every branch of this bind uses one snapshot.
        Amount amount = this.amount;
        if (amount == null) {
            return;
        }
        // Position picks the field: 0 is value1, 1 is value2, 2 is value5 shown with
        // formatWanDecimal, and 3 is value4.
        switch (position) {
            case 0:
                ((TextView) holder.itemView.findViewById(R.id.home_money_amount)).setText(AppUtils.formatCount(amount.getValue1()));
                ((TextView) holder.itemView.findViewById(R.id.home_money_text)).setText("我的金币");
                applyAmountColor((TextView) holder.itemView.findViewById(R.id.home_money_amount), amount.getValue1());
                break;
            case 1:
                ((TextView) holder.itemView.findViewById(R.id.home_money_amount)).setText(AppUtils.formatCount(amount.getValue2()));
                ((TextView) holder.itemView.findViewById(R.id.home_money_text)).setText("我的金券");
                applyAmountColor((TextView) holder.itemView.findViewById(R.id.home_money_amount), amount.getValue2());
                break;
            case 2:
                ((TextView) holder.itemView.findViewById(R.id.home_money_amount)).setText(AppUtils.formatWanDecimal(amount.getValue5()));
                ((TextView) holder.itemView.findViewById(R.id.home_money_text)).setText("我的分红");
                applyAmountColor((TextView) holder.itemView.findViewById(R.id.home_money_amount), amount.getValue5());
                break;
            case 3:
                ((TextView) holder.itemView.findViewById(R.id.home_money_amount)).setText(AppUtils.formatCount(amount.getValue4()));
                ((TextView) holder.itemView.findViewById(R.id.home_money_text)).setText("我的奖金");
                applyAmountColor((TextView) holder.itemView.findViewById(R.id.home_money_amount), amount.getValue4());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AmountViewHolder(ActivityUtilsKt.inflate(parent, R.layout.home_item_amount_my));
    }

    @Override
    public int getItemCount() {
        // Fixed at four so positions always match the switch cases 0 to 3.
        return 4;
    }

    // Grey text for an empty amount, highlighted otherwise
    private void applyAmountColor(TextView view, long amount) {
        // Only an exact zero is grey; negative values also get the highlight colour, e.g. 0 is
        // grey while -5 or 12 are highlighted.
        if (amount == 0L)
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.home_text_grey));
        else
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.home_org_light));
    }
}
