/*
 * Supplies a no-argument function that constructs a new IntroduceDialog whenever invoke runs;
 * PersonalActivity wraps INSTANCE in LazyKt.lazy, so one dialog is created on first use and then
 * reused.
 */
package com.callenia.module.home.my.personal;

import app.home.personal.IntroduceDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class IntroduceDialogFactory extends Lambda<IntroduceDialog> implements Function0<IntroduceDialog> {

    public static final IntroduceDialogFactory INSTANCE = new IntroduceDialogFactory();

    @NotNull
    @Override
    public final IntroduceDialog invoke() {
        return new IntroduceDialog();
    }

    public IntroduceDialogFactory() {
        // The arity of 0 matches Function0, since invoke takes no arguments.
        super(0);
    }
}
