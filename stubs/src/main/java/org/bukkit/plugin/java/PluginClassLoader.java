// Stand-in for the Paper API: org.bukkit.plugin.java.PluginClassLoader (loads a plug-in jar's classes and resources).
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    public PluginClassLoader(URL jar, ClassLoader parent) {
        super(new URL[] {jar}, parent);
    }
}
