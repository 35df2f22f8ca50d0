package app.dialog;

import android.os.Bundle;

import app.home.activity.HomeActivity2;

import com.callenia.module.home.task.AmountData;

import org.jetbrains.annotations.NotNull;

public final class AmountSvgaDialogKt {
    public static final void showAmountSvgaDialog(@NotNull HomeActivity2 homeActivity2, @NotNull AmountData amountData) {
        // Only one reward dialog at a time. A reward that arrives while one is showing is dropped,
        // not queued.
        if (homeActivity2.getSupportFragmentManager().findFragmentByTag("RewardSvgaDialog") == null) {
            RewardSvgaDialog rewardSvgaDialog = new RewardSvgaDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", amountData);
            rewardSvgaDialog.setArguments(bundle);
            rewardSvgaDialog.show(homeActivity2.getSupportFragmentManager(), "RewardSvgaDialog");
        }
    }
}
