/*
 * Lists the resources annotated within a date range, by a user, in a topic or in a collection,
 * through a read-only REST endpoint. Query parameters are resolved into an AnnotatedCriteria and
 * passed to the AnnotatedDAO. The resulting resource keys are wrapped, together with the criteria
 * values, in a root element named annotated. Unknown topics or users and requests with no filter
 * give an empty wrapper rather than an error. Asking for another user's annotations makes the
 * method return null instead of a Response.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.social.model.Profile;
import renretia.social.model.ResourceKey;
import renretia.social.model.Topic;
import renretia.social.persistence.AnnotatedDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.AnnotatedCriteria;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.model.DateParam;
import renretia.social.rest.model.RestModel;

@Path("/social/annotated")
public class AnnotatedResource implements RestModel {

    private static final Logger logger = LoggerFactory.getLogger(AnnotatedResource.class);

    public static final String SERVICE_URL = "/social/annotated";

    protected AnnotatedDAO service;

    protected ProfileDAO userProfileDAO;

    protected TopicDAO topicDAO;

    @Inject
    public AnnotatedResource(AnnotatedDAO service, ProfileDAO userProfileDAO, TopicDAO topicDAO) {
        this.service = service;
        this.userProfileDAO = userProfileDAO;
        this.topicDAO = topicDAO;
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response find(@QueryParam("from") final DateParam from,
                         @QueryParam("to") final DateParam to,
                         @QueryParam("user") final long userId,
                         @QueryParam("topic") final long topicId,
                         @QueryParam("collection") String collection) {

        // Absent date parameters stay null, so they are left out of both the criteria and the
        // wrapper attributes.
        Date fromDate = from == null ? null : from.getDate();
        Date toDate = to == null ? null : to.getDate();

        // An empty collection string counts as no collection filter.
        if (collection!= null && collection.length() == 0) {
            collection = null;
        }

        Topic topic = null;
        if (topicId > 0) {
            topic = topicDAO.get(topicId);

            // An unknown topic id ends the request with an empty result; the wrapper keeps the
            // dates and collection but has no topic id, since topic is null here.
            if (topic == null) {
                logger.error("A Topic with ID {} does not exist", topicId);
                return Response.ok().entity(new AnnotatedWrapper(Collections.<ResourceKey>emptyList(), fromDate,
                                                                 toDate, null, topic, collection)).build();
            }
        }

        Profile user = null;
        if (userId > 0) {
            // Filtering by user is allowed only for the caller's own id.
            if (ProfileContext.getProfile() == null ||
                ProfileContext.getProfile().getId() != userId) {
                logger.error("User with ID {} is not permitted to retrieve entity");
                return null;
            }
            user = userProfileDAO.get(userId);
            // An unknown user id also ends with an empty result echoing the other filters.
            if (user == null) {
                logger.error("A UserProfile with ID {} does not exist", userId);
                return Response.ok().entity(new AnnotatedWrapper(Collections.<ResourceKey>emptyList(), fromDate,
                                                                 toDate, user, topic, collection)).build();
            }
        }

        AnnotatedCriteria criteria = new AnnotatedCriteria(fromDate, toDate, user, topic, collection);

        // The to date alone does not count as a filter: a request that sets only to still gets an
        // empty result without querying the DAO.
        if (fromDate == null && topic == null && user == null && collection == null) {
            logger.error("At least one of the given parameters must be non-null/non-zero");
            return Response.ok().entity(new AnnotatedWrapper(Collections.<ResourceKey>emptyList(), criteria)).build();
        }

        return Response.ok()
            .entity(new AnnotatedWrapper(service.find(criteria), criteria))
            .build();
    }

    /**
     * The root element holds resource keys as repeated resource elements and the criteria as
     * string attributes, each attribute left out when its source value is null.
     */
    @SuppressWarnings("UnusedDeclaration")
    @XmlRootElement(name = "annotated")
    private static class AnnotatedWrapper {

        @XmlElement(name = "resource")
        private Collection<ResourceKey> annotated;

        @XmlAttribute(name = "from")
        private String from;

        @XmlAttribute(name = "to")
        private String to;

        @XmlAttribute(name = "user-id")
        private String userId;

        @XmlAttribute(name = "topic-id")
        private String topicId;

        @XmlAttribute(name = "collection")
        private String collection;

        /**
         * JAXB needs a no-argument constructor; this one gives an empty set and no attributes.
         */
        public AnnotatedWrapper() {
            this(new HashSet<ResourceKey>(), null, null, null, null, null);
        }

        public AnnotatedWrapper(Collection<ResourceKey> annotated, AnnotatedCriteria criteria) {
            this(annotated, criteria.getFrom(), criteria.getTo(), criteria.getUser(),
                 criteria.getTopic(), criteria.getCollection());
        }

        public AnnotatedWrapper(Collection<ResourceKey> annotated, Date from, Date to, Profile user, Topic topic,
                                String collection) {

            // DATE_FORMAT is resolved through the enclosing class, which implements RestModel; a
            // new formatter is created for each wrapper.
            DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

            this.annotated = annotated;

            if (from != null) {
                this.from = sdf.format(from);
            }

            if (to != null) {
                this.to = sdf.format(to);
            }

            if (user != null) {
                // Only the ids of the user and topic are exposed, as strings.
                this.userId = String.valueOf(user.getId());
            }

            if (topic != null) {
                this.topicId = String.valueOf(topic.getId());
            }

            this.collection = collection;
        }
    }
}
