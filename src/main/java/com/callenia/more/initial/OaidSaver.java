package com.callenia.more.initial;

import app.common2.DeviceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// Callback that stores the OAID in the device info once it is available.
public final class OaidSaver extends Lambda<Unit> implements Function1<String, Unit> {

    /**
     * One shared stateless instance serves as the callback everywhere.
     */
    public static final OaidSaver INSTANCE = new OaidSaver();

    public final void saveOaid(@NotNull String it) {
        DeviceInfo.updateOaid(it);
    }

    @Override
    public Unit invoke(String string) {
        saveOaid(string);
        return Unit.INSTANCE;
    }

    public OaidSaver() {
        // Arity 1 matches the single String argument of Function1.
        super(1);
    }
}
