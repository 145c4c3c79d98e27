package renretia;

/**
 * Stand-in for the host platform's module type; only the priority that a module is created with.
 */
public interface RenreTiaModule {

    enum Priority { NORMAL }
}
