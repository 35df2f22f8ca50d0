/*
 * Supplies a no-argument function whose invoke builds a new AgeDialog on each call;
 * PersonalActivity passes INSTANCE to LazyKt.lazy, so the dialog is built on first use.
 */
package com.callenia.module.home.my.personal;

import app.home.personal.AgeDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AgeDialogFactory extends Lambda<AgeDialog> implements Function0<AgeDialog> {

    public static final AgeDialogFactory INSTANCE = new AgeDialogFactory();

    @NotNull
    @Override
    public final AgeDialog invoke() {
        return new AgeDialog();
    }

    public AgeDialogFactory() {
        super(0);
    }
}
