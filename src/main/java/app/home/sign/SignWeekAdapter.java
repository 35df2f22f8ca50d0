/*
 * Supplies the seven weekday header cells, each showing a fixed label chosen by its position, and
 * defines the plain holder that SignDateAdapter also uses for its day cells.
 */
package app.home.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SignWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Position 0 gets Sunday's label and 1 to 6 follow through Saturday; any other position
        // would set no text, but getItemCount keeps positions within 0 to 6.
        switch(position) {
            case 0:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("日");
                break;
            case 1:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("一");
                break;
            case 2:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("二");
                break;
            case 3:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("三");
                break;
            case 4:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("四");
                break;
            case 5:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("五");
                break;
            case 6:
                ((TextView)holder.itemView.findViewById(R.id.date_big_week)).setText("六");
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each header has its own view type, so holders are not recycled between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // Seven cells, one per weekday.
        return 7;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new SignWeekHolder(ActivityUtilsKt.inflate2(parent, R.layout.item_home_sign_date_week));
    }

    /**
     * Wraps the inflated view and adds no fields; SignDateAdapter also creates these for its day
     * cells.
     */
    public static final class SignWeekHolder extends RecyclerView.ViewHolder {
        public SignWeekHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
