/*
 * Binds the inherited annotation search to links without adding any behaviour; unlike the bookmark
 * and comment variants it declares no SERVICE_URL.
 */
package renretia.social.rest;

import renretia.social.model.Link;
import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

public abstract class AbstractLinkFindResource extends AbstractAnnotationFindResource<Link> {

    public AbstractLinkFindResource(final LinkDAO service, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(service, userProfileDAO, topicDAO);
    }
}
