package renretia.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's search result: an id, named fields and facts.
 */
public class Result {

    private final String id;

    private final Map<String, Field> fields = new LinkedHashMap<>();

    private final Facts facts = new Facts();

    public Result(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Map<String, Field> getFields() {
        return fields;
    }

    public void addField(Field field) {
        fields.put(field.getName(), field);
    }

    public Facts getFacts() {
        return facts;
    }
}
