/*
 * main reads whitespace-separated pairs from the map file into MAP, then fixJar rebuilds each jar
 * in memory and passes every .class entry through fixClass. fixClass copies the class header and
 * constant pool one entry at a time, sending each UTF8 constant through rename, and copies the
 * rest unchanged. rename adds leftover support names to the shared UNMAPPED set, which main prints
 * after all jars. MAP must be filled and sorted before any jar is processed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Makes third-party AAR classes loadable on a plain JVM (Robolectric), rewriting each jar in place:
 * 1. support-library class names become their AndroidX names (the subset in tools/jetify-map.txt);
 * 2. classes of version 51 shrunk without stack maps (ProGuard -dontpreverify) are marked version 50,
 *    so that HotSpot verifies them by type inference. Classes with invokedynamic or method handles are left.
 * Usage: java tools/AarFix.java MAP JAR...
 */
public class AarFix {
    static final List<String[]> MAP = new ArrayList<>();
    static final Set<String> UNMAPPED = new TreeSet<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] pair = line.split("\\s+");
            MAP.add(pair);
        }
        // Longest source first, so a full class entry is tried before a shorter package prefix
        // that would otherwise rewrite part of the same name.
        MAP.sort((a, b) -> b[0].length() - a[0].length());
        for (int i = 1; i < args.length; i++) fixJar(Paths.get(args[i]));
        for (String name : UNMAPPED) System.out.println("AarFix: unmapped " + name);
    }

    static void fixJar(Path jar) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = fixClass(data);
                // A new entry drops the old size, CRC and method, so the rewritten data gets its
                // own values.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
                zip.closeEntry();
            }
        }
        // The jar is fully buffered before it is overwritten, because it was read from the same
        // path.
        Files.write(jar, out.toByteArray());
    }

    static byte[] fixClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());
        int minor = in.readUnsignedShort(), major = in.readUnsignedShort();
        out.writeShort(minor);
        out.writeShort(major);
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean stackMaps = false, handles = false;
        // Pool indices start at 1; long and double constants take two slots, hence the extra i++
        // for tags 5 and 6.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    String s = in.readUTF();
                    if (s.equals("StackMapTable")) stackMaps = true;
                    // readUTF and writeUTF use the same two-byte-length modified UTF-8 as the
                    // pool, so a renamed constant may change length.
                    out.writeUTF(rename(s));
                    break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: out.writeInt(in.readInt()); break;
                case 18: handles = true; out.writeInt(in.readInt()); break;
                case 15: handles = true; out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 16: handles = true; out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Only the pool changes size, and the rest refers to it by index, so copying it verbatim
        // keeps it consistent.
        in.transferTo(out);
        byte[] result = buf.toByteArray();
        if (major == 51 && !stackMaps && !handles) {
            // After the 4-byte magic and 2-byte minor, bytes 6 and 7 hold the big-endian major
            // version.
            result[6] = 0;
            result[7] = 50;
        }
        return result;
    }

    static String rename(String s) {
        if (!s.contains("android/support/")) return s;
        for (String[] pair : MAP) {
            String from = pair[0];
            int at = 0;
            while ((at = s.indexOf(from, at)) >= 0) {
                int end = at + from.length();
                // A match counts only at a package end, a string end, a non-identifier character
                // or '$', so an entry ending in Foo renames Foo$Inner but not FooBar.
                if (from.endsWith("/") || end == s.length() || !Character.isJavaIdentifierPart(s.charAt(end)) || s.charAt(end) == '$') {
                    s = s.substring(0, at) + pair[1] + s.substring(end);
                    at += pair[1].length();
                } else {
                    at = end;
                }
            }
        }
        int left = s.indexOf("android/support/");
        // Descriptor text is cut at the first delimiter, so "Landroid/support/x/Y;" records
        // "android/support/x/Y".
        if (left >= 0) UNMAPPED.add(s.substring(left).split("[;<>()]")[0]);
        return s;
    }
}
