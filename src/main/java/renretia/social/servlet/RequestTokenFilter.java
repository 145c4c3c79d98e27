/*
 * Guards the social API by requiring a request token that the injected RequestTokenStore accepts
 * for the current profile. The token is read from a request parameter and, if that is absent, from
 * a header with the same name. Returning true lets the request through, and returning false
 * rejects it. Requests outside the social path are not checked.
 */
package renretia.social.servlet;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.security.filter.AuthorisationFilter;
import renretia.social.model.Profile;
import renretia.social.profile.ProfileContext;
import renretia.social.security.RequestTokenStore;

/*
 * When enabled, verifies incoming request tokens for the social API against the token store
 */
@Singleton
public class RequestTokenFilter implements AuthorisationFilter {
    private static Logger logger = LoggerFactory.getLogger(RequestTokenFilter.class);

    /**
     * A single name serves as both the parameter name and the header name.
     */
    public static final String REQUEST_TOKEN = "renretiaRequestToken";

    @Inject
    private RequestTokenStore requestTokenStore;

    @Override
    public void init() {
    }

    @Override
    public boolean filter(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws Exception {
        String servletPath = servletRequest.getServletPath();
        // Only paths under /renretia/api/social require a token; every other path passes.
        if (servletPath != null && servletPath.startsWith("/renretia/api/social")) {
            logger.trace("Filtering for request tokens at {}", servletRequest.getServletPath());
            // The parameter wins over the header when both are present.
            String token = servletRequest.getParameter(REQUEST_TOKEN);

            if (token == null) {
                token = servletRequest.getHeader(REQUEST_TOKEN);
            }

            Profile profile = ProfileContext.getProfile();
            // A missing token or missing profile fails here without consulting the store.
            if (token != null && profile != null && requestTokenStore.isValid(token, profile)) {
                logger.trace("Got request token {} for user {}", token, profile.getId());
                return true;
            }

            // A missing token and a rejected token are not told apart in the log.
            logger.error("Missing or invalid request token");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void destroy() {}
}
