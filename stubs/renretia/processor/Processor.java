package renretia.processor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's processor base: the parameters that the host sets from its
 * configuration before it runs the processor.
 */
public abstract class Processor {

    private final Map<String, Object> parameters = new HashMap<>();

    /**
     * How the host sets a parameter.
     */
    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public boolean hasParameter(String name) {
        return parameters.containsKey(name);
    }

    public Object getParameterValue(String name) {
        return parameters.get(name);
    }

    public String getParameterStringValue(String name) {
        Object value = parameters.get(name);
        return value == null ? null : value.toString();
    }
}
