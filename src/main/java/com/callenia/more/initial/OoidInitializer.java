/*
 * androidx.startup initializer that asks OaidHelper for the cached OAID with OaidSaver as the
 * callback; its dependency on TokenInitializer, which itself needs ContextInitializer, makes it
 * run after both.
 */
package com.callenia.more.initial;

import android.content.Context;

import androidx.startup.Initializer;

import app.common2.OaidHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class OoidInitializer implements Initializer<String> {

    @NotNull
    @Override
    public String create(@NotNull Context context) {
        // The OaidHelper result is passed to OaidSaver, which writes it into DeviceInfo.
        OaidHelper.getCachedOaid(OaidSaver.INSTANCE);
        // The empty string result carries no data.
        return "";
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> list = new ArrayList<>();
        list.add(TokenInitializer.class);
        return list;
    }
}
