/*
 * Supplies a no-argument function that returns a fresh GenderDialog on each invoke;
 * PersonalActivity hands INSTANCE to LazyKt.lazy, so only the first access builds the dialog.
 */
package com.callenia.module.home.my.personal;

import app.home.personal.GenderDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class GenderDialogFactory extends Lambda<GenderDialog> implements Function0<GenderDialog> {

    public static final GenderDialogFactory INSTANCE = new GenderDialogFactory();

    @NotNull
    @Override
    public final GenderDialog invoke() {
        return new GenderDialog();
    }

    public GenderDialogFactory() {
        super(0);
    }
}
