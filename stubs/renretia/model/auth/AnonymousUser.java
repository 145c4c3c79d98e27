package renretia.model.auth;

/**
 * Stand-in for the host platform's user of a request that has not logged in.
 */
public class AnonymousUser extends User {

    public AnonymousUser() {
        super("anonymous", "Anonymous");
    }
}
