/*
 * Lists the logged-in user's saved queries, optionally narrowed to a topic and paged by a date
 * offset and a result count. Both DAOs are field-injected through Guice. Without a logged-in
 * profile an empty list is returned and the DAO is never queried.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.social.model.Profile;
import renretia.social.model.SavedQuery;
import renretia.social.model.Topic;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.SavedQueryCriteria;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.model.DateParam;
import renretia.social.rest.model.RestModel;

@SuppressWarnings("UnusedDeclaration")
@Path("/social/saved-queries")
public class SavedQueryFindResource {

    private static final Logger logger = LoggerFactory.getLogger(SavedQueryFindResource.class);

    public static final String SERVICE_URL = "/social/saved-queries";

    @Inject
    private SavedQueryDAO service;

    @Inject
    private TopicDAO topicDAO;

    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public List<SavedQuery> find(@QueryParam("topic") final long topicId,
                                 @QueryParam("offset") final DateParam offset, @QueryParam("format") String format,
                                 @QueryParam("results") final int results) {

        // A missing or empty format falls back to RestModel.BASE_TIME before the offset is parsed
        // with it.
        if (format == null || format.length() == 0) {
            format = RestModel.BASE_TIME; // default
        }

        Date offsetDate = offset == null ? null : offset.getDate(format);

        Topic topic = null;
        Profile profile = ProfileContext.getProfile();

        // A topic id of 0 or below leaves topic null; a positive id uses whatever topicDAO.get
        // returns.
        if (topicId > 0) {
            topic = topicDAO.get(topicId);
        }

        if (profile != null) {
            SavedQueryCriteria criteria = new SavedQueryCriteria(profile, topic);
            criteria.setOffset(offsetDate);
            // A missing results parameter arrives as 0 and is passed as is.
            criteria.setResults(results);
            return service.find(criteria);
        }
        else {
            logger.trace("User not logged in - not returning any saved queries");
        }

        return Collections.emptyList();
    }

}
