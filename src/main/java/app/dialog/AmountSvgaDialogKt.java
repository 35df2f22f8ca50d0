/*
 * Shows the reward animation dialog for an amount by passing the AmountData to it as its "data"
 * argument.
 */
package app.dialog;

import android.os.Bundle;

import app.home.activity.BaseActivity;

import com.callenia.module.home.task.AmountData;

import org.jetbrains.annotations.NotNull;

public final class AmountSvgaDialogKt {
    public static final void showAmountSvgaDialog(@NotNull BaseActivity activity, @NotNull AmountData amountData) {
        // The tag lookup stops a second dialog from being added while one with the same tag is
        // still attached to this activity's fragment manager.
        if (activity.getSupportFragmentManager().findFragmentByTag("RewardSvgaDialog") == null) {
            RewardSvgaDialog rewardSvgaDialog = new RewardSvgaDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", amountData);
            rewardSvgaDialog.setArguments(bundle);
            rewardSvgaDialog.show(activity.getSupportFragmentManager(), "RewardSvgaDialog");
        }
    }
}
