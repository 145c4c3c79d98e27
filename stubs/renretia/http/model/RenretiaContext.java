package renretia.http.model;

import java.util.HashMap;

/**
 * Stand-in for the host platform's per-request context: named entries that the views read.
 */
public class RenretiaContext extends HashMap<String, Object> {
}
