/*
 * Creates tags on a target over REST, either one at a time or from a delimited list, on top of the
 * generic annotation resource. Each incoming value goes through HTMLCleaner before a Tag is built:
 * the target uses cleanOnly, while text and collection use clean. The single-tag route hands the
 * built Tag to the inherited save. The multiple-tag route splits the input and passes it to the
 * subclass's saveTags, which can use toList to build and save each piece.
 */
package renretia.social.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.security.SecurityProvider;
import renretia.social.model.Tag;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.profile.ProfileContext;
import renretia.util.html.HTMLCleaner;

@SuppressWarnings("UnusedDeclaration")
public abstract class AbstractTagResource extends AbstractAnnotationResource<Tag> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractTagResource.class);

    public static final String SERVICE_URL = "/social/tag";

    public AbstractTagResource(TagDAO tagDAO, TopicDAO topicDAO, ProfileDAO userProfileDAO, SecurityProvider securityProvider) {
        super(tagDAO, userProfileDAO, topicDAO, securityProvider);
    }

    /**
     * Returns null without saving when no profile is logged in; otherwise the result is whatever
     * the superclass save returns.
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public Tag save(@FormParam("target") final String target, @FormParam("text") final String text,
                    @FormParam("collection") final String collection) {

        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot save entity");
            return null;
        }

        Tag tag = new Tag();
        tag.setTarget(HTMLCleaner.cleanOnly(target));
        tag.setText(HTMLCleaner.clean(text));
        tag.setCollection(HTMLCleaner.clean(collection));

        return super.save(tag);
    }

    @POST
    @Path("/multiple")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public List<Tag> saveMultiple(@FormParam("target") final String target, @FormParam("tags") final String tags,
                                  @FormParam("delimiter") final String delimiter,
                                  @FormParam("collection") final String collection) {

        if (ProfileContext.getProfile() == null) {
            logger.error("User is not logged in so cannot save entity");
            return null;
        }

        // Without tags or with a null or empty delimiter, nothing is split and an empty list is
        // returned.
        if (tags != null && delimiter != null && delimiter.length() > 0) {

            // Pattern.quote makes the delimiter literal, so "|" or "." split on that character
            // rather than acting as a regex. Example: "a, b,,c" with "," gives ["a", " b", "",
            // "c"].
            String[] tagList = tags.split(Pattern.quote(delimiter));

            // Input made only of delimiters, such as ",,", splits to an empty array because
            // trailing empty strings are dropped, and falls through to the empty list.
            if (tagList.length > 0) {
                return saveTags(tagList, target, collection);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Subclass hook that receives the raw, untrimmed pieces produced by the split.
     */
    protected abstract List<Tag> saveTags(String[] tagList, String target, String collection);

    /**
     * Trims each piece, skips empty ones and saves each remaining tag at once through save,
     * collecting the results in input order; "a, b,,c" yields tags "a", "b" and "c".
     */
    protected List<Tag> toList(String[] tagList, String target, String collection) {

        List<Tag> result = new ArrayList<Tag>(tagList.length);

        for (String tagText : tagList) {

            tagText = tagText.trim();

            if (tagText.length() > 0) {
                Tag tag = new Tag();
                tag.setTarget(HTMLCleaner.cleanOnly(target));
                tag.setText(HTMLCleaner.clean(tagText));
                tag.setCollection(HTMLCleaner.clean(collection));

                Tag res = save(tag);
                result.add(res);
            }
        }

        return result;
    }
}
