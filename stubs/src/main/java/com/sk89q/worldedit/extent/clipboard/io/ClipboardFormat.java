// Stand-in for WorldEdit: com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat (a schematic file format).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ClipboardFormat {
    String getName();

    boolean isFormat(File file);

    ClipboardReader getReader(InputStream inputStream) throws IOException;
}
