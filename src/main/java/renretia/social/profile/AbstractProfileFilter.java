/*
 * Attaches a per-thread user profile to each request after authorisation. filter reads the current
 * user from the security provider and checks whether the thread's existing profile still matches
 * that user. If it does not, filter resolves an ID: the user's own ID, or for anonymous users a
 * cookie-held or newly generated one. It then looks the profile up, and has the subclass create it
 * when the lookup fails. The result goes into ProfileContext, and a kept profile gets a request
 * token in the request context, mirrored in a cookie. init must run first, since it sets the
 * anonymous-profile switch and registers the migration handler on the event bus.
 */
package renretia.social.profile;

import com.google.common.eventbus.EventBus;
import com.google.inject.Provider;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;
import renretia.model.auth.AnonymousUser;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;
import renretia.security.filter.AuthorisationFilter;
import renretia.social.event.AnonymousProfileMigrationHandler;
import renretia.social.event.SwitchedBetweenAuthenticatedUsers;
import renretia.social.model.Profile;
import renretia.social.persistence.ProfileDAO;
import renretia.social.security.RequestToken;
import renretia.social.security.RequestTokenStore;
import renretia.social.util.UserUtils;
import renretia.social.utils.AnonymousUserCookieHandler;
import renretia.social.utils.AnonymousUserSequenceGenerator;

/**
 * Abstract helper class used to retrieve and create user profile objects based on
 * the current user ID.
 *
 * This class locates and sets the profile attribute based on the
 * current user.
 *
 * If no user ID is available the profile is cleared.
 */
public abstract class AbstractProfileFilter implements AuthorisationFilter {

    private static final Logger logger = LoggerFactory.getLogger(AbstractProfileFilter.class);

    /**
     * Name of the cookie that carries the request token's hash; it is written with path "/" so it
     * is sent for every path of the site.
     */
    private static final String REQUEST_COOKIE = "appkitRequestCookie";

    protected Provider<ProfileDAO> profileDAOProvider;
    private SecurityProvider securityProvider;
    private EventBus eventBus;
    private AnonymousProfileMigrationHandler profileMigrationhandler;
    private Fig fig;
    private RequestTokenStore requestTokenStore;
    private RenretiaContextProvider renretiaContextProvider;
    /**
     * Set only in init and false until then, so anonymous users get no profile if filter runs
     * before init.
     */
    private boolean supportsAnonymousProfiles;
    /**
     * Private monitor that makes calls to filter on this instance run one at a time, so lookups
     * and profile creation for concurrent requests do not overlap; the profile itself lives in a
     * thread-local.
     */
    private final Object lock = new Object();

    public AbstractProfileFilter(final Provider<ProfileDAO> profileDAOProvider,
                                 final SecurityProvider securityProvider,
                                 final EventBus eventBus,
                                 final AnonymousProfileMigrationHandler profileMigrationhandler,
                                 final Fig fig,
                                 final RequestTokenStore requestTokenStore,
                                 final RenretiaContextProvider renretiaContextProvider) {

        this.profileDAOProvider = profileDAOProvider;
        this.securityProvider = securityProvider;
        this.eventBus = eventBus;
        this.profileMigrationhandler = profileMigrationhandler;
        this.fig = fig;
        this.requestTokenStore = requestTokenStore;
        this.renretiaContextProvider = renretiaContextProvider;
    }

    @Override
    public void init() {

        final Config config = fig.get("social");

        // True only when a "social" config exists, has the allowAnonymous key, and that value
        // reads as true; a missing section or key leaves anonymous profiles off.
        this.supportsAnonymousProfiles = config != null && config.has("allowAnonymous") && config.value("allowAnonymous").as_boolean();

        logger.info("Anonymous profiles {}", supportsAnonymousProfiles ? "ENABLED" : "DISABLED");

        // Registering here lets the handler receive the SwitchedBetweenAuthenticatedUsers events
        // that filter posts when a new authenticated profile is linked to an anonymous ID.
        this.eventBus.register(profileMigrationhandler);
    }

    @Override
    public boolean filter(final HttpServletRequest servletRequest, final HttpServletResponse servletResponse) throws Exception {

        synchronized (this.lock) {

            final User user = this.securityProvider.getUser();

            logger.trace("Adding profile information for request to {} by user {}", servletRequest.getRequestURI(), user != null ? user.getId() : "<null>" );

            if (user != null) {

                //
                // Create the profile and set on the context
                //
                final boolean anonymous = isAnonymous(user);

                // Anonymous users are only resolved when anonymous profiles are enabled; otherwise
                // this block is skipped and the check below clears the context.
                if (!anonymous || supportsAnonymousProfiles) {

                    //
                    // Look up a profile using the computed user ID
                    //
                    if (isProfileInvalidForUser(user)) {

                        // Reached only when the thread holds no profile or one for a different
                        // user; a matching profile left on this thread by an earlier call is
                        // reused with no lookup.
                        final String userId = getId(user, servletRequest, servletResponse);

                        if (userId != null) {

                            Profile profile = null;

                            try {
                                // A lookup that throws, not one that returns null, is what leads
                                // to creation below; a null result is kept here and cleared by the
                                // check after this block.
                                profile = this.profileDAOProvider.get().findByUserId(userId);
                                logger.trace("Found an existing profile for authenticated user {}", userId);
                            }
                            catch (final Exception e) {

                                // Only create a new profile when the service is available
                                if (isServiceAvailable()) {

                                    // Create a new profile
                                    profile = this.createProfile(userId, user);

                                    // Applies only to a newly created profile for an authenticated
                                    // user: if the request still carries an anonymous ID cookie,
                                    // the posted event links that anonymous ID to the new profile.
                                    if (!anonymous && supportsAnonymousProfiles) {
                                        final String anonymousUserId = AnonymousUserCookieHandler.getAnonymousUserId(servletRequest);

                                        if (anonymousUserId != null) {
                                            logger.debug("New profile {} is related to existing anonymous user {}", userId, anonymousUserId);
                                            eventBus.post(new SwitchedBetweenAuthenticatedUsers(anonymousUserId, profile, true));
                                        }
                                    }

                                } else {

                                    // When the subclass reports the service unavailable, profile
                                    // stays null and is cleared at the check below.
                                    logger.debug("Transaction is active - unable to create a new user profile for user {}", userId);
                                }
                            }

                            logger.trace("Setting profile {} for user {}", profile != null ? profile.getId() : "null", userId);

                            ProfileContext.setProfile(profile);

                        } else {

                            logger.trace("Clearing profile - user ID could not be retrieved");

                            // With no ID there is no profile; clearing here stops an older profile
                            // on the thread from being used.
                            ProfileContext.setProfile(null);
                        }
                    }
                }

                final Profile profile = ProfileContext.getProfile();

                // Final gate for every non-null user. It clears the context for unsupported
                // anonymous users, whose earlier profile was not touched above, and when no
                // profile was found. Otherwise the kept profile gets a request token.
                if ((anonymous && !supportsAnonymousProfiles) || profile == null) {

                    if (anonymous && !supportsAnonymousProfiles) {
                        logger.trace("Anonymous profiles are not supported");
                    } else {
                        logger.trace("Missing or invalid profile for authenticated user {}", user.getId());
                    }

                    // Clear the user profile
                    logger.trace("Clearing profile");
                    ProfileContext.setProfile(null);

                } else {

                    // Add a request token and cookie to the request
                    addRequestToken(profile, user, servletRequest, servletResponse);

                }
            } else {

                logger.trace("Clearing profile - user ID was <null>");

                //
                // Clear the current profile
                //
                ProfileContext.setProfile(null);
            }
        }

        // Always true, so this filter never stops the request; it only sets or clears the profile.
        return true;
    }

    /**
     * Fetches the profile's token from the store, exposes it to the request context as
     * renretiaRequestToken, and sends its hash in REQUEST_COOKIE. It runs on every request that
     * keeps a profile, including ones that reuse an existing profile.
     */
    private void addRequestToken(final Profile profile, final User user, final HttpServletRequest servletRequest, final HttpServletResponse servletResponse) {

        final RequestToken token = this.requestTokenStore.getToken(profile);

        final RenretiaContext renretiaContext = this.renretiaContextProvider.getContext(servletRequest, servletResponse);

        renretiaContext.put("renretiaRequestToken", token);

        // Generate and add a request cookie
        final Cookie cookie = new Cookie(REQUEST_COOKIE, token.getHash());

        cookie.setPath("/");

        logger.trace("Added request cookie {} = {} for user {}", REQUEST_COOKIE, cookie.getValue(), profile.getUserId());

        servletResponse.addCookie(cookie);
    }

    /**
     * Builds a profile from the resolved ID and the user's name; for anonymous users that ID is
     * the cookie ID, not user.getId(). The profile is persisted through saveProfile before it is
     * returned.
     */
    private Profile createProfile(final String userId, final User user) {
        final Profile profile = new Profile();
        profile.setUserId(userId);
        profile.setFullName(user.getName());
        profile.setAnonymous(isAnonymous(user));
        saveProfile(profile);
        logger.debug("Created a new profile for authenticated user {}", userId);
        return profile;
    }


    /**
     * Resolves the profile key. An authenticated user gets their own ID. An anonymous user with
     * anonymous profiles on gets the ID from the cookie, or, if there is none, a new sequence ID
     * written back as a cookie so later requests reuse it. Any other case gives null.
     */
    private String getId(final User user, final HttpServletRequest servletRequest, final HttpServletResponse servletResponse) {

        //
        // Determine the user ID for the current user
        //
        String userId = null;

        if (!isAnonymous(user)) {

            logger.trace("User {} is not anonymous", user.getId());

            userId = user.getId();

        } else if (supportsAnonymousProfiles) {

            logger.trace("User is anonymous - accessing id from cookie");

            //
            // For an anonymous user check if a user ID is stored in a cookie
            //
            userId = AnonymousUserCookieHandler.getAnonymousUserId(servletRequest);

            if (userId != null) {
                logger.trace("Read user ID of anonymous user {} from cookie", userId);
            } else {
                userId = AnonymousUserSequenceGenerator.next();
                AnonymousUserCookieHandler.storeAnonymousUserId(servletRequest, servletResponse, userId);
                logger.trace("Wrote user ID of anonymous user {} to cookie", userId);
            }
        }

        return userId;
    }

    /**
     * A null user also counts as anonymous.
     */
    private boolean isAnonymous(final User user) {
        return user == null || user instanceof AnonymousUser;
    }


    /**
     * Decides whether a failed lookup may create a profile; when false, the request proceeds
     * without one.
     */
    protected abstract boolean isServiceAvailable();

    protected abstract void saveProfile(Profile profile);

    /**
     * True when the thread has no profile, or its user ID differs from the normalised ID of the
     * current user. For example, a profile stored for one user is replaced when another user's
     * request runs on the same thread.
     */
    private boolean isProfileInvalidForUser(User user) {

        if (ProfileContext.getProfile() == null) {

            logger.trace("The profile context is <null> - switching to a new profile for user {}", user.getId());

            return true;

        } else if (!ProfileContext.getProfile().getUserId().equals(UserUtils.normalise(user.getId()))) {

            logger.trace("The current profile context is for user {} - switching to a new profile for user {}", ProfileContext.getProfile().getUserId(), user.getId());

            return true;
        }

        return false;
    }

    @Override
    public void destroy() {
        //Nothing to do here
    }
}
