/*
 * Contract for issuing a request token per profile and checking a presented token against it.
 */
package renretia.social.security;

import renretia.social.model.Profile;

public interface RequestTokenStore {
    public RequestToken getToken(Profile profile);
    public boolean isValid(String token, Profile profile);
}
