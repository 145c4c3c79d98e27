/*
 * Handles GET at the social redirect path by sending the client to the URL resolved by
 * RedirectServlet. It redirects only when ProfileContext holds a profile.
 */
package renretia.social.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Config;
import renretia.service.servlet.RedirectServlet;
import renretia.social.profile.ProfileContext;
import renretia.ui.jsp.servlet.ServletPath;

@ServletPath(path = SocialRedirectServlet.PATH)
public class SocialRedirectServlet extends RedirectServlet {
    private static final Logger logger = LoggerFactory.getLogger(SocialRedirectServlet.class);

    /**
     * The {url} segment is the redirect target that getUrl resolves.
     */
    public static final String PATH = "/social/redirect/{url}";

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp, Config config) throws ServletException, IOException {
        // Without a profile, nothing is written, so no redirect and no error status is set here.
        if (ProfileContext.getProfile() != null) {
            logger.trace("Redirecting to {}: {}", ProfileContext.getProfile().getUserId(), getUrl());
            redirect(resp);
        }
    }

}
