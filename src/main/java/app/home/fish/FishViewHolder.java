/*
 * Plain holder for a fish grid cell; it adds nothing to BaseViewHolder but a non-null check on the
 * inflated view.
 */
package app.home.fish;

import android.view.View;

import app.core.common.vm.list.BaseViewHolder;

import com.callenia.module.home.FishImage;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FishViewHolder extends BaseViewHolder<FishImage> {
    public FishViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
