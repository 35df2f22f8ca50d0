/*
 * Pulls a share id out of text wrapped in "$fish" and "fish$" markers, and returns "" when either
 * marker is missing.
 */
package app.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class QrShareIdKt {
    @NotNull
    public static final String getQRShareId(@NotNull String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$getQRShareId");
        // Matching is case-sensitive. For example, "$fishAB12fish$" gives "AB12", and "AB12fish$"
        // gives "". replace removes every occurrence of a marker, including any inside the id.
        if (!StringsKt.startsWith($receiver, "$fish", false) || !StringsKt.endsWith($receiver, "fish$", false)) {
            return "";
        }
        return StringsKt.replace(StringsKt.replace($receiver, "$fish", "", false), "fish$", "", false);
    }
}
