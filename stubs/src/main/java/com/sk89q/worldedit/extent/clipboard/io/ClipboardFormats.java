// Stand-in for WorldEdit: com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats (finds the format of a schematic file).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.io.InputStream;

public final class ClipboardFormats {
    /** The one format the stand-in knows: the plain text one described in TextSchematicReader. */
    private static final ClipboardFormat TEXT = new ClipboardFormat() {
        @Override
        public String getName() {
            return "stand-in text schematic";
        }

        @Override
        public boolean isFormat(File file) {
            return TextSchematicReader.isFormat(file);
        }

        @Override
        public ClipboardReader getReader(InputStream inputStream) {
            return new TextSchematicReader(inputStream);
        }

        @Override
        public String toString() {
            return getName();
        }
    };

    private ClipboardFormats() {
    }

    /** The format of the file, or null when no known format reads it. */
    public static ClipboardFormat findByFile(File file) {
        // A real Sponge or MCEdit schematic never matches here.
        return TEXT.isFormat(file) ? TEXT : null;
    }
}
