// Stand-in for NoteBlockAPI: com.xxmicloxx.NoteBlockAPI.songplayer.RadioSongPlayer (plays a song to its listeners wherever they are).
package com.xxmicloxx.NoteBlockAPI.songplayer;

import com.xxmicloxx.NoteBlockAPI.model.Song;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class RadioSongPlayer {
    /** The song players not destroyed yet, for the host's `status` line. */
    private static final CopyOnWriteArrayList<RadioSongPlayer> LIVE = new CopyOnWriteArrayList<>();

    private final Song song;
    private final Set<UUID> listeners = new LinkedHashSet<>();
    private boolean playing;
    private boolean destroyed;

    public RadioSongPlayer(Song song) {
        this.song = song;
        LIVE.add(this);
    }

    public Song getSong() {
        return song;
    }

    /** The song's title, else its file name, as a listener sees it. */
    public String getTitle() {
        if (song == null) return "(no song)";
        if (song.getTitle() != null && !song.getTitle().isEmpty()) return song.getTitle();
        return song.getPath().getName().replaceFirst("\\.nbs$", "");
    }

    public synchronized void addPlayer(UUID uuid) {
        if (destroyed || !listeners.add(uuid)) return;
        if (playing) tell(uuid, "playing");
    }

    public synchronized void removePlayer(UUID uuid) {
        if (!listeners.remove(uuid)) return;
        if (playing) tell(uuid, "stopped");
    }

    public synchronized Set<UUID> getPlayerUUIDs() {
        return new LinkedHashSet<>(listeners);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Starts or stops the song for every listener (nothing after destroy). */
    public synchronized void setPlaying(boolean playing) {
        if (destroyed || this.playing == playing) return;
        this.playing = playing;
        for (UUID uuid : listeners) tell(uuid, playing ? "playing" : "stopped");
    }

    /** Stops the song and drops every listener for good. */
    public synchronized void destroy() {
        setPlaying(false);
        listeners.clear();
        destroyed = true;
        LIVE.remove(this);
    }

    /** The title of the song a player hears now, or null. */
    public static String songHeardBy(UUID uuid) {
        for (RadioSongPlayer player : LIVE) {
            synchronized (player) {
                if (player.playing && player.listeners.contains(uuid)) return player.getTitle();
            }
        }
        return null;
    }

    private void tell(UUID uuid, String state) {
        Server server = Bukkit.getServer();
        if (server == null) return;
        Player player = server.getPlayer(uuid);
        // Prints one state line instead of playing notes, unlike NoteBlockAPI, which plays the
        // song's notes to each listener.
        if (player != null) server.out.println("[" + player.getName() + "] song: " + getTitle() + " " + state);
    }
}
