/*
 * Bare RecyclerView holder that MyAmountAdapter uses for each amount cell.
 */
package app.home.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AmountViewHolder extends RecyclerView.ViewHolder {
    public AmountViewHolder(View itemView) {
        super(itemView);
    }
}
