// Stand-in: Bukkit's MemorySection (an in-memory ConfigurationSection keeping insertion order).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Bukkit's class, this one has no options: the path separator is always '.', and getKeys
 * and getValues never add keys from the defaults, as Bukkit does when copyDefaults is on.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String path;

    /** A root section. */
    protected MemorySection() {
        this.parent = null;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.parent = parent;
        this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    public String getCurrentPath() {
        return path;
    }

    protected MemorySection root() {
        return parent == null ? this : parent.root();
    }

    /** The defaults of the root, if any; overridden by the root configuration. */
    protected ConfigurationSection rootDefaults() {
        return null;
    }

    private ConfigurationSection defaultSection() {
        ConfigurationSection defaults = root().rootDefaults();
        if (defaults == null || path.isEmpty()) return defaults;
        return defaults.getConfigurationSection(path);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection child) {
                for (Map.Entry<String, Object> nested : child.getValues(true).entrySet()) {
                    values.put(entry.getKey() + "." + nested.getKey(), nested.getValue());
                }
            }
        }
        return values;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        Object value = getOwn(path);
        if (value != null) return value;
        ConfigurationSection defaults = defaultSection();
        return defaults == null ? null : defaults.get(path);
    }

    private Object getOwn(String path) {
        if (path.isEmpty()) return this;
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection section ? section.getOwn(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof MemorySection)) {
                if (value == null) return;
                child = new MemorySection(this, key);
                map.put(key, child);
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
            return;
        }
        // Bukkit stores a Map or a section given to set as the value itself; this stub copies
        // either into a new nested section instead, so getConfigurationSection also finds a Map
        // that was set.
        if (value == null) {
            map.remove(path);
        } else if (value instanceof ConfigurationSection section) {
            createSection(path, section.getValues(false));
        } else if (value instanceof Map<?, ?> values) {
            createSection(path, values);
        } else {
            map.put(path, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof MemorySection)) {
                child = new MemorySection(this, key);
                map.put(key, child);
            }
            return ((MemorySection) child).createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    /** A new section at the path holding the map's entries (nested maps become sections). */
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map<?, ?> nested) {
                ((MemorySection) section).createSection(key, nested);
            } else {
                section.set(key, entry.getValue());
            }
        }
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String getString(String path) {
        // Bukkit returns the toString of any non-null value here; this stub returns null for
        // anything but text, a number, a boolean or a character, such as a list or a section.
        Object value = get(path);
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value.toString();
        }
        return null;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0.0);
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }

    /** The section as nested plain maps and lists, as written to a file. */
    public Map<String, Object> toPlainMap() {
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            plain.put(entry.getKey(), plain(entry.getValue()));
        }
        return plain;
    }

    private static Object plain(Object value) {
        if (value instanceof MemorySection section) return section.toPlainMap();
        if (value instanceof ConfigurationSection section) return plain(section.getValues(false));
        if (value instanceof Map<?, ?> values) {
            Map<String, Object> plain = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : values.entrySet()) plain.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
            return plain;
        }
        if (value instanceof Iterable<?> values) {
            List<Object> plain = new ArrayList<>();
            for (Object item : values) plain.add(plain(item));
            return plain;
        }
        return value;
    }

    @Override
    public String toString() {
        // Bukkit prints the path and the root's class name; this stub prints the path and every
        // value.
        return getClass().getSimpleName() + "[path='" + path + "', values=" + toPlainMap() + "]";
    }
}
