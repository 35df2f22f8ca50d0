/*
 * Click handler that sends the view's context and a position fixed at construction to
 * HomeNavigatorKt.toRecord.
 */
package app.home.my;

import android.view.View;

import app.home.HomeNavigatorKt;

public final class PositionClickListener implements View.OnClickListener {
    private final int position;

    public PositionClickListener(int position) {
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        HomeNavigatorKt.toRecord(it.getContext(), position);
    }
}
