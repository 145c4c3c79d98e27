/*
 * Profile store. findByUserId maps a user id string to its profile, and
 * AnonymousProfileMigrationHandler uses it to find the anonymous user's profile; delete here takes
 * an id rather than an entity.
 */
package renretia.social.persistence;

import renretia.social.model.Profile;
import renretia.social.model.UserData;

public interface ProfileDAO extends UserData<Profile> {

    @Override
    Profile get(long id);
    
    Profile save(Profile profile);

	void delete(long id);
    
    Profile findByUserId(String userId);

}
