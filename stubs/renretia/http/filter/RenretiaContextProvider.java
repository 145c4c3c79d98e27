package renretia.http.filter;

import com.google.inject.Singleton;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import renretia.http.model.RenretiaContext;

/**
 * Stand-in for the host platform's context provider: one context per request.
 */
@Singleton
public class RenretiaContextProvider {

    private final Map<HttpServletRequest, RenretiaContext> contexts = Collections.synchronizedMap(new WeakHashMap<>());

    public RenretiaContext getContext(HttpServletRequest request, HttpServletResponse response) {
        return contexts.computeIfAbsent(request, r -> new RenretiaContext());
    }
}
