/*
 * File, asset and stream helpers that close their streams in finally blocks, through closeQuietly
 * or Kotlin's closeFinally, so a failed copy still releases its handles. getFileMd5,
 * readFileAsString, readStreamAsString and unzip pass IO failures on as the original checked
 * exception, rethrown unchecked by sneakyThrow. extractAsset instead prints the failure and
 * removes its target. unzip streams entries through OutputMapper, ParentDirsCreator and
 * NotDirectoryFilter in a lazy sequence and writes each entry that survives.
 */
package app.common2;

import android.content.res.AssetManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtilsKt {
    /**
     * Catches Throwable, not only IOException, so no failure in close, not even an Error, reaches
     * the caller. A null argument does nothing.
     */
    public static final void closeQuietly(@Nullable Closeable $this$closeQuietly) {
        if ($this$closeQuietly != null) {
            try {
                $this$closeQuietly.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Works depth first: children are removed before their directory, because File.delete fails on
     * a non-empty directory. A plain file is deleted directly.
     */
    public static final void deleteRecursively(@Nullable File $this$deleteRecursively) {
        if ($this$deleteRecursively != null && $this$deleteRecursively.isDirectory()) {
            String[] ss = $this$deleteRecursively.list();
            Intrinsics.checkExpressionValueIsNotNull(ss, "children");
            int length = ss.length;
            for (int i = 0; i < length; i++) {
                deleteRecursively(new File($this$deleteRecursively, ss[i]));
            }
        }
        if ($this$deleteRecursively != null) {
            $this$deleteRecursively.delete();
        }
    }

    public static final void extractAsset(@NotNull AssetManager $this$extractAssets, @NotNull String sourceName,
            @NotNull File file) {
        Intrinsics.checkParameterIsNotNull($this$extractAssets, "$this$extractAssets");
        Intrinsics.checkParameterIsNotNull(sourceName, "sourceName");
        Intrinsics.checkParameterIsNotNull(file, "file");
        InputStream is = null;
        FileOutputStream fos = null;
        // FileOutputStream truncates an existing file before writing. The copy runs in 1024-byte
        // chunks until read returns -1. If open fails, is and fos stay null, and closeQuietly
        // accepts null.
        try {
            is = $this$extractAssets.open(sourceName);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            while (true) {
                int read = is.read(buf);
                if (read <= 0) {
                    break;
                }
                fos.write(buf, 0, read);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // No partial file is left, so callers that check for it see the failure.
            file.delete();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Returns an empty string for anything that is not a regular file, such as a directory or a
     * missing path. Otherwise the file is digested in 1024-byte chunks and the 16-byte MD5 goes to
     * JavaUtils.bytesToHexString. A missing MD5 provider or a read error is rethrown unchanged
     * through sneakyThrow.
     */
    @NotNull
    public static final String getFileMd5(@NotNull File $this$getFileMD5) {
        try {
            Intrinsics.checkParameterIsNotNull($this$getFileMD5, "$this$getFileMD5");
            if (!$this$getFileMD5.isFile()) {
                return "";
            }
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream($this$getFileMD5);
            try {
                while (true) {
                    int read = in.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            String bytesToHexString = JavaUtils.bytesToHexString(digest.digest());
            Intrinsics.checkExpressionValueIsNotNull(bytesToHexString, "JavaUtils.bytesToHexString(digest.digest())");
            return bytesToHexString;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public static final String readAssetAsString(@NotNull AssetManager $this$getJsonString, @NotNull String name) throws IOException {
        Intrinsics.checkParameterIsNotNull($this$getJsonString, "$this$getJsonString");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // The asset stream is closed by readStreamAsString.
        InputStream input = $this$getJsonString.open(name);
        Intrinsics.checkExpressionValueIsNotNull(input, "open(name)");
        return readStreamAsString(input);
    }

    /**
     * A missing or unreadable file surfaces as its FileNotFoundException, rethrown unchecked. The
     * stream is closed by readStreamAsString.
     */
    @NotNull
    public static final String readFileAsString(@NotNull File $this$getJsonString) {
        try {
            Intrinsics.checkParameterIsNotNull($this$getJsonString, "$this$getJsonString");
            return readStreamAsString(new FileInputStream($this$getJsonString));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes with the platform default charset and drops line terminators, so "a\nb\r\nc" becomes
     * "abc".
     */
    @NotNull
    public static final String readStreamAsString(@NotNull InputStream $this$toJsonString) {
        Intrinsics.checkParameterIsNotNull($this$toJsonString, "$this$toJsonString");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader($this$toJsonString));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
        } catch (IOException e) {
            // A read error is the caller's, not a shorter text.
            throw sneakyThrow(e);
        } finally {
            // The stream is read to its end here, so it is closed here too.
            closeQuietly($this$toJsonString);
        }
        String sb = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb, "stringBuilder.toString()");
        return sb;
    }

    /**
     * Creates the target root when it is missing. Because the sequence is lazy, each entry is
     * mapped, given its parent directories and filtered just before it is written. A rejected
     * entry therefore stops the run with earlier files already on disk. A directory entry only
     * makes its parent exist and is then skipped, so an empty directory in the archive is not
     * created. Existing files are overwritten.
     */
    public static final void unzip(@NotNull File $this$unzip, @NotNull final File unzipLocationRoot) {
        try {
            Intrinsics.checkParameterIsNotNull($this$unzip, "$this$unzip");
            Intrinsics.checkParameterIsNotNull(unzipLocationRoot, "unzipLocationRoot");
            if (!unzipLocationRoot.exists()) {
                unzipLocationRoot.mkdirs();
            }
            ZipFile zip = new ZipFile($this$unzip);
            Throwable zipError = null;
            try {
                Enumeration enumeration = zip.entries();
                Intrinsics.checkExpressionValueIsNotNull(enumeration, "zip\n            .entries()");
                // Pairs each entry with its target file below unzipLocationRoot.
                final class OutputMapper extends Lambda<ZipEntryOutput> implements Function1<ZipEntry, ZipEntryOutput> {
                    /**
                     * Canonical paths resolve ".." and symlinks before the containment test. With
                     * root /data/out, entry "a/b.txt" maps to /data/out/a/b.txt and passes, while
                     * "../x" becomes /data/x and throws SecurityException. rootPrefix ends in a
                     * separator, so a sibling such as /data/outside/x does not match /data/out.
                     */
                    @Override
                    @NotNull
                    public final ZipEntryOutput invoke(ZipEntry entry) {
                        String absolutePath = unzipLocationRoot.getAbsolutePath();
                        String separator = File.separator;
                        Intrinsics.checkExpressionValueIsNotNull(entry, "it");
                        String path = absolutePath + separator + entry.getName();
                        File output = new File(path);
                        try {
                            String rootPath = unzipLocationRoot.getCanonicalPath();
                            String outputPath = output.getCanonicalPath();
                            String rootPrefix = rootPath.endsWith(separator) ? rootPath : rootPath + separator;
                            if (!outputPath.equals(rootPath) && !outputPath.startsWith(rootPrefix)) {
                                throw new SecurityException("Zip entry is outside the target directory: " + entry.getName());
                            }
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                        return new ZipEntryOutput(entry, output);
                    }

                    public OutputMapper() {
                        super(1);
                    }
                }
                // The order is: map each entry to its output, then ParentDirsCreator, then
                // NotDirectoryFilter. Each stage runs per element as the iterator advances.
                Iterator iterator = SequencesKt.filter(SequencesKt.map(SequencesKt.map(SequencesKt.asSequence(CollectionsKt.iterator(enumeration)), new OutputMapper()), ParentDirsCreator.INSTANCE), NotDirectoryFilter.INSTANCE).iterator();
                while (iterator.hasNext()) {
                    ZipEntryOutput entryOutput = (ZipEntryOutput) iterator.next();
                    ZipEntry entry = entryOutput.component1();
                    File output = entryOutput.component2();
                    InputStream input = zip.getInputStream(entry);
                    Throwable inputError = null;
                    try {
                        FileOutputStream stream = new FileOutputStream(output);
                        Throwable outputError = null;
                        try {
                            Intrinsics.checkExpressionValueIsNotNull(input, "input");
                            kotlin.io.ByteStreamsKt.copyTo(input, stream, 8192);
                        } catch (Throwable th) {
                            outputError = th;
                            throw th;
                        } finally {
                            // closeFinally closes the stream the way Kotlin's use does: if the
                            // body threw, a failure in close is added as suppressed to that
                            // throwable instead of replacing it. The nested blocks close output,
                            // then input, then the zip.
                            kotlin.io.CloseableKt.closeFinally(stream, outputError);
                        }
                    } catch (Throwable th) {
                        inputError = th;
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(input, inputError);
                    }
                }
            } catch (Throwable th) {
                zipError = th;
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(zip, zipError);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as it is. At each call
        // site T is inferred as RuntimeException, so the caller needs no throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) and end the path,
        // though nothing is ever returned.
        throw (T) thrown;
    }
}
