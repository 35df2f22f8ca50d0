/*
 * androidx.startup initializer that creates an AnalyticsInitializer and initialises it with the
 * Context, after ContextInitializer has run.
 */
package com.callenia.more.initial;

import android.content.Context;

import androidx.startup.Initializer;

import lib.shared.stats.analytics.AnalyticsInitializer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class UmInitial implements Initializer<AnalyticsInitializer> {

    @NotNull
    @Override
    public AnalyticsInitializer create(@NotNull Context context) {
        AnalyticsInitializer analytics = new AnalyticsInitializer();
        analytics.init(context);
        // Returning the initialised object lets androidx.startup hand back this same instance when
        // the component is requested again.
        return analytics;
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> list = new ArrayList<>();
        list.add(ContextInitializer.class);
        return list;
    }
}
