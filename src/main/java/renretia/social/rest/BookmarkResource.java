/*
 * Bookmark REST resource. It saves through the shared AnnotationSaver and deletes straight through
 * the DAO.
 */
package renretia.social.rest;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.http.filter.RenretiaContextProvider;
import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.model.Bookmark;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractBookmarkResource.SERVICE_URL)
public class BookmarkResource extends AbstractBookmarkResource {

    /**
     * Used only when saving, to post AnnotationCreated.
     */
    private final EventBus eventBus;

    @Inject
    public BookmarkResource(final BookmarkDAO bookmarkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final RenretiaContextProvider renretiaContextProvider, final EventBus eventBus) {
        super(bookmarkDAO, topicDAO, userProfileDAO, securityProvider, renretiaContextProvider);

        this.eventBus = eventBus;
    }

    @Override
    protected Bookmark saveAnnotation(final RenretiaContext renretiaContext, final Bookmark bookmark) {
        // The user-context check runs first. If it throws, nothing is saved and no event is
        // posted. Otherwise the saved bookmark is posted and returned.
        return AnnotationSaver.save(this.securityProvider, this.service, this.eventBus, renretiaContext, bookmark);
    }

    @Override
    protected void deleteAnnotation(final Bookmark bookmark) {
        // Deletion posts no event and makes no user-context check here.
        this.service.delete(bookmark);
    }
}
