package renretia.service.servlet;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import renretia.fig.Config;

/**
 * Stand-in for the host platform's redirect servlet: the URL to go to is the request's path info,
 * URL-encoded. This host has no per-servlet configuration, so the config handed on is null.
 */
public abstract class RedirectServlet extends HttpServlet {

    private final ThreadLocal<String> url = new ThreadLocal<>();

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String pathInfo = req.getPathInfo();
        url.set(pathInfo == null ? null : URLDecoder.decode(pathInfo.substring(1), StandardCharsets.UTF_8));
        try {
            doGet(req, resp, null);
        } finally {
            url.remove();
        }
    }

    protected abstract void doGet(HttpServletRequest req, HttpServletResponse resp, Config config) throws ServletException, IOException;

    protected String getUrl() {
        return url.get();
    }

    protected void redirect(HttpServletResponse resp) throws IOException {
        resp.sendRedirect(getUrl());
    }
}
