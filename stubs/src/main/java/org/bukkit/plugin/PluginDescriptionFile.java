// Stand-in for the Paper API: org.bukkit.plugin.PluginDescriptionFile (what a plugin.yml says).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/**
 * Parses plugin.yml with SnakeYAML into name, main and version, with commands and permissions
 * flattened to maps from a name to its keys.
 */
public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
        this.permissions = Collections.emptyMap();
    }

    /** Reads a plugin.yml: name and main are required; commands and permissions are optional. */
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded;
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            loaded = new Yaml().load(reader);
        } catch (Exception e) {
            throw new InvalidDescriptionException("plugin.yml is not valid YAML: " + e.getMessage());
        }
        if (!(loaded instanceof Map<?, ?> map)) {
            throw new InvalidDescriptionException("plugin.yml is empty or not a map");
        }
        if (map.get("name") == null || map.get("main") == null) {
            throw new InvalidDescriptionException("plugin.yml needs 'name' and 'main'");
        }
        // The name is taken as written, while Bukkit refuses names with characters other than
        // letters, digits, space, underscore, dot and hyphen.
        this.name = map.get("name").toString();
        this.main = map.get("main").toString();
        // A missing version becomes an empty string here, while Bukkit rejects such a plugin.yml
        // with InvalidDescriptionException.
        this.version = map.get("version") == null ? "" : map.get("version").toString();
        this.commands = sections(map.get("commands"));
        this.permissions = sections(map.get("permissions"));
    }

    private static Map<String, Map<String, Object>> sections(Object value) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        if (value instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Map<String, Object> section = new LinkedHashMap<>();
                if (entry.getValue() instanceof Map<?, ?> inner) {
                    for (Map.Entry<?, ?> e : inner.entrySet()) {
                        section.put(e.getKey().toString(), e.getValue());
                    }
                }
                result.put(entry.getKey().toString(), section);
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    /** Command name to its keys (description, usage, aliases, permission). */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /** Permission node to its keys (default, description, children). */
    public Map<String, Map<String, Object>> getPermissions() {
        return permissions;
    }

    static List<String> stringList(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof List<?> l) {
            for (Object o : l) {
                list.add(o.toString());
            }
        } else if (value != null) {
            list.add(value.toString());
        }
        return list;
    }
}
