/*
 * The predicate for the filter stage of unzip's entry sequence, shared through INSTANCE.
 */
package app.common2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// Keeps only zip entries that are not directories.
public final class NotDirectoryFilter extends Lambda implements Function1 {
    public static final NotDirectoryFilter INSTANCE = new NotDirectoryFilter();

    public NotDirectoryFilter() {
        super(1);
    }

    public final boolean isNotDirectory(@NotNull ZipEntryOutput it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return !it.getEntry().isDirectory();
    }

    /**
     * The raw Function1 form casts its argument, so anything other than a ZipEntryOutput throws
     * ClassCastException. The boolean result is boxed.
     */
    @Override
    public Object invoke(Object o) {
        return isNotDirectory((ZipEntryOutput) o);
    }
}
