/*
 * Attaches tag facts to search results. For every result, the tags whose target matches the
 * result's target, ignoring case, are collected into a TagAnnotations object under "tags", with
 * the query's user given to each addTag call.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Response;
import renretia.model.Result;
import renretia.model.auth.User;
import renretia.social.model.Tag;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.processor.model.TagAnnotations;

public class AddTagFactsProcessor extends AbstractAnnotationProcessor<Tag> {

    private static Logger logger = LoggerFactory.getLogger(AddTagFactsProcessor.class);

    public static final String TAGS = "tags";

    @Inject
    private TagDAO service;

    @Override
    protected AnnotationDAO<Tag> getService() {
        return service;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Tag> list) {

        User user = response.getQuery().getUser();

        for (Result result : response.getResults()) {

            // A new holder is built for each result, so every result gets a "tags" fact even when
            // no tag matches.
            TagAnnotations tags = new TagAnnotations();

            int t = 0;

            // Because the comparison ignores case, a tag with target "Doc-1" matches a result
            // whose target is "doc-1".
            for(Tag tag : list) {
                // Matching ignores case and compares with the result's target; tags without a target are
                // skipped.
                if (tag.getTarget() != null && tag.getTarget().equalsIgnoreCase(getTarget(result))) {
                    t++;
                    tags.addTag(tag, user);
                }
            }

            result.getFacts().addValue(TAGS, tags);

            logger.trace("Adding {} tag facts to result {}", t, result.getId());

        }

    }

}
