package app.common2;

import android.content.res.AssetManager;

import e.g2.a0;
import e.q2.t.g1;
import e.q2.t.i0;
import e.q2.t.j0;
import e.x2.s;
import e.x2.u;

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
     * Swallows every Throwable from close, including Errors. Null is ignored.
     */
    public static final void closeQuietly(@i.b.a.e_2 Closeable $this$closeQuietly) {
        if ($this$closeQuietly != null) {
            try {
                $this$closeQuietly.close();
            } catch (Throwable th) {
            }
        }
    }

    public static final void deleteRecursively(@i.b.a.e_2 File $this$deleteRecursively) {
        if ($this$deleteRecursively != null && $this$deleteRecursively.isDirectory()) {
            String[] ss = $this$deleteRecursively.list();
            i0.h(ss, "children");
            int length = ss.length;
            // Children go first because File.delete removes a directory only when it is empty. A
            // null file does nothing; a plain file is deleted directly.
            for (int i = 0; i < length; i++) {
                deleteRecursively(new File($this$deleteRecursively, ss[i]));
            }
        }
        if ($this$deleteRecursively != null) {
            $this$deleteRecursively.delete();
        }
    }

    public static final void extractAsset(@i.b.a.d_2 AssetManager $this$extractAssets, @i.b.a.d_2 String sourceName,
            @i.b.a.d_2 File file) {
        i0.q($this$extractAssets, "$this$extractAssets");
        i0.q(sourceName, "sourceName");
        i0.q(file, "file");
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = $this$extractAssets.open(sourceName);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            g1.f_2 len = new g1.f_2();
            while (true) {
                int read = is.read(buf);
                len.a = read;
                if (read <= 0) {
                    break;
                }
                fos.write(buf, 0, read);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    @i.b.a.d_2
    public static final String getFileMd5(@i.b.a.d_2 File $this$getFileMD5) {
        try {
            i0.q($this$getFileMD5, "$this$getFileMD5");
            // A missing path or a directory gives an empty string rather than a digest.
            if (!$this$getFileMD5.isFile()) {
                return "";
            }
            byte[] buffer = new byte[1024];
            g1.f_2 len = new g1.f_2();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream($this$getFileMD5);
            while (true) {
                // Only -1 ends the loop; a short read just feeds fewer bytes to the digest.
                int read = in.read(buffer, 0, 1024);
                len.a = read;
                if (read == -1) {
                    break;
                }
                digest.update(buffer, 0, len.a);
            }
            in.close();
            String bytesToHexString = JavaUtils.bytesToHexString(digest.digest());
            i0.h(bytesToHexString, "JavaUtils.bytesToHexString(digest.digest())");
            return bytesToHexString;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @i.b.a.d_2
    public static final String readAssetAsString(@i.b.a.d_2 AssetManager $this$getJsonString, @i.b.a.d_2 String name) throws IOException {
        i0.q($this$getJsonString, "$this$getJsonString");
        i0.q(name, "name");
        InputStream input = $this$getJsonString.open(name);
        i0.h(input, "open(name)");
        return readStreamAsString(input);
    }

    @i.b.a.d_2
    public static final String readFileAsString(@i.b.a.d_2 File $this$getJsonString) {
        try {
            i0.q($this$getJsonString, "$this$getJsonString");
            // A missing file is rethrown as an unchecked FileNotFoundException.
            return readStreamAsString(new FileInputStream($this$getJsonString));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @i.b.a.d_2
    public static final String readStreamAsString(@i.b.a.d_2 InputStream $this$toJsonString) {
        i0.q($this$toJsonString, "$this$toJsonString");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader($this$toJsonString));
            g1.h_2 line = new g1.h_2<>();
            while (true) {
                String readLine = bufferedReader.readLine();
                line.a = readLine;
                if (readLine == null) {
                    break;
                }
                stringBuilder.append((String) line.a);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String sb = stringBuilder.toString();
        i0.h(sb, "stringBuilder.toString()");
        return sb;
    }

    /**
     * Creates unzipLocationRoot if absent, then writes every non-directory entry below it,
     * overwriting existing files.
     */
    public static final void unzip(@i.b.a.d_2 File $this$unzip, @i.b.a.d_2 final File unzipLocationRoot) {
        try {
            i0.q($this$unzip, "$this$unzip");
            i0.q(unzipLocationRoot, "unzipLocationRoot");
            if (!unzipLocationRoot.exists()) {
                unzipLocationRoot.mkdirs();
            }
            ZipFile zip = new ZipFile($this$unzip);
            Throwable zipError = null;
            try {
                Enumeration enumeration = zip.entries();
                i0.h(enumeration, "zip\n            .entries()");
                // Pairs each entry with its target file below unzipLocationRoot.
                final class OutputMapper extends j0<ZipEntryOutput> implements e.q2.s.l<ZipEntry, ZipEntryOutput> {
                    @Override
                    @i.b.a.d_2
                    public final ZipEntryOutput invoke(ZipEntry entry) {
                        String absolutePath = unzipLocationRoot.getAbsolutePath();
                        String separator = File.separator;
                        i0.h(entry, "it");
                        String path = absolutePath + separator + entry.getName();
                        File output = new File(path);
                        try {
                            // Canonical paths resolve ".." segments and symbolic links before the
                            // check. The trailing separator matters: with root /data/out, the path
                            // /data/out2/x must fail, but a bare prefix test on "/data/out" would
                            // accept it.
                            String rootPath = unzipLocationRoot.getCanonicalPath();
                            String outputPath = output.getCanonicalPath();
                            String rootPrefix = rootPath.endsWith(separator) ? rootPath : rootPath + separator;
                            if (!outputPath.equals(rootPath) && !outputPath.startsWith(rootPrefix)) {
                                // This exception ends the whole unzip; files already written stay
                                // on disk.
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
                // Items are ZipEntryOutput pairs built by OutputMapper, then passed to
                // ParentDirsCreator and NotDirectoryFilter.
                Iterator iterator = u.d0(u.Q0(u.Q0(s.h(a0.X(enumeration)), new OutputMapper()), ParentDirsCreator.INSTANCE), NotDirectoryFilter.INSTANCE).iterator();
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
                            i0.h(input, "input");
                            e.n2.b_2.l(input, stream, 0, 2, null);
                        } catch (Throwable th) {
                            // The error is kept so the finally call receives it along with the
                            // stream, and it is still rethrown.
                            outputError = th;
                            throw th;
                        } finally {
                            e.n2.c_2.a(stream, outputError);
                        }
                    } catch (Throwable th) {
                        inputError = th;
                        throw th;
                    } finally {
                        e.n2.c_2.a(input, inputError);
                    }
                }
            } catch (Throwable th) {
                zipError = th;
                throw th;
            } finally {
                e.n2.c_2.a(zip, zipError);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
