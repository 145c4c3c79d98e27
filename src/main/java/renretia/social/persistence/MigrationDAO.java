package renretia.social.persistence;

import renretia.social.model.Profile;

/**
 * The MigrationDAO is a special purpose DAO that is used to transfer
 * ownership of user data from one profile to another.
 */
public interface MigrationDAO {

    /**
     * Reassigns the user data of fromProfile to toProfile.
     */
    void transferOwnership(Profile fromProfile, Profile toProfile);

}
