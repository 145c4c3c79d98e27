/*
 * Runs ProfileFilter and RequestTokenFilter against Mockito request and response mocks, with
 * TestBindings supplying the user and an in-memory profile store. Each test sets
 * social.allowAnonymous before creating the filter and calling init. It then simulates requests by
 * clearing the profile context, calling filter and reading the profile back from ProfileContext.
 * The tests cover first-time profile creation with a token, anonymous profiles by cookie, handing
 * anonymous annotations over on login, and the token check on social API paths.
 */
package renretia.social.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import renretia.fig.Config;
import renretia.http.filter.RenretiaContextProvider;
import renretia.model.auth.AnonymousUser;
import renretia.model.auth.User;
import renretia.social.TestBindings;
import renretia.social.model.Bookmark;
import renretia.social.model.Profile;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.security.RequestToken;
import renretia.social.security.RequestTokenStore;
import renretia.social.servlet.RequestTokenFilter;
import renretia.social.utils.AnonymousUserCookieHandler;

public class ProfileFilterTest {

    private final TestBindings bindings = new TestBindings();

    /**
     * One response mock per test instance, so verify counts add up across all requests in a test,
     * as the later times(2) relies on.
     */
    private final HttpServletResponse response = mock(HttpServletResponse.class);

    @After
    public void clearProfile() {
        ProfileContext.setProfile(null);
    }

    /**
     * Mocks only the servlet path and the cookies; any other request method returns Mockito's
     * defaults, such as null headers and parameters.
     */
    private static HttpServletRequest request(String path, Cookie... cookies) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getServletPath()).thenReturn(path);
        when(request.getCookies()).thenReturn(cookies);
        return request;
    }

    private ProfileFilter filter(boolean allowAnonymous) {
        // A later call in the same test is expected to replace the earlier value, as the anonymous
        // test relies on.
        bindings.config.extend("social", new Config().set("allowAnonymous", String.valueOf(allowAnonymous)));
        ProfileFilter filter = bindings.get(ProfileFilter.class);
        filter.init();
        return filter;
    }

    /**
     * Each request starts with an empty profile context, as on a fresh request thread.
     */
    private Profile filterRequest(ProfileFilter filter, HttpServletRequest request) throws Exception {
        ProfileContext.setProfile(null);
        // The filter is expected to pass every request; only its effects on the profile context,
        // the store and the response are checked.
        assertTrue(filter.filter(request, response));
        return ProfileContext.getProfile();
    }

    private String tokenOf(HttpServletRequest request) {
        // Reads the token that the profile filter is expected to have placed in the request's
        // context under REQUEST_TOKEN.
        return ((RequestToken) bindings.get(RenretiaContextProvider.class).getContext(request, response)
                .get(RequestTokenFilter.REQUEST_TOKEN)).getHash();
    }

    @Test
    public void aUsersFirstRequestCreatesTheProfileAndHandsOutAToken() throws Exception {
        ProfileFilter filter = filter(false);
        HttpServletRequest request = request("/search");
        Profile profile = filterRequest(filter, request);

        assertEquals("alice", profile.getUserId());
        assertFalse(profile.isAnonymous());
        assertSame(profile, bindings.get(ProfileDAO.class).findByUserId("alice"));
        String token = tokenOf(request);
        assertTrue(bindings.get(RequestTokenStore.class).isValid(token, profile));
        // The token cookie must carry the same hash that is stored in the context.
        verify(response).addCookie(argThat(c -> c.getName().equals("appkitRequestCookie") && c.getValue().equals(token)));

        // A second request from the same user returns the stored profile instead of creating
        // another.
        assertSame(profile, filterRequest(filter, request("/search")));
    }

    @Test
    public void anonymousProfilesComeThroughTheCookieOnlyWhenAllowed() throws Exception {
        bindings.user = new AnonymousUser();
        // With anonymous access off, an anonymous user gets no profile and no cookie.
        assertNull(filterRequest(filter(false), request("/search")));
        verify(response, never()).addCookie(any());

        ProfileFilter filter = filter(true);
        Profile profile = filterRequest(filter, request("/search"));
        assertTrue(profile.isAnonymous());
        ArgumentCaptor<Cookie> cookies = ArgumentCaptor.forClass(Cookie.class);
        // Both cookies come from the allowed request, since the first call added none; the first
        // of them is the anonymous id.
        verify(response, times(2)).addCookie(cookies.capture());
        Cookie anonymousId = cookies.getAllValues().get(0);
        assertEquals(AnonymousUserCookieHandler.ANONYMOUS_USER_COOKIE, anonymousId.getName());
        assertEquals(profile.getUserId(), anonymousId.getValue());

        // Sending the id cookie back returns the same anonymous profile.
        assertSame(profile, filterRequest(filter, request("/search", anonymousId)));
    }

    @Test
    public void anAnonymousUserWhoLogsInKeepsTheAnnotations() throws Exception {
        ProfileFilter filter = filter(true);
        bindings.user = new AnonymousUser();
        // A fixed cookie value names the anonymous profile, so the same cookie can be sent again
        // after login.
        Cookie anonymousId = new Cookie(AnonymousUserCookieHandler.ANONYMOUS_USER_COOKIE, "anonymous-1");
        Profile anonymous = filterRequest(filter, request("/search", anonymousId));
        Bookmark bookmark = new Bookmark();
        bookmark.setTarget("doc-1");
        // Saved while the anonymous profile is current, so that profile becomes the creator.
        bindings.get(BookmarkDAO.class).save(bookmark);
        assertEquals(anonymous, bookmark.getCreator());

        bindings.user = new User("carol", "Carol");
        // Same cookie, now with a named user; the filter is expected to create carol's profile and
        // give her the anonymous profile's annotations.
        Profile carol = filterRequest(filter, request("/search", anonymousId));

        assertEquals("carol", carol.getUserId());
        assertEquals(carol, bookmark.getCreator());
        // find(carol) shows that the handover is visible to lookups, and not only on the object.
        assertEquals(List.of(bookmark), bindings.get(BookmarkDAO.class).find(carol));
    }

    @Test
    public void theTokenFilterAdmitsSocialRequestsWithTheHandedOutTokenOnly() throws Exception {
        ProfileFilter profiles = filter(false);
        RequestTokenFilter tokens = bindings.get(RequestTokenFilter.class);
        HttpServletRequest page = request("/search");
        filterRequest(profiles, page);
        String token = tokenOf(page);

        // Runs the profile filter first, so the token check has a current profile to match the
        // token against.
        HttpServletRequest api = request("/renretia/api/social/bookmark");
        filterRequest(profiles, api);
        // With neither a header nor a parameter the request is refused.
        assertFalse(tokens.filter(api, response));
        when(api.getHeader(RequestTokenFilter.REQUEST_TOKEN)).thenReturn("wrong");
        assertFalse(tokens.filter(api, response));
        when(api.getHeader(RequestTokenFilter.REQUEST_TOKEN)).thenReturn(token);
        assertTrue(tokens.filter(api, response));
        when(api.getHeader(RequestTokenFilter.REQUEST_TOKEN)).thenReturn("wrong");
        when(api.getParameter(RequestTokenFilter.REQUEST_TOKEN)).thenReturn(token);
        // A wrong header with the right parameter still passes, so the parameter alone is enough.
        assertTrue(tokens.filter(api, response));

        // API paths outside social pass without a token.
        assertTrue(tokens.filter(request("/renretia/api/search"), response));
        ProfileContext.setProfile(null);
        // The correct token is refused once no profile is current, since tokens are checked
        // against the profile they were issued for.
        assertFalse(tokens.filter(api, response));
    }
}
