package renretia.search;

/**
 * Stand-in for the host platform's query factory; the module only holds it.
 */
public class QueryFactory {
}
