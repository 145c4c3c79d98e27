/*
 * Checks that the current thread has a profile in ProfileContext and a user from the security
 * provider, and throws IllegalStateException when either check fails.
 */
package renretia.social.persistence.utils;

import renretia.model.auth.AnonymousUser;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;
import renretia.social.model.Profile;
import renretia.social.profile.ProfileContext;

public class PersistenceUtils {

	public static void verifyUserContext(SecurityProvider securityProvider) throws IllegalStateException {

		User user = securityProvider.getUser();
		Profile profile = ProfileContext.getProfile();

		if (profile == null)
			throw new IllegalStateException("There is no user profile in the current context");

		// A null user always fails, and an anonymous user passes only when the profile itself is
		// anonymous.
		if (user == null || (user instanceof AnonymousUser && !profile.isAnonymous()))
			throw new IllegalStateException("User is anonymous or not logged in");

	}

}
