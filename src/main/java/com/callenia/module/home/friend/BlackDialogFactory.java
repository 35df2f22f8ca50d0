/*
 * A zero-argument function that builds a new FriendBlackDialog on each invoke; FriendActivity
 * passes its shared INSTANCE to LazyKt.lazy, so each activity builds one dialog on first use.
 */
package com.callenia.module.home.friend;

import app.home.dialog.FriendBlackDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class BlackDialogFactory extends Lambda<FriendBlackDialog> implements Function0<FriendBlackDialog> {
    public final static BlackDialogFactory INSTANCE = new BlackDialogFactory();

    @Override
    @NotNull
    public final FriendBlackDialog invoke() {
        return new FriendBlackDialog();
    }

    public BlackDialogFactory() {
        super(0);
    }
}
