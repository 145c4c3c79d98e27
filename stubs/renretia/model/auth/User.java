package renretia.model.auth;

/**
 * Stand-in for the host platform's user.
 */
public class User {

    private final String id;

    private final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
