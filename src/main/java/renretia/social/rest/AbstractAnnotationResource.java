/*
 * Supplies shared get, delete and save logic for resources of one annotation type T. get and
 * delete act only on an entity whose creator equals the thread's current profile. Otherwise they
 * return null or do nothing, and log an error. save rejects null and hands the object, with an
 * optional request context, to the subclass's saveAnnotation.
 */
package renretia.social.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.http.model.RenretiaContext;
import renretia.security.SecurityProvider;
import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.profile.ProfileContext;

public abstract class AbstractAnnotationResource<T extends Annotation> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractAnnotationResource.class);

    protected AnnotationDAO<T> service;

    protected ProfileDAO userProfileDAO;

    protected TopicDAO topicDAO;

    protected SecurityProvider securityProvider;
	
    public AbstractAnnotationResource(final AnnotationDAO<T> service, final ProfileDAO userProfileDAO, final TopicDAO topicDAO, final SecurityProvider securityProvider) {
        this.service = service;
        this.userProfileDAO = userProfileDAO;
        this.topicDAO = topicDAO;
        this.securityProvider = securityProvider;
    }

    @GET
    @Path("{id}")
    @Produces({"application/json", "application/xml"})
    public T get(@PathParam("id") final long id) {

        // No profile on this thread means no access; null is returned rather than an error status.
        if (ProfileContext.getProfile() == null) {
            logger.error("Unauthorised access");
            return null;
        }

        final Profile currentProfile = ProfileContext.getProfile();

        final T result = this.service.get(id);
        
        // A missing entity also gives null. An existing one is returned only to its creator, and
        // one with no creator is returned to no one.
        if (result != null) {

            if (result.getCreator() == null || !result.getCreator().equals(currentProfile)) {
                logger.error("User with ID {} is not permitted to retrieve entity with ID {}]", currentProfile.getId(), id);
                return null;
            }
        }
		
        return result;
    }

    @DELETE
    @Path("{id}")
    @Consumes("application/x-www-form-urlencoded")
    public void delete(@PathParam("id") final long id) {

        if (ProfileContext.getProfile() == null) {
            logger.error("Unauthorised access");
            return;
        }

        final Profile currentProfile = ProfileContext.getProfile();

        final T obj = this.service.get(id);

        // All three outcomes return normally, so the caller cannot tell a refused or missing
        // delete from a completed one.
        if (obj == null) {
            logger.error("Trying to delete a non-existing entity with ID {}", id);
        } else if (obj.getCreator() == null || !obj.getCreator().equals(currentProfile)) {
            logger.error("User with ID {} is not permitted to delete entity with ID {}]", currentProfile.getId(), id);
        } else {
        	deleteAnnotation(obj);
        }
    }

    /**
     * Abstract delete implementation.
     *
     * @param t the annotation to delete.
     */
    protected abstract void deleteAnnotation(T t);

    /**
     * Saves the annotation without a context.
     *
     * @param t the annotation to save.
     *
     * @return the saved annotation.
     */
    protected T save(final T t) {
    	// Passes a null context, so saveAnnotation implementations must accept null.
    	return save(null, t);
    }

    protected T save(final RenretiaContext renretiaContext, final T t) {
    	
    	// A null object is rejected before the subclass sees it.
    	if (t == null) {
    		throw new RuntimeException("Trying to persist a null object");
    	}

        return saveAnnotation(renretiaContext, t);
    }
    
    protected abstract T saveAnnotation(final RenretiaContext renretiaContext, final T t);
    
}
