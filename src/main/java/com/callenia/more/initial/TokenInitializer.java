/*
 * androidx.startup initializer that loads the stored token and initialises device info from
 * DeviceInfo's params, then returns the TokenStore singleton; it runs after ContextInitializer.
 */
package com.callenia.more.initial;

import android.content.Context;

import androidx.startup.Initializer;

import app.common2.DeviceInfo;
import app.common2.TokenStore;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TokenInitializer implements Initializer<TokenStore> {

    @NotNull
    @Override
    public TokenStore create(@NotNull Context context) {
        TokenStore.INSTANCE.loadToken();
        DeviceInfo.initDevice(DeviceInfo.getParams());
        // Returning the singleton lets other components get this same TokenStore from
        // androidx.startup.
        return TokenStore.INSTANCE;
    }

    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(ContextInitializer.class);
    }
}
