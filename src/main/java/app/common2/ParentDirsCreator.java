package app.common2;

import e.q2.t.i0;
import e.q2.t.j0;

import java.io.File;

// Creates the missing parent directories of an entry's output file.
public final class ParentDirsCreator extends j0<ZipEntryOutput> implements e.q2.s.l<ZipEntryOutput, ZipEntryOutput> {
    public static final ParentDirsCreator INSTANCE = new ParentDirsCreator();

    public ParentDirsCreator() {
        super(1);
    }

    /**
     * Returns the same item. An output with no parent path, or one whose parent already exists,
     * passes through untouched.
     */
    @Override
    @i.b.a.d_2
    public final ZipEntryOutput invoke(@i.b.a.d_2 ZipEntryOutput it) {
        i0.q(it, "it");
        File parentFile = it.getOutput().getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return it;
    }
}
