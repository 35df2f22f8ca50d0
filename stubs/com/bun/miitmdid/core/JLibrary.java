/*
 * Stand-in for the MSA OAID SDK's entry class (com.bun.miitmdid.core.JLibrary, from the China
 * Mobile Security Alliance "miit_mdid" AAR, which is not on Maven Central). The real InitEntry
 * loads the SDK's native library; here there is nothing to load, so it only remembers the context.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    public static Context context;

    private JLibrary() {
    }

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
