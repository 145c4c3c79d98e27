/*
 * Keeps per-profile request tokens in memory, one TokenHolder per profile, each holding a current
 * token and a previous token. getToken creates the holder on first use and rotates it when the
 * current token is missing or expired. isValid hands the check to the holder, which can rotate as
 * well. Both methods synchronize on this singleton, and the duration comes from the security/csrf
 * config, defaulting to 60.
 */
package renretia.social.security;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.social.model.Profile;

@Singleton
public class MemoryRequestTokenStore implements RequestTokenStore {
    private static Logger logger = LoggerFactory.getLogger(MemoryRequestTokenStore.class);

    /**
     * Used both as the lifetime given to new tokens and as the extra time added to a rotated-out
     * token.
     */
    private int duration = 60;
    protected Map<Profile, TokenHolder> tokenMap;

    @Inject
    public MemoryRequestTokenStore(Fig fig) {
        Config config = fig.get("security", "csrf");
        if (config != null) {
            if (config.value("duration").get() != null) {
                duration = config.value("duration").as_int();
            }
            // Logged only when the config section exists, although the default still applies
            // otherwise.
            logger.debug("Instantiating in-memory request token store with a duration of {} minute(s)", duration);
        }

        // Plain HashMap shared by the singleton across requests, guarded by its synchronized methods.
        this.tokenMap = new HashMap<>();
    }

    @Override
    public synchronized boolean isValid(String token, Profile profile) {
        // Unknown profiles are rejected without creating a holder, so only getToken populates the
        // map.
        if (!tokenMap.containsKey(profile)) {
            logger.trace("Incoming request token not associated with user {}", profile.getUserId());
            return false;
        }

        TokenHolder tokenHolder = tokenMap.get(profile);

        return tokenHolder.isValid(token);
    }

    @Override
    public synchronized RequestToken getToken(Profile profile) {
        if (!tokenMap.containsKey(profile)) {
            // A fresh holder has no current token, so the check below always runs shift and issues
            // the first token with previous left null.
            tokenMap.put(profile, new TokenHolder(profile, duration));
        }

        TokenHolder tokenHolder = tokenMap.get(profile);

        // Returns the same token until it expires, then rotates so that the old hash stays usable
        // as previous.
        if (tokenHolder.getToken() == null || tokenHolder.getToken().hasExpired()) {
            tokenHolder.shift();
        }

        return tokenHolder.getToken();
    }

    /*
     * Handles incoming request tokens using a "rolling" approach.
     * -- a two-token memory chain is used
     * -- generate a new request token and move it into the "current" slot
     * -- move the current token into the "previous" slot and assign its expiry time
     * -- if there is still a previous token in the chain, verify returning request tokens against it (but do not change state)
     * -- if there is no previous token, only accept the current token
     * -- if the current token has expired when a token is presented for verification, shift the chain
     */
    public final static class TokenHolder {
        /**
         * At most two tokens are kept; each shift drops the older previous token.
         */
        protected RequestToken current, previous;
        protected Profile profile;
        protected int duration;
        /**
         * Used only to format expirations in trace output.
         */
        protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public TokenHolder(Profile prof, int duration) {
            this.profile = prof;
            this.duration = duration;
        }

        /**
         * Unlike shift, this keeps the old token's expiration unchanged and takes the given token
         * as is.
         */
        public void setToken(RequestToken token) {
            previous = current;
            current = token;
        }

        public void shift() {
            logger.trace("Shifting request tokens for {}", profile.getUserId());
            // The previous token keeps its hash, but its expiry is pushed one duration past the
            // old one: with a duration of 60 and the current token expiring at T, previous becomes
            // valid until T plus 60 minutes, so clients holding the old hash keep working through
            // the changeover.
            previous = current != null ? new RequestToken(current.getHash(), new DateTime(current.getExpiration()).plusMinutes(duration).toDate()) : null;
            // The new current token is a random UUID built with duration.
            current = new RequestToken(UUID.randomUUID().toString(), duration);
        }

        public RequestToken getToken() {
            return current;
        }

        public boolean isValid(final String token) {
            // Guarded so that the string concatenation below is skipped when trace logging is off.
            if (logger.isTraceEnabled()) {
                logger.trace("Request token table for {}:", profile.getUserId());
                if (current != null) {
                    logger.trace("\t- Current: {}", current.getHash() + " which expires on " + sdf.format(current.getExpiration()));
                } else {
                    logger.trace("\t- Current: none");
                }
                if (previous != null) {
                    logger.trace("\t- Previous: {}", previous.getHash() + " which expires on " + sdf.format(previous.getExpiration()));
                } else {
                    logger.trace("\t- Previous: none");
                }
            }

            // A null token is rejected before the expiry check, so it cannot trigger a rotation.
            if (token == null) {
                logger.trace("Incoming request token for {} is null", profile.getUserId());
                return false;
            }

            // Validation can change state: an expired current token is rotated even when the
            // presented token matches neither slot.
            if (this.current != null && this.current.hasExpired()) {
                logger.trace("Current request token for {} has expired --- shifting", profile.getUserId());
                this.shift();
            }

            // Matching ignores case, unlike the exact match in CachedRequestTokenStore.
            if (current != null && current.getHash().equalsIgnoreCase(token)) {
                logger.trace("Inspecting a request token for {}: matches currently active token which expires on {}", profile.getUserId(), sdf.format(current.getExpiration()));

                if (current.hasExpired()) {
                    logger.trace("Request token for {} is valid but has expired", profile.getUserId());
                    return false;
                }

                logger.trace("Got valid request token for {}", profile.getUserId());
                return true;
            }

            // A rotated-out token is accepted until its extended expiry passes.
            if (previous != null && previous.getHash().equalsIgnoreCase(token)) {
                logger.trace("Inspecting a request token for {}: matches previously active token which expires on {})", profile.getUserId(), sdf.format(previous.getExpiration()));

                if (previous.hasExpired()) {
                    logger.trace("Request token for {} is valid but has expired", profile.getUserId());
                    return false;
                }

                logger.trace("Got valid request token for {}", profile.getUserId());
                return true;
            }

            return false;
        }
    }
}
