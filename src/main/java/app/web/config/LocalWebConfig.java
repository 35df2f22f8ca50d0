/*
 * Declares one string constant used as a key; nothing else.
 */
package app.web.config;

import org.jetbrains.annotations.NotNull;

public final class LocalWebConfig {

    @NotNull
    public static final String localWebKey = "isLocalWeb";
}
