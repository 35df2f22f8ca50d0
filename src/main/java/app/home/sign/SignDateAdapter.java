/*
 * Renders one month of sign-in cells for a seven-column grid. setDates replaces the SignDate list
 * and redraws; setToday stores the date string that picks out today's cell. Each bind sets
 * visibility, day number, icon, status text and the day text's colour and size from the SignDate
 * and its optional SignDay, setting every one of them in each branch so recycled cells keep
 * nothing from an earlier cell. SignMonthAdapter owns three instances, one per page.
 */
package app.home.sign;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;

import com.callenia.module.home.task.sign.SignDay;
import com.callenia.module.home.task.sign.Reward;
import com.callenia.module.home.task.sign.RewardList;
import com.callenia.module.home.task.sign.SignDate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class SignDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the cells; its size is the item count.
     */
    public final ArrayList<SignDate> dates = new ArrayList<>();
    /**
     * Compared with each cell's SignDay date to choose today's style.
     */
    public String today = "";

    public final void setDates(@NotNull List<SignDate> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.dates.clear();
        this.dates.addAll(data);
        // Redraws the whole list, since any number of cells may have changed.
        this.notifyDataSetChanged();
    }

    public final void setToday(@NotNull String today) {
        Intrinsics.checkParameterIsNotNull(today, "today");
        // Triggers no redraw; cells take the new value the next time they are bound.
        this.today = today;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        SignDate date = (SignDate) this.dates.get(position);
        View itemView;
        // A day of 0 hides the cell with INVISIBLE, which keeps its slot in the grid so the days
        // after it stay in their columns.
        if (date.getDay() == 0) {
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            itemView.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) holder.itemView.findViewById(R.id.day_sign_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.day_sign_text");
        // Set on every bind, so a recycled cell that last showed today's label gets a day number
        // back.
        textView.setText(String.valueOf(date.getDay()));

        // With no data the cell shows a grey coin and no status text. Its day number is grey at
        // 12sp, as on any day but today.
        if (date.getData() == null) {
            ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.coin_sign_grey);
            ((TextView) holder.itemView.findViewById(R.id.day_sign_status)).setText("");
            textView.setTextColor(Color.parseColor("#6D6D6D"));
            textView.setTextSize(12.0F);
        } else {
            SignDay data = date.getData();
            if (data == null) {
                Intrinsics.throwNpe();
            }

            // A SignDay without a reward gets the unsigned status text and a grey coin.
            if (data.getReward() != null) {
                data = date.getData();

                RewardList reward = null;
                if (data != null) {
                    reward = data.getReward();
                }

                List<Reward> basisReward = null;
                if (reward != null) {
                    basisReward = reward.getBasis_reward();
                }

                // Only the first basis reward sets the icon and the value. With a missing or empty
                // list, the cell shows a grey coin and no value.
                if (basisReward != null && !basisReward.isEmpty()) {
                    // A first reward of type "value1" uses coin icons and any other type uses
                    // ticket icons; in both cases state 1 picks the grey variant. For example,
                    // type "value1" with state 0 shows the coloured coin.
                    if (Intrinsics.areEqual(((Reward) basisReward.get(0)).getType(), "value1")) {
                        data = date.getData();
                        if (data == null) {
                            Intrinsics.throwNpe();
                        }

                        if (data.getState() == 1) {
                            ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.coin_sign_grey);
                        } else {
                            ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.coin_sign);
                        }
                    } else {

                        data = date.getData();
                        if (data == null) {
                            Intrinsics.throwNpe();
                        }

                        if (data.getState() == 1) {
                            ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.ticket_sign_grey);
                        } else {
                            ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.ticket_sign);
                        }

                    }

                    ((TextView) holder.itemView.findViewById(R.id.day_sign_status)).setText(String.valueOf(((Reward) basisReward.get(0)).getValue()));
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.coin_sign_grey);
                    ((TextView) holder.itemView.findViewById(R.id.day_sign_status)).setText("");
                }
            } else {
                // 未签到状态
                ((TextView) holder.itemView.findViewById(R.id.day_sign_status)).setText("未签");
                ((ImageView) holder.itemView.findViewById(R.id.day_sign_icon)).setImageResource(R.drawable.coin_sign_grey);
            }

            // Each use re-reads date.getData() and throws a NullPointerException if it is null.
            data = date.getData();
            if (data == null) {
                Intrinsics.throwNpe();
            }

            data = date.getData();
            if (data == null) {
                Intrinsics.throwNpe();
            }

            // Logs, at error level on every bind with data, the cell's date, whether it equals
            // today, and today.
            Log.e("123", "----" + data.getDate() + "===" + Intrinsics.areEqual(data.getDate(), this.today) + "====" + this.today);
            data = date.getData();
            if (data == null) {
                Intrinsics.throwNpe();
            }

            // Only a cell whose SignDay date equals today as a string gets today's label in red at
            // 10sp; every other cell with data keeps its day number in grey at 12sp. A cell
            // without data never gets today's style.
            if (Intrinsics.areEqual(data.getDate(), this.today)) {
                Log.e("123", "----今日已签----");
                TextView dayText = (TextView) holder.itemView.findViewById(R.id.day_sign_text);
                Intrinsics.checkExpressionValueIsNotNull(dayText, "holder.itemView.day_sign_text");
                dayText.setText("今日已签");
                dayText = (TextView) holder.itemView.findViewById(R.id.day_sign_text);
                Intrinsics.checkExpressionValueIsNotNull(dayText, "holder.itemView.day_sign_text");
                dayText.setTextSize(10.0F);
                ((TextView) holder.itemView.findViewById(R.id.day_sign_text)).setTextColor(Color.parseColor("#E04156"));
            } else {
                ((TextView) holder.itemView.findViewById(R.id.day_sign_text)).setTextColor(Color.parseColor("#6D6D6D"));
                TextView dayText = (TextView) holder.itemView.findViewById(R.id.day_sign_text);
                Intrinsics.checkExpressionValueIsNotNull(dayText, "holder.itemView.day_sign_text");
                dayText.setTextSize(12.0F);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Reuses SignWeekAdapter.SignWeekHolder, a holder with no fields of its own, around the
        // day layout.
        return new SignWeekAdapter.SignWeekHolder(ActivityUtilsKt.inflate2(parent, R.layout.item_home_sign_date_day));
    }
}
