/*
 * androidx.startup initializer that hands the Context to the shared AppContext singleton and
 * returns that instance; it has no dependencies, and the other initializers list it so it runs
 * before them.
 */
package com.callenia.more.initial;

import android.content.Context;

import androidx.startup.Initializer;

import app.common2.AppContext;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class ContextInitializer implements Initializer<AppContext> {

    @NotNull
    @Override
    public AppContext create(@NotNull Context context) {
        final AppContext instance = AppContext.instance;
        instance.init(context);

        return instance;
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<>();
    }
}
