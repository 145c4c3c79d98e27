/*
 * Creates a link from a posted target and collection, cleaned through HTMLCleaner, and saves it
 * through the base save.
 */
package renretia.social.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;

import renretia.security.SecurityProvider;
import renretia.social.model.Link;
import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.util.html.HTMLCleaner;

public abstract class AbstractLinkResource extends AbstractAnnotationResource<Link> {

	public static final String SERVICE_URL = "/social/link";

    public AbstractLinkResource(final LinkDAO linkDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider) {
        super(linkDAO, userProfileDAO, topicDAO, securityProvider);
    }

    @POST
    @Consumes("application/x-www-form-urlencoded")
    public Link save(@FormParam("target") String target, @FormParam("collection") String collection) {

        final Link link = new Link();
        
        link.setTarget(HTMLCleaner.cleanOnly(target));
        link.setCollection(HTMLCleaner.clean(collection));
		
        // The one-argument save passes a null context to saveAnnotation, so links, unlike comments
        // and bookmarks posted by form, are saved without the request context.
        return super.save(link);
    }
}
