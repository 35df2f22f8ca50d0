/*
 * A map stage in unzip that runs before each write. It returns its argument unchanged, so its only
 * effect is the directories it makes.
 */
package app.common2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.io.File;

// Creates the missing parent directories of an entry's output file.
public final class ParentDirsCreator extends Lambda<ZipEntryOutput> implements Function1<ZipEntryOutput, ZipEntryOutput> {
    public static final ParentDirsCreator INSTANCE = new ParentDirsCreator();

    public ParentDirsCreator() {
        super(1);
    }

    @Override
    @NotNull
    public final ZipEntryOutput invoke(@NotNull ZipEntryOutput it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        File parentFile = it.getOutput().getParentFile();
        // A null parent means the path has none. A parent that already exists is left alone.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return it;
    }
}
