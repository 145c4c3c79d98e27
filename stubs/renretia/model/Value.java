package renretia.model;

/**
 * Stand-in for the host platform's field value.
 */
public class Value {

    private final Object value;

    public Value(Object value) {
        this.value = value;
    }

    public String getDisplay() {
        return String.valueOf(value);
    }
}
