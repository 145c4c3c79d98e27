package renretia.social.rest;

import com.google.common.eventbus.EventBus;

import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.event.AnnotationCreated;
import renretia.social.model.Annotation;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.utils.PersistenceUtils;

/**
 * How the annotation resources save: only in a user's context, and each new annotation is told
 * on the host's event bus.
 */
final class AnnotationSaver {

    /**
     * Only static use; no instances.
     */
    private AnnotationSaver() {
    }

    static <T extends Annotation> T save(final SecurityProvider securityProvider, final AnnotationDAO<T> service,
                                         final EventBus eventBus, final RenretiaContext renretiaContext, final T t) {

        // The save is reached only if verifyUserContext returns normally.
        PersistenceUtils.verifyUserContext(securityProvider);

        final T saved = service.save(renretiaContext, t);

        // Posted only after save returns, with the returned object. If save throws, no event is
        // posted.
        eventBus.post(new AnnotationCreated(saved));

        return saved;
    }
}
