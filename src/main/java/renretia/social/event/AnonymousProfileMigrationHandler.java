/*
 * Event-bus subscriber that moves data owned by an anonymous user to the profile that user logged
 * in as. When a SwitchedBetweenAuthenticatedUsers event is flagged as anonymous, it looks up the
 * old profile by user id through ProfileDAO and hands both profiles to
 * MigrationDAO.transferOwnership. The DAOs are reached through Providers and resolved on each
 * event rather than at injection.
 */
package renretia.social.event;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.social.model.Profile;
import renretia.social.persistence.MigrationDAO;
import renretia.social.persistence.ProfileDAO;

public class AnonymousProfileMigrationHandler {
    private static final Logger logger = LoggerFactory.getLogger(AnonymousProfileMigrationHandler.class);

    @Inject protected Provider<MigrationDAO> migrationService;
    @Inject protected Provider<ProfileDAO> profileService;

    /**
     * Guava may run this method on several threads at once; the handler keeps no per-event state
     * in fields.
     */
    @Subscribe @AllowConcurrentEvents
    public void processSwitch(SwitchedBetweenAuthenticatedUsers e) {
        logger.debug("Processing switched-user event");
        if(e.wasAnonymous()) {
            // The anonymous user logged in as a new user, we need to migrate the
            // anonymous user's annotations over to the new authenticated user's account
            logger.debug("Anonymous user {} logged in as {}", e.getOldUserId(), e.getNewProfile().getUserId());
            Profile newCreator = e.getNewProfile();
            Profile oldCreator = profileService.get().findByUserId(e.getOldUserId());

            // The migration is skipped, with no log, when either profile cannot be found; switches
            // from non-anonymous users are ignored above.
            if(newCreator != null && oldCreator != null) {
                logger.debug("About to change ownership of annotations for user {} to new user {}", e.getOldUserId(), e.getNewProfile().getUserId());
                migrationService.get().transferOwnership(oldCreator, newCreator);
            }
        }
    }


}
