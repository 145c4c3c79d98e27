/*
 * Handles a user's topics over REST: fetching by id or path, creating and deleting. Ownership
 * checks compare a topic's creator with the profile in ProfileContext. Storing and removal are
 * delegated to subclasses through saveTopic and deleteTopic. Creation refuses a title that already
 * exists for the same profile and collection. It derives a URL path slug with the Slugify library,
 * from the given path or else from the title.
 */
package renretia.social.rest;

import com.github.slugify.Slugify;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.TopicCriteria;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.response.TopicResponse;
import renretia.util.html.HTMLCleaner;

@SuppressWarnings("UnusedDeclaration")
public abstract class AbstractTopicResource {

    private static final Logger logger = LoggerFactory.getLogger(AbstractTopicResource.class);

    public static final String SERVICE_URL = "/social/topic";

    protected TopicDAO topicDAO;

    private ProfileDAO profileDAO;

    /**
     * One Slugify instance is built in the constructor and reused for every save.
     */
    private final Slugify slugify;

    public AbstractTopicResource(TopicDAO topicDAO, ProfileDAO profileDAO) {
        this.topicDAO = topicDAO;
        this.profileDAO = profileDAO;
        this.slugify = new Slugify();
    }

    /**
     * Topics that are not private are returned to anyone. A private topic is withheld, with null,
     * only when it has a creator other than the caller; a private topic with no creator is still
     * returned.
     */
    @GET
    @Path("{id}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Topic get(@PathParam("id") long id) {

        Profile currentProfile = ProfileContext.getProfile();
        Topic result = topicDAO.get(id);
        if (result != null && result.getIsPrivate() &&
            (result.getCreator() != null && !result.getCreator().equals(currentProfile))) {
            logger
                .error("User with ID {} is not permitted to retrieve entity with ID {}]", currentProfile == null ? null : currentProfile.getId(),
                       id);
            return null;
        }
        return result;
    }

    /**
     * Example: title "  My Topic " with an empty path is trimmed and cleaned to "My Topic", and
     * the path is slugified from that title.
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public TopicResponse save(@FormParam("path") final String path, @FormParam("title") final String title,
                              @FormParam("description") final String description,
                              @FormParam("private") final String isPrivate,
                              @FormParam("collection") final String collection) {

        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot save entity");
            return null;
        }
        // The duplicate check matches on the current profile, the collection and the trimmed,
        // cleaned title, which is the same value later stored.
        TopicCriteria topicCriteria = new TopicCriteria(ProfileContext.getProfile(), collection);
        topicCriteria.setTitle(title == null ? null : HTMLCleaner.clean(title.trim()));
        List<Topic> existingSavedTopics = topicDAO.find(topicCriteria);

        // Any match aborts with NAME_ALREADY_EXISTS and an empty Topic; more than one match only
        // adds a warning and is handled the same way.
        if (existingSavedTopics != null && existingSavedTopics.size() > 0) {
            logger.trace("A topic with name [" + path + "] for user [" + ProfileContext.getProfile().getId() +
                    "] already exists - aborting save! Please set overwrite-existing to TRUE of this service " +
                    "should overwrite the existing query.");
            if (existingSavedTopics.size() != 1) {
                logger.warn("There is more than one topic with the same unique constraints, this should not happen, check database schema");
            }
            return new TopicResponse(new Topic(), TopicResponse.Status.NAME_ALREADY_EXISTS);
        }

        Topic topic = new Topic();

        // Null title or description leaves the field unset rather than storing an empty value.
        if (title != null) {
            topic.setTitle(HTMLCleaner.clean(title.trim()));
        }

        if (description != null) {
            topic.setDescription(HTMLCleaner.clean(description.trim()));
        }

        // A non-empty path takes precedence; with neither a path nor a title, the topic is saved
        // without a path.
        if (path != null && path.length() != 0) {
            topic.setPath(slugify.slugify(path));
        }
        else if (topic.getTitle() != null) {
            topic.setPath(slugify.slugify(topic.getTitle()));
        }

        // Boolean.parseBoolean treats anything other than "true", ignoring case, as false; an
        // absent parameter leaves the Topic's own default.
        if (isPrivate != null) {
            topic.setIsPrivate(Boolean.parseBoolean(isPrivate));
        }

        if (collection != null) {
            topic.setCollection(collection);
        }

        // The response carries the same instance that was passed to saveTopic.
        saveTopic(topic);

        return new TopicResponse(topic, TopicResponse.Status.SUCCESS);
    }

    protected abstract void saveTopic(Topic topic);

    /**
     * Requires a logged-in profile. A topic owned by another profile is refused, while a topic
     * with no creator passes the ownership check.
     */
    @DELETE
    @Path("{id}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public void delete(@PathParam("id") long id) {

        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot delete entity");
            return;
        }

        Profile currentProfile = ProfileContext.getProfile();
        Topic topic = topicDAO.get(id);
        if (topic != null && topic.getCreator() != null && !topic.getCreator().equals(currentProfile)) {
            logger.error("User with ID {} is not permitted to delete Topic with ID {}]",
                         currentProfile.getId(), id);
            return;
        }

        deleteTopic(topic);
    }

    protected abstract void deleteTopic(Topic topic);

    /**
     * Looks up by path alone, without consulting ProfileContext.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Path("/path/public/{path}")
    public Topic getByPublicPath(@PathParam("path") String path) {
        return topicDAO.getByPath(path);
    }

    /**
     * Scopes the path lookup to the logged-in profile and returns null when nobody is logged in.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    @Path("/path/private/{path}")
    public Topic getByPrivatePath(@PathParam("path") String path) {
        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot retrieve a private topic");
            return null;
        }
        Profile currentProfile = ProfileContext.getProfile();
        return topicDAO.getByPath(path, currentProfile);
    }

    /**
     * Succeeds only when the user id names the caller. A user id of 0 or below, no logged-in
     * profile, or a different profile each yield null. Ownership is judged by Profile.equals
     * between the context profile and the one loaded by id.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Topic getByPath(@QueryParam("path") final String path, @QueryParam("user") final long userId) {

        Profile user = userId > 0 ? profileDAO.get(userId) : null;

        if (ProfileContext.getProfile() != null && ProfileContext.getProfile().equals(user)) {
            return topicDAO.getByPath(path, user);
        }
        else {
            logger.error("User with ID {} is not permitted to retrieve entity");
            return null;
        }
    }

}
