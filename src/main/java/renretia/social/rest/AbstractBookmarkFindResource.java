/*
 * Adds three DELETE endpoints to the inherited bookmark search. They remove the current user's
 * bookmarks by topic, by collection, or all at once; which user is current is decided inside
 * BookmarkDAO.
 */
package renretia.social.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import renretia.social.model.Bookmark;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

public abstract class AbstractBookmarkFindResource extends AbstractAnnotationFindResource<Bookmark> {

	public static final String SERVICE_URL = "/social/bookmarks";
	
	private BookmarkDAO bookmarkDAO;

	public AbstractBookmarkFindResource(final BookmarkDAO bookmarkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(bookmarkDAO, userProfileDAO, topicDAO);

        this.bookmarkDAO = bookmarkDAO;
    }
	
	@DELETE
    @Path("/by-topic-and-current-user/{topic}")
    @Consumes("application/x-www-form-urlencoded")
    public void deleteByTopicAndCurrentUser(@PathParam("topic") long topicId) {
    	
		// The topic is fetched by ID and passed on exactly as returned.
		this.bookmarkDAO.deleteByTopicAndCurrentUser(this.topicDAO.get(topicId));
    }
	
	@DELETE
    @Path("/by-current-user/")
    public void deleteByCurrentUser() {
    	
		this.bookmarkDAO.deleteByCurrentUser();
    }

	@DELETE
	@Path("/collection/{collection}")
	@Consumes("application/x-www-form-urlencoded")
	public void deleteByCollectionAndCurrentUser(@PathParam("collection") final String collection) {
		this.bookmarkDAO.deleteByCollectionAndCurrentUser(collection);
	}
}
