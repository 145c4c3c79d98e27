/*
 * Runs both RequestTokenStore implementations with a Fig whose security/csrf/duration value is
 * "30", which the expiry test's comments read as minutes. A shared helper asserts that a store
 * hands a profile the same token on repeated calls and accepts it only for that profile. The
 * memory store is also driven from 8 threads over 20,000 profiles, and its tokenMap is edited
 * directly to simulate expired tokens.
 */
package renretia.social.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.social.model.Profile;

public class RequestTokenStoresTest {

    private final Fig fig = new Fig(new Config().extend("security", new Config().extend("csrf", new Config().set("duration", "30"))));

    private static Profile profile(long id, String userId) {
        Profile profile = new Profile();
        profile.setId(id);
        profile.setUserId(userId);
        return profile;
    }

    private static void assertIssuedTokenIsOnlyValidForItsProfile(RequestTokenStore store) {
        Profile alice = profile(1, "alice");
        RequestToken token = store.getToken(alice);

        assertEquals(token.getHash(), store.getToken(alice).getHash());
        assertTrue(store.isValid(token.getHash(), alice));
        // A separate Profile with the same id and user id is accepted, so validity does not depend
        // on the instance passed to getToken.
        assertTrue(store.isValid(token.getHash(), profile(1, "alice")));
        assertFalse(store.isValid(token.getHash(), profile(2, "bob")));
        assertFalse(store.isValid("another hash", alice));
    }

    @Test
    public void cachedStoreChecksTheTokenOfTheProfile() {
        assertIssuedTokenIsOnlyValidForItsProfile(new CachedRequestTokenStore(fig));
    }

    @Test
    public void memoryStoreChecksTheTokenOfTheProfile() {
        assertIssuedTokenIsOnlyValidForItsProfile(new MemoryRequestTokenStore(fig));
    }

    @Test
    public void memoryStoreKeepsEachTokenUnderConcurrentRequests() throws Exception {
        MemoryRequestTokenStore store = new MemoryRequestTokenStore(fig);
        ExecutorService requests = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> valid = new ArrayList<>();
        for (int i = 0; i < 20_000; i++) {
            Profile profile = profile(i, "user" + i);
            // Each task fetches and checks its own profile's token, so every future being true
            // means no concurrent insert lost or replaced another profile's token.
            valid.add(requests.submit(() -> store.isValid(store.getToken(profile).getHash(), profile)));
        }
        for (Future<Boolean> each : valid) {
            assertTrue(each.get());
        }
        requests.shutdown();
    }

    @Test
    public void memoryStoreStillAcceptsThePreviousTokenAfterTheCurrentOneExpired() {
        MemoryRequestTokenStore store = new MemoryRequestTokenStore(fig);
        Profile alice = profile(1, "alice");
        store.getToken(alice);
        // The current token expired a minute ago: presenting it shifts the chain, and as previous
        // it stays valid for another 30 minutes.
        store.tokenMap.get(alice).setToken(new RequestToken("old", new Date(System.currentTimeMillis() - 60_000)));

        // The stored hash is "old" yet "OLD" is accepted, so the check ignores case; after this
        // call getToken gives a new current token while "old" stays valid as the previous one.
        assertTrue(store.isValid("OLD", alice));
        String current = store.getToken(alice).getHash();
        assertTrue(store.isValid(current, alice));
        assertTrue(store.isValid("old", alice));

        // One that expired an hour ago is past its extension too.
        store.tokenMap.get(alice).setToken(new RequestToken("older", new Date(System.currentTimeMillis() - 3_600_000)));
        // Expired 60 minutes ago, its 30-minute extension ended 30 minutes ago, so the token is
        // refused.
        assertFalse(store.isValid("older", alice));
    }
}
