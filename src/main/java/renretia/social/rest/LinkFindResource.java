/*
 * Binds the link search endpoint to the /social/links path and passes the injected link, topic and
 * profile DAOs to the inherited find logic; it adds no behaviour of its own.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

@Path(LinkFindResource.SERVICE_URL)
public class LinkFindResource extends AbstractLinkFindResource {

    public static final String SERVICE_URL = "/social/links";

    @Inject
    public LinkFindResource(final LinkDAO service, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(service, topicDAO, userProfileDAO);
    }
}
