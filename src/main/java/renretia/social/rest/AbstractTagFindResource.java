/*
 * Binds the generic annotation-finding resource to Tag, passing the tag DAO on and reordering the
 * topic and profile DAOs into the superclass constructor's order.
 */
package renretia.social.rest;

import renretia.social.model.Tag;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;

@SuppressWarnings("UnusedDeclaration")
public abstract class AbstractTagFindResource extends AbstractAnnotationFindResource<Tag> {

    public static final String SERVICE_URL = "/social/tags";

    public AbstractTagFindResource(TagDAO service, TopicDAO topicDAO, ProfileDAO userProfileDAO) {
        super(service, userProfileDAO, topicDAO);
    }

}
