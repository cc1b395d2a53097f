// Stand-in: Bukkit's ConfigurationSection (a node of a YAML configuration, read by dotted paths).
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    /** Keys of this section; with deep, the dotted paths of every nested key as well. */
    Set<String> getKeys(boolean deep);

    /** Values by key (by dotted path with deep); nested sections appear as sections. */
    Map<String, Object> getValues(boolean deep);

    /** True if the path has a value here or in the defaults. */
    boolean contains(String path);

    Object get(String path);

    /** Sets a value; null removes it; a Map or a section becomes a nested section. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    /** The value as text if it is a plain value (text, number, boolean), else null. */
    String getString(String path);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    /** The plain entries of a list as text; an empty list when the path holds no list. */
    List<String> getStringList(String path);
}
