package renretia.security;

import renretia.model.auth.User;

/**
 * Stand-in for the host platform's security provider: the user of the current request, or null.
 */
public interface SecurityProvider {
    User getUser();
}
