/*
 * Holds an immutable pairing of a ZipEntry with an output File and gives it Kotlin data-class
 * behavior: componentN accessors for destructuring, copy with defaults, and equals and hashCode
 * over both fields. toString prints the pair under the label ZipIO.
 */
package app.common2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.zip.ZipEntry;

public final class ZipEntryOutput {
    @NotNull
    public final ZipEntry entry;
    @NotNull
    public final File output;

    public ZipEntryOutput(@NotNull ZipEntry entry, @NotNull File output) {
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        Intrinsics.checkParameterIsNotNull(output, "output");
        this.entry = entry;
        this.output = output;
    }

    @NotNull
    public final ZipEntry getEntry() {
        return this.entry;
    }

    @NotNull
    public final File getOutput() {
        return this.output;
    }

    @NotNull
    public final ZipEntry component1() {
        return this.entry;
    }

    @NotNull
    public final File component2() {
        return this.output;
    }

    @NotNull
    public final ZipEntryOutput copy(@NotNull ZipEntry entry, @NotNull File output) {
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        Intrinsics.checkParameterIsNotNull(output, "output");
        return new ZipEntryOutput(entry, output);
    }

    /**
     * Default-argument bridge for copy. Bit 1 of mask keeps this entry and bit 2 keeps this
     * output, so mask 3 gives an equal copy, and mask 2 with a new entry replaces only the entry.
     */
    public static ZipEntryOutput copy$default(ZipEntryOutput zipEntryOutput, ZipEntry zipEntry, File file, int mask, Object marker) {
        if ((mask & 1) != 0) {
            zipEntry = zipEntryOutput.entry;
        }
        if ((mask & 2) != 0) {
            file = zipEntryOutput.output;
        }
        return zipEntryOutput.copy(zipEntry, file);
    }

    @Override
    @NotNull
    public String toString() {
        return "ZipIO(entry=" + this.entry + ", output=" + this.output + ")";
    }

    @Override
    public int hashCode() {
        ZipEntry zipEntry = this.entry;
        int result = 0;
        // Computed as entry hash × 31 + output hash, which stays consistent with equals; for
        // example, hashes 2 and 5 give 2×31+5 = 67.
        int hashCode = (zipEntry != null ? zipEntry.hashCode() : 0) * 31;
        File file = this.output;
        if (file != null) {
            result = file.hashCode();
        }
        return hashCode + result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ZipEntryOutput) {
                ZipEntryOutput zipEntryOutput = (ZipEntryOutput) other;
                // Equal only when both fields are equal by their own equals; a matching entry
                // alone is not enough.
                if (Intrinsics.areEqual(this.entry, zipEntryOutput.entry) && Intrinsics.areEqual(this.output, zipEntryOutput.output)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
