/*
 * Holds a token hash with a fixed expiry instant and answers whether that instant has passed.
 */
package renretia.social.security;

import java.util.Date;

/**
 * A request token: its hash and the moment it expires.
 */
public class RequestToken {

    private final String hash;

    private final Date expiration;

    public RequestToken(String hash, int minutes) {
        // The long literal widens the product, so large minute counts cannot overflow int; for
        // example 30 minutes adds 1,800,000 ms.
        this(hash, new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    public RequestToken(String hash, Date expiration) {
        this.hash = hash;
        this.expiration = expiration;
    }

    public String getHash() {
        return hash;
    }

    public Date getExpiration() {
        return expiration;
    }

    public boolean hasExpired() {
        // The token also counts as expired at the exact expiry millisecond, because after() is
        // false for equal dates.
        return !expiration.after(new Date());
    }
}
