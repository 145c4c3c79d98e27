/*
 * Exposes the base bookmark finder at its service URL, built with the bookmark, topic and profile
 * DAOs.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

/**
 * The path comes from the base class constant.
 */
@Path(AbstractBookmarkFindResource.SERVICE_URL)
public class BookmarkFindResource extends AbstractBookmarkFindResource {

    @Inject
    public BookmarkFindResource(final BookmarkDAO bookmarkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(bookmarkDAO, topicDAO, userProfileDAO);
    }
}
