/*
 * Serves links at the inherited service path. Saving goes through AnnotationSaver with the
 * security provider, the link DAO and the event bus, while deleting calls the link DAO directly
 * without the bus.
 */
package renretia.social.rest;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.model.Link;
import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractLinkResource.SERVICE_URL)
public class LinkResource extends AbstractLinkResource {

    /**
     * Kept here because the superclass constructor takes no bus; only the save hook passes it on.
     */
    private final EventBus eventBus;

    @Inject
    public LinkResource(final LinkDAO linkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final EventBus eventBus) {
        super(linkDAO, topicDAO, userProfileDAO, securityProvider);

        this.eventBus = eventBus;
    }

    @Override
    protected Link saveAnnotation(final RenretiaContext renretiaContext, final Link link) {
        return AnnotationSaver.save(this.securityProvider, this.service, this.eventBus, renretiaContext, link);
    }

    @Override
    protected void deleteAnnotation(final Link link) {
        this.service.delete(link);
    }
}
