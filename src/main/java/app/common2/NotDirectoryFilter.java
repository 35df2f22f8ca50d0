package app.common2;

import e.q2.t.i0;
import e.q2.t.j0;

// Keeps only zip entries that are not directories.
public final class NotDirectoryFilter extends j0 implements e.q2.s.l {
    public static final NotDirectoryFilter INSTANCE = new NotDirectoryFilter();

    public NotDirectoryFilter() {
        super(1);
    }

    /**
     * ZipEntry.isDirectory is true for names ending in '/'; such entries are dropped.
     */
    public final boolean isNotDirectory(@i.b.a.d_2 ZipEntryOutput it) {
        i0.q(it, "it");
        return !it.getEntry().isDirectory();
    }

    /**
     * Raw bridge; any argument that is not a ZipEntryOutput throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        return isNotDirectory((ZipEntryOutput) o);
    }
}
