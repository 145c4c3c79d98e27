/*
 * Serves tags at the inherited path. Single saves go through AnnotationSaver with the event bus,
 * deletes go to the tag DAO directly, and bulk tag input is delegated to the inherited list
 * conversion.
 */
package renretia.social.rest;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;

import java.util.List;

import javax.ws.rs.Path;

import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.model.Tag;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractTagResource.SERVICE_URL)
public class TagResource extends AbstractTagResource {

    private final EventBus eventBus;

    @Inject
    public TagResource(final TagDAO tagDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final EventBus eventBus) {
        super(tagDAO, topicDAO, userProfileDAO, securityProvider);

        this.eventBus = eventBus;
    }

    @Override
    protected Tag saveAnnotation(final RenretiaContext renretiaContext, final Tag tag) {
        return AnnotationSaver.save(this.securityProvider, this.service, this.eventBus, renretiaContext, tag);
    }

    @Override
    protected void deleteAnnotation(final Tag tag) {
        this.service.delete(tag);
    }

    @Override
    protected List<Tag> saveTags(final String[] tagList, final String target, final String collection) {
        // Delegates entirely to the inherited toList, passing the target and collection through
        // unchanged.
        return toList(tagList, target, collection);
    }
}
