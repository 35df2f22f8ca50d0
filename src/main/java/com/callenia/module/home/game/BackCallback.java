/*
 * Shared one-argument Kotlin function that receives the page's reply to the appBack call and
 * discards it after a null check.
 */
package com.callenia.module.home.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class BackCallback extends Lambda implements Function1 {
    public static final BackCallback instance = new BackCallback();

    public BackCallback() {
        super(1);
    }

    public final void onAppBack(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object value) {
        // A non-String argument fails this cast with ClassCastException.
        onAppBack((String) value);
        return Unit.INSTANCE;
    }
}
