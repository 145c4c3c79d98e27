/*
 * Calls SocialRedirectServlet.service with a mocked GET request whose path info is a slash
 * followed by a URL-encoded address. With no profile in ProfileContext the response is never
 * touched; with one set, the servlet redirects to the decoded address without the slash.
 */
package renretia.social.servlet;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import renretia.social.model.Profile;
import renretia.social.profile.ProfileContext;

public class SocialRedirectServletTest {

    @Test
    public void redirectsOnlyARequestWithAProfile() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getMethod()).thenReturn("GET");
        // URLEncoder escapes the colon, slashes, question mark and equals sign, so the whole
        // address sits in one path segment.
        when(request.getPathInfo()).thenReturn("/" + URLEncoder.encode("https://example.org/doc?id=1", StandardCharsets.UTF_8));
        HttpServletResponse response = mock(HttpServletResponse.class);
        SocialRedirectServlet servlet = new SocialRedirectServlet();

        servlet.service(request, response);
        verifyNoInteractions(response);

        ProfileContext.setProfile(new Profile());
        try {
            servlet.service(request, response);
        } finally {
            // Reset in finally so that a failing call cannot leave the profile set for other
            // tests.
            ProfileContext.setProfile(null);
        }
        verify(response).sendRedirect("https://example.org/doc?id=1");
    }
}
