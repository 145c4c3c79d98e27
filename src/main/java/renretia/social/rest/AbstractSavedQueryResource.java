/*
 * Serves a user's saved search queries over REST: fetching one by id or by name, saving, and
 * deleting. Reads and lookups go straight through the SavedQueryDAO. The actual storing and
 * removal are left to subclasses through saveQuery and deleteSavedQuery. Each id-based read and
 * each delete compares the entity's creator with the profile that ProfileContext holds for the
 * current request, so that profile decides what a caller may see or change. Names are passed
 * through HTMLCleaner both before a lookup and before storage, so lookups and saves see the same
 * cleaned form of a name.
 */
package renretia.social.rest;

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

import renretia.search.QueryFactory;
import renretia.social.model.Profile;
import renretia.social.model.SavedQuery;
import renretia.social.model.Topic;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.response.SavedQueryResponse;
import renretia.social.utils.SavedQueryUtils;
import renretia.util.html.HTMLCleaner;

@SuppressWarnings("UnusedDeclaration")
public abstract class AbstractSavedQueryResource {

    private static final Logger logger = LoggerFactory.getLogger(AbstractSavedQueryResource.class);

    public static final String SERVICE_URL = "/social/saved-query";

    /**
     * Visible to subclasses, which implement the abstract persistence steps below.
     */
    protected SavedQueryDAO savedQueryDAO;

    private TopicDAO topicDAO;

    private QueryFactory queryFactory;

    public AbstractSavedQueryResource(SavedQueryDAO savedQueryDAO, TopicDAO topicDAO, QueryFactory queryFactory) {
        this.savedQueryDAO = savedQueryDAO;
        this.topicDAO = topicDAO;
        this.queryFactory = queryFactory;
    }

    /**
     * Returns the saved query only to its creator. A stored query with no creator, or one owned by
     * another profile, yields null just like an unknown id, after an error is logged.
     */
    @GET
    @Path("{id}")
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public SavedQuery get(@PathParam("id") long id) {

        Profile currentProfile = ProfileContext.getProfile();
        SavedQuery result = savedQueryDAO.get(id);
        // A null creator counts as not permitted. With no logged-in profile, currentProfile is
        // null and equals(null) is false for any creator under the equals contract, so the read is
        // refused.
        if (result != null && (result.getCreator() == null || !result.getCreator().equals(currentProfile))) {
            logger
                .error("User with ID {} is not permitted to retrieve entity with ID {}]", currentProfile == null ? null : currentProfile.getId(),
                       id);
            return null;
        }
        return result;
    }

    /**
     * Apart from logging, nothing happens when the id is unknown or the caller is not the creator;
     * no exception is thrown in either case, and only the owner's request reaches
     * deleteSavedQuery.
     */
    @DELETE
    @Path("{id}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public void delete(@PathParam("id") long id) {

        Profile currentProfile = ProfileContext.getProfile();
        SavedQuery savedQuery = savedQueryDAO.get(id);
        if (savedQuery == null) {
            logger.error("Trying to delete a non-existing SavedQuery with ID {}", id);
        }
        else if (savedQuery.getCreator() == null || !savedQuery.getCreator().equals(currentProfile)) {
            logger.error("User with ID {} is not permitted to delete SavedQuery with ID {}]",
                         currentProfile == null ? null : currentProfile.getId(), id);
        }
        else {
            deleteSavedQuery(savedQuery);
        }
    }

    /**
     * Subclass hook that performs the removal; delete calls it only after the existence and
     * ownership checks pass, so its argument is non-null.
     */
    protected abstract void deleteSavedQuery(SavedQuery savedQuery);

    /**
     * Creates a saved query for the current profile or, when overwrite-existing is true, updates
     * the one with the same cleaned name. Example: with "News" already saved and
     * overwrite-existing false, the result is an empty SavedQuery with status NAME_ALREADY_EXISTS;
     * with true, the stored entity keeps its name and topic and only its query URL is replaced.
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public SavedQueryResponse save(@FormParam("name") final String name, @FormParam("topic") final long topicId,
                                   @FormParam("query") final String queryUrl,
                                   @FormParam("overwrite-existing") final boolean overwriteExisting) {

        // The name is cleaned exactly as it will be stored, so an existing query is found by its
        // stored form.
        SavedQuery existingSavedQuery = savedQueryDAO.getByUserAndName(ProfileContext.getProfile(), HTMLCleaner.clean(name));

        if (existingSavedQuery != null && !overwriteExisting) {
            logger.info("A saved query with name [" + name + "] for user [" + ProfileContext.getProfile().getId() +
                    "] already exists - aborting save! Please set overwrite-existing to TRUE of this service " +
                    "should overwrite the existing query.");
            return new SavedQueryResponse(new SavedQuery(), SavedQueryResponse.Status.NAME_ALREADY_EXISTS);
        }
        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot save entity");
            return null;
        }

        SavedQuery savedQuery = new SavedQuery();

        // When overwriting, the stored name and topic are kept and the topic form parameter has no
        // effect.
        if (existingSavedQuery != null && overwriteExisting) {
            savedQuery = existingSavedQuery;
        }
        else {
            savedQuery.setName(HTMLCleaner.clean(name));

            // Not a required param ...
            if (topicId > 0) {
                // A missing topic form parameter arrives as 0 for a primitive long and leaves the
                // topic unset; for a positive id, whatever topicDAO.get returns is set as is.
                Topic topic = topicDAO.get(topicId);
                savedQuery.setTopic(topic);
            }
        }

        // The URL is normalised for both new and overwritten queries, so stored URLs share one
        // form.
        savedQuery.setQueryUrl(SavedQueryUtils.normaliseQueryString(queryUrl));

        // The response carries the instance returned by the subclass rather than the local one.
        SavedQuery persistedQuery = saveQuery(savedQuery);

        return new SavedQueryResponse(persistedQuery, SavedQueryResponse.Status.SUCCESS);
    }

    /**
     * Subclass hook that stores the query and returns the persisted instance used in the response.
     */
    protected abstract SavedQuery saveQuery(SavedQuery savedQuery);

    /**
     * Allows lookup only for the caller's own id: the user parameter must equal the current
     * profile's id, otherwise null is returned. The lookup then uses the context profile, not a
     * profile loaded by that id.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public SavedQuery getByUserAndName(@QueryParam("user") final long userId,
                                       @QueryParam("name") final String name) {

        if (ProfileContext.getProfile() == null || ProfileContext.getProfile().getId() != userId) {
            logger.error("User with ID {} is not permitted to retrieve entity");
            return null;
        }

        return savedQueryDAO.getByUserAndName(ProfileContext.getProfile(), HTMLCleaner.clean(name));
    }

}
