// Stand-in: the host's part of the stand-in Paper server (starts the server and reads typed lines).
package org.bukkit.craftbukkit;

public final class Main {
    public static void main(String[] args) {
    }
}
