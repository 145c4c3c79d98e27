/*
 * Comment REST resource. It saves through the shared AnnotationSaver and deletes straight through
 * the DAO.
 */
package renretia.social.rest;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.model.Comment;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractCommentResource.SERVICE_URL)
public class CommentResource extends AbstractCommentResource {

    /**
     * Used only when saving, to post AnnotationCreated.
     */
    private final EventBus eventBus;

    @Inject
    public CommentResource(final CommentDAO commentDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final RenretiaContextProvider renretiaContextProvider, final EventBus eventBus) {
        super(commentDAO, topicDAO, userProfileDAO, securityProvider, renretiaContextProvider);

        this.eventBus = eventBus;
    }

    @Override
    protected Comment saveAnnotation(final RenretiaContext renretiaContext, final Comment comment) {
        // The user-context check runs first. If it throws, nothing is saved and no event is
        // posted. Otherwise the saved comment is posted and returned.
        return AnnotationSaver.save(this.securityProvider, this.service, this.eventBus, renretiaContext, comment);
    }

    @Override
    protected void deleteAnnotation(final Comment comment) {
        // Deletion posts no event and makes no user-context check here.
        this.service.delete(comment);
    }
}
