package renretia.security.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host platform's request filter; the host runs each one on every request and
 * refuses the request when one returns false.
 */
public interface AuthorisationFilter {

    void init();

    boolean filter(HttpServletRequest request, HttpServletResponse response) throws Exception;

    void destroy();
}
