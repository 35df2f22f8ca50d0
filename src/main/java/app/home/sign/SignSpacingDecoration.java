/*
 * Gives each grid cell a bottom gap that shares a fixed budget among the rows.
 */
package app.home.sign;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppInfoKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SignSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the row count set by SignGridHolder; 5 until it is first set.
     */
    public int spacing = 5;

    public final int getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(int value) {
        this.spacing = value;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        Log.i("123", String.valueOf(380 - this.spacing * 60));
        // From a budget of 380 minus 60 per row, split over the rows and converted by dpToPx: 5
        // rows give (380 - 300) / 5 = 16, and 6 rows give 20 / 6 = 3 after integer division.
        outRect.bottom = AppInfoKt.dpToPx((380 - this.spacing * 60) / this.spacing);
    }
}
