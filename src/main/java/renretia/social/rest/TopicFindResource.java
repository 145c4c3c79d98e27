/*
 * Lists topics for the current profile and collection, paged by a date offset and a result count.
 * The criteria are built from the collection, results, offset and format parameters, together with
 * the profile from ProfileContext, which is null when nobody is logged in.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.TopicCriteria;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.model.DateParam;
import renretia.social.rest.model.RestModel;

@Path("/social/topics")
public class TopicFindResource {

    public static final String SERVICE_URL = "/social/topics";

    @Inject
    private TopicDAO topicDAO;

    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public List<Topic> find(final @QueryParam("target") String target,
                            final @QueryParam("topic") long topicId, @QueryParam("results") int results,
                            final @QueryParam("offset") DateParam offset, @QueryParam("format") String format,
                            final @QueryParam("collection") String collection) {

        // A missing or empty format falls back to RestModel.BASE_TIME before the offset is parsed.
        if (format == null || format.length() == 0) {
            format = RestModel.BASE_TIME; // default
        }

        Date offsetDate = offset == null ? null : offset.getDate(format);

        // Zero or negative counts are set to 0 before they reach the criteria; for example, -5
        // becomes 0.
        if (results < 1) {
            results = 0;
        }

        Profile user = ProfileContext.getProfile();
        TopicCriteria query = new TopicCriteria(user, collection);
        query.setResults(results);
        query.setOffset(offsetDate);
        return topicDAO.find(query);
    }


}
