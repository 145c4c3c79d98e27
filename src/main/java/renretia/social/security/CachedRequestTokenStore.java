/*
 * Issues one random UUID request token per profile and checks presented tokens against it, holding
 * them in a Guava cache. The lifetime comes from the "duration" value of the security/csrf config,
 * in minutes, and defaults to 60. Entries drop out once they go that long without being accessed.
 * getToken creates a token when none exists, while isValid only reads. The removal listener only
 * logs.
 */
package renretia.social.security;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.social.model.Profile;

@Singleton
public class CachedRequestTokenStore implements RequestTokenStore {
    private static Logger logger = LoggerFactory.getLogger(CachedRequestTokenStore.class);

    private static final String DURATION = "duration";

    private int duration = 60;

    /**
     * Keyed by Profile, so lookups depend on Profile's equals and hashCode.
     */
    private Cache<Profile, RequestToken> tokenStore;

    @Inject
    public CachedRequestTokenStore(Fig fig) {
        Config config = fig.get("security", "csrf");

        if (config != null) {
            // The default of 60 is kept unless the config section exists and actually has a
            // duration value.
            if (config.value(DURATION).get() != null) {
                duration = config.value(DURATION).as_int();
            }
        }
        logger.debug("Initialising request token store. Tokens will expire after {} minutes have passed since the token was last accessed.", duration);

        // Expiry is counted from the last access, not from creation, so a token in steady use can
        // outlive duration.
        tokenStore = CacheBuilder.newBuilder()
                .expireAfterAccess(duration, TimeUnit.MINUTES)
                .removalListener(removalListener)
                .build();
    }

    /**
     * Static, so it already exists when the constructor passes it to the cache builder.
     */
    private final static RemovalListener<Profile, RequestToken> removalListener = removal -> logger.trace("Request token has expired. Removing profile {} and associated token from store.", removal.getKey());

    @Override
    public boolean isValid(String token, Profile profile) {
        // A profile that was never handed a token is rejected here, without creating one.
        if (!tokenStore.asMap().containsKey(profile)) {
            logger.trace("Incoming request token is not associated with user {}", profile.getUserId());
            return false;
        }
        // Exact, case-sensitive match; an entry that expires between containsKey and get is no
        // longer valid.
        RequestToken requestToken = tokenStore.asMap().get(profile);
        return requestToken != null && requestToken.getHash().equals(token);
    }

    @Override
    public RequestToken getToken(Profile profile) {
        if (!tokenStore.asMap().containsKey(profile)) {
            // The same duration also goes into the token itself.
            tokenStore.put(profile, new RequestToken(UUID.randomUUID().toString(), duration));
        }
        return tokenStore.getIfPresent(profile);
    }
}
