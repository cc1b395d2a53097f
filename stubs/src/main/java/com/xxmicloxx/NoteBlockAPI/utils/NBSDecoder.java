// Stand-in for NoteBlockAPI: com.xxmicloxx.NoteBlockAPI.utils.NBSDecoder (reads the header of an .nbs song file).
package com.xxmicloxx.NoteBlockAPI.utils;

import com.xxmicloxx.NoteBlockAPI.model.Song;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class NBSDecoder {
    private NBSDecoder() {
    }

    /**
     * Reads the header of an .nbs file (numbers little-endian). The new format starts with a short
     * 0, a version byte, an instrument count byte, then (version 3 and up) the song length short;
     * the old one starts with the song length short. Both go on with the layer count short and the
     * song name, author, original author and description, each an int length then the text.
     * Null when the file is missing or cannot be read.
     */
    public static Song parse(File file) {
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            DataInputStream data = new DataInputStream(in);
            short length = readShort(data);
            if (length == 0) {
                int version = data.readUnsignedByte();
                data.readUnsignedByte(); // instrument count
                if (version >= 3) length = readShort(data);
            }
            readShort(data); // layer count
            String title = readString(data);
            String author = readString(data);
            readString(data); // original author
            String description = readString(data);
            // Only the header is read here, unlike NoteBlockAPI, which also decodes the notes that
            // follow into the song.
            return new Song(file, title, author, description, length);
        } catch (IOException e) {
            System.err.println("Cannot read song " + file + ": " + e.getMessage());
            return null;
        }
    }

    private static short readShort(DataInputStream data) throws IOException {
        int low = data.readUnsignedByte();
        int high = data.readUnsignedByte();
        return (short) (low | high << 8);
    }

    private static int readInt(DataInputStream data) throws IOException {
        int b0 = data.readUnsignedByte();
        int b1 = data.readUnsignedByte();
        int b2 = data.readUnsignedByte();
        int b3 = data.readUnsignedByte();
        return b0 | b1 << 8 | b2 << 16 | b3 << 24;
    }

    private static String readString(DataInputStream data) throws IOException {
        int length = readInt(data);
        if (length < 0 || length > 1 << 20) throw new IOException("bad string length " + length);
        byte[] bytes = new byte[length];
        data.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
