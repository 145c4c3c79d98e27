package renretia.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's facts holder: values by name, several under one name.
 */
public class Facts {

    private final Map<String, List<Object>> values = new LinkedHashMap<>();

    public void addValue(String name, Object value) {
        values.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
    }

    public boolean hasValue(String name) {
        return values.containsKey(name);
    }

    public Object getFirst(String name) {
        return hasValue(name) ? values.get(name).get(0) : null;
    }
}
