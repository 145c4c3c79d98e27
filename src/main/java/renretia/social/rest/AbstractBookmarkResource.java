/*
 * Creates bookmarks from a form post or a JSON list and saves them through the inherited save
 * path. Title, url, collection and description pass through HTMLCleaner.clean, and target through
 * HTMLCleaner.cleanOnly.
 */
package renretia.social.rest;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.http.filter.RenretiaContextProvider;
import renretia.security.SecurityProvider;
import renretia.social.model.Bookmark;
import renretia.social.model.Topic;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.util.html.HTMLCleaner;

public abstract class AbstractBookmarkResource extends AbstractAnnotationResource<Bookmark> {

	public static final String SERVICE_URL = "/social/bookmark";

    private static final Logger logger = LoggerFactory.getLogger(AbstractBookmarkResource.class);

    private RenretiaContextProvider renretiaContextProvider;

    public AbstractBookmarkResource(final BookmarkDAO bookmarkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final RenretiaContextProvider renretiaContextProvider) {
        super(bookmarkDAO, userProfileDAO, topicDAO, securityProvider);

        this.renretiaContextProvider = renretiaContextProvider;
    }

    @POST
    @Path("/multiple/topic/{topicId}")
    @Consumes("application/json")
    @Produces({"application/json", "application/xml"})
    public void saveMultiple(@PathParam("topicId") final long topicId, final List<Bookmark> bookmarks) {

        logger.debug("Fetching topic with ID {} from the database", topicId);

        // One topic is fetched for the whole list and set on every bookmark, replacing any topic
        // sent in the JSON.
        final Topic topic = this.topicDAO.get(topicId);

        logger.debug("Updating all bookmarks with correct topic reference");

        for (final Bookmark bookmark : bookmarks) {

            bookmark.setTopic(topic);
            bookmark.setTitle(HTMLCleaner.clean(bookmark.getTitle()));
            bookmark.setUrl(HTMLCleaner.clean(bookmark.getUrl()));
            bookmark.setCollection(HTMLCleaner.clean(bookmark.getCollection()));
            bookmark.setDescription(HTMLCleaner.clean(bookmark.getDescription()));
            bookmark.setTarget(HTMLCleaner.cleanOnly(bookmark.getTarget()));

            // Resolves to the inherited one-argument save, so each bookmark is saved in turn with
            // a null context, and nothing is returned to the caller.
            save(bookmark);
        }
    }

    @POST
    @Consumes("application/x-www-form-urlencoded")
    @Produces({"application/json", "application/xml"})
    public Bookmark save(@FormParam("title") final String title,
            @FormParam("description") final String description,
            @FormParam("target") final String target,
            @FormParam("url") final String url,
            @FormParam("topic") final long topicId,
            @FormParam("collection") final String collection,
            @Context final HttpServletRequest httpServletRequest,
            @Context final HttpServletResponse httpServletResponse) {

        final Bookmark b = new Bookmark();

        b.setTitle(HTMLCleaner.clean(title));
        b.setUrl(HTMLCleaner.clean(url));
        b.setCollection(HTMLCleaner.clean(collection));
        b.setDescription(HTMLCleaner.clean(description));
        b.setTarget(HTMLCleaner.cleanOnly(target));

        // A missing topic form field arrives as 0, so the bookmark is saved without a topic.
        if (topicId > 0) {
            Topic topic = this.topicDAO.get(topicId);
            b.setTopic(topic);
        }

        // Unlike saveMultiple, this path passes the request context built from the servlet request
        // and response to saveAnnotation, and returns the saved bookmark.
        return super.save(this.renretiaContextProvider.getContext(httpServletRequest, httpServletResponse), b);
    }

}
