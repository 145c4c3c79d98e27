package renretia.model;

/**
 * Stand-in for the host platform's base of the objects that it serialises by their @Key fields.
 */
public abstract class DataObject {
}
