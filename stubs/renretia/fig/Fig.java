package renretia.fig;

/**
 * Stand-in for the host platform's configuration hierarchy: a root node whose extensions are
 * looked up by path.
 */
public class Fig {

    private final Config root;

    public Fig(Config root) {
        this.root = root;
    }

    /**
     * The node at the given path of extension names, or null when any part is missing.
     */
    public Config get(String... path) {
        Config config = root;
        for (int i = 0; i < path.length && config != null; i++) {
            config = config.extension(path[i]);
        }
        return config;
    }
}
