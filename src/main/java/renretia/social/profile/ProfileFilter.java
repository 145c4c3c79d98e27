/*
 * Profile filter over the injected ProfileDAO. It reports the service as available and saves
 * profiles through the DAO.
 */
package renretia.social.profile;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import renretia.fig.Fig;
import renretia.http.filter.RenretiaContextProvider;
import renretia.security.SecurityProvider;
import renretia.social.event.AnonymousProfileMigrationHandler;
import renretia.social.model.Profile;
import renretia.social.persistence.ProfileDAO;
import renretia.social.security.RequestTokenStore;

/**
 * The profile filter over the profile DAO; the in-memory store is always available.
 */
@Singleton
public class ProfileFilter extends AbstractProfileFilter {

    /**
     * Takes every dependency only to pass it on to the base filter.
     */
    @Inject
    public ProfileFilter(final Provider<ProfileDAO> profileDAOProvider,
                         final SecurityProvider securityProvider,
                         final EventBus eventBus,
                         final AnonymousProfileMigrationHandler profileMigrationhandler,
                         final Fig fig,
                         final RequestTokenStore requestTokenStore,
                         final RenretiaContextProvider renretiaContextProvider) {
        super(profileDAOProvider, securityProvider, eventBus, profileMigrationhandler, fig, requestTokenStore, renretiaContextProvider);
    }

    @Override
    protected boolean isServiceAvailable() {
        return true;
    }

    @Override
    protected void saveProfile(final Profile profile) {
        // Gets the DAO from the provider at call time. With the singleton binding, every call
        // writes to the same map, and save assigns an id when the profile's id is zero.
        this.profileDAOProvider.get().save(profile);
    }
}
