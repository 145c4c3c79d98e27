package renretia.model;

/**
 * Stand-in for the host platform's named result field.
 */
public class Field {

    private final String name;

    private final Value[] values;

    public Field(String name, Value[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return values.length > 0 ? values[0] : null;
    }
}
