// Stand-in for NoteBlockAPI: com.xxmicloxx.NoteBlockAPI.model.Song (a song read from an .nbs file's header).
package com.xxmicloxx.NoteBlockAPI.model;

import java.io.File;

public class Song {
    private final File path;
    private final String title;
    private final String author;
    private final String description;
    private final short length;

    public Song(File path, String title, String author, String description, short length) {
        this.path = path;
        this.title = title;
        this.author = author;
        this.description = description;
        this.length = length;
    }

    public File getPath() {
        return path;
    }

    /** The song name of the header (may be empty). */
    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    /** The length in ticks of the song, as the header says. */
    public short getLength() {
        return length;
    }
}
