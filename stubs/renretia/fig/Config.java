package renretia.fig;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's configuration node: named values and named child extensions.
 */
public class Config {

    private final Map<String, String> values = new HashMap<>();

    private final Map<String, Config> extensions = new LinkedHashMap<>();

    /**
     * How the host fills a node: sets a value.
     */
    public Config set(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * How the host fills a node: adds a child extension.
     */
    public Config extend(String name, Config extension) {
        extensions.put(name, extension);
        return this;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public Value value(String key) {
        return new Value(values.get(key));
    }

    public Config extension(String name) {
        return extensions.get(name);
    }

    public Collection<Config> extensions() {
        return extensions.values();
    }

    public static class Value {

        private final String value;

        Value(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }

        public String as_string() {
            return value;
        }

        public int as_int() {
            return Integer.parseInt(value);
        }

        public boolean as_boolean() {
            return Boolean.parseBoolean(value);
        }
    }
}
