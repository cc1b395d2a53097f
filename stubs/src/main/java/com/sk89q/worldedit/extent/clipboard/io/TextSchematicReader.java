// Stand-in for WorldEdit: reads the stand-in's own plain text schematic format into a clipboard.
package com.sk89q.worldedit.extent.clipboard.io;

/*
 * The stand-in schematic format (UTF-8 text, any file name, e.g. arena.schem):
 *
 *   # a comment
 *   X Y Z MATERIAL
 *
 * One block per line: X, Y and Z are whole numbers, the block's offset from the paste origin
 * (0 0 0 lands on the position given to the paste); MATERIAL is a Bukkit Material name (STONE,
 * RED_WOOL, AIR...; any case). Blank lines and lines starting with '#' are ignored. A file with
 * any other line, or with no block line, is not in this format. For example:
 *
 *   # a 2x1 floor and a lamp
 *   0 0 0 STONE
 *   1 0 0 STONE
 *   0 1 0 REDSTONE_LAMP
 */

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import org.bukkit.Material;

public class TextSchematicReader implements ClipboardReader {
    private final InputStream inputStream;

    public TextSchematicReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    static boolean isFormat(File file) {
        if (!file.isFile()) return false;
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            boolean anyBlock = false;
            for (String line : lines) {
                if (isSkipped(line)) continue;
                parse(line, 0, new Clipboard());
                anyBlock = true;
            }
            return anyBlock;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean isSkipped(String line) {
        String trimmed = line.trim();
        return trimmed.isEmpty() || trimmed.startsWith("#");
    }

    private static void parse(String line, int number, Clipboard clipboard) throws IOException {
        String[] parts = line.trim().split("\\s+");
        if (parts.length != 4) throw new IOException("line " + number + ": expected 'X Y Z MATERIAL': " + line);
        try {
            BlockVector3 offset = BlockVector3.at(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            Material material = Material.valueOf(parts[3].toUpperCase(Locale.ROOT));
            clipboard.setBlock(offset, material);
        } catch (IllegalArgumentException e) {
            throw new IOException("line " + number + ": " + e.getMessage() + ": " + line);
        }
    }

    @Override
    public Clipboard read() throws IOException {
        Clipboard clipboard = new Clipboard();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            if (isSkipped(line)) continue;
            parse(line, number, clipboard);
        }
        return clipboard;
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
