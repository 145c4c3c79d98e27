/*
 * Serves a GET that lists annotations of type T for the current profile, narrowed by optional
 * target, topic and collection, with a result count and a start date. Empty string parameters
 * become null, and the offset is parsed with the given or default time format. The built
 * AnnotationCriteria goes to the DAO.
 */
package renretia.social.rest;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.AnnotationCriteria;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.model.DateParam;
import renretia.social.rest.model.RestModel;

public abstract class AbstractAnnotationFindResource<T extends Annotation> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractAnnotationFindResource.class);

    protected AnnotationDAO<T> service;

    protected ProfileDAO userProfileDAO;

    protected TopicDAO topicDAO;
	
    public AbstractAnnotationFindResource(final AnnotationDAO<T> service, final ProfileDAO userProfileDAO, final TopicDAO topicDAO) {
        this.service = service;
        this.userProfileDAO = userProfileDAO;
        this.topicDAO = topicDAO;
    }

    @GET
    @Produces({"application/json", "application/xml"})
    public List<T> find(@QueryParam("target") String target,
                        @QueryParam("topic") long topicId,
                        @QueryParam("results") int results,
                        @QueryParam("offset") DateParam offset,
                        @QueryParam("format") String format,
                        @QueryParam("collection") String collection) {
        
        // The format is only used to parse offset; an absent or empty one falls back to
        // RestModel.BASE_TIME.
        if (format == null || format.length() == 0) {
            format = RestModel.BASE_TIME;
        }

        // Empty target and collection are turned into null so they are passed on as absent
        // filters.
        if (target != null && target.length() == 0) {
            target = null;
        }

        if (collection != null && collection.length() == 0) {
            collection = null;
        }

        final Date offsetDate = offset == null ? null : offset.getDate(format);
        
        // Zero and negative counts all become 0; what 0 means is left to the DAO.
        if (results < 1) {
            results = 0;
        }

        Topic t = null;

        // A missing topic query parameter arrives as 0 for the primitive long, so only positive
        // IDs are looked up. An unknown ID yields an empty list rather than a search without a
        // topic.
        if (topicId > 0) {
        	t = topicDAO.get(topicId);
        	
        	if (t == null) {
        		logger.error("A Topic with ID {} does not exist", topicId);
        		
        		return Collections.emptyList();
        		
        	}
        }

        final Profile user = ProfileContext.getProfile();

        // Without a profile on this thread the request gets an empty list, so every criteria built
        // below carries a profile.
        if (user == null) {
        	logger.error("User is not authenticated - returning empty list");
            return Collections.emptyList();
        }
        
        if (target == null && t == null && user == null && collection == null) {
            logger.error("At least one of the given parameters must be non-null/positive");
        	return Collections.emptyList();
        }

        final AnnotationCriteria query = new AnnotationCriteria(target, user, t, collection);
        query.setResults(results);
        query.setOffset(offsetDate);

        return this.service.find(query);
    }
	
}
