package renretia.model;

/**
 * Stand-in for the host platform's query filter on one field value.
 */
public class Filter {

    public enum Optional { VALUE }

    private final String field;

    private final Value value;

    private final boolean exact;

    private Optional optional;

    public Filter(String field, Value value, boolean exact) {
        this.field = field;
        this.value = value;
        this.exact = exact;
    }

    public void setOptional(Optional optional) {
        this.optional = optional;
    }

    @Override
    public String toString() {
        return field + (exact ? ":" : "~") + value.getDisplay() + (optional == null ? "" : " optional " + optional);
    }
}
