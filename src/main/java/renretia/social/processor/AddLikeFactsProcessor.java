/*
 * Turns Link annotations into like facts. For each search result, the links whose target equals
 * the result's target are gathered into a LikeAnnotations holder and stored under "likes", with
 * the query's user passed to each addLike call.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Response;
import renretia.model.Result;
import renretia.model.auth.User;
import renretia.social.model.Link;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.LinkDAO;
import renretia.social.processor.model.LikeAnnotations;

public class AddLikeFactsProcessor extends AbstractAnnotationProcessor<Link> {

    private static Logger logger = LoggerFactory.getLogger(AddLikeFactsProcessor.class);

    public static final String LIKES = "likes";

    @Inject
    private LinkDAO service;

    @Override
    protected AnnotationDAO<Link> getService() {
        return service;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Link> list) {

        User user = response.getQuery().getUser();

        for (Result result : response.getResults()) {

            // One holder is created per result, so results without likes still receive an empty
            // "likes" fact.
            LikeAnnotations likes = new LikeAnnotations();

            // c only feeds the trace line below; two matching links for result id 7 would log
            // "Adding 2 like facts to result 7".
            int c = 0;
            
            for (Link link : list) {
                // Matching ignores case and compares with the result's target; links without a target
                // are skipped.
                if (link.getTarget() != null && link.getTarget().equalsIgnoreCase(getTarget(result))) {
                    c++;
                    likes.addLike(link, user);
                }
            }

            result.getFacts().addValue(LIKES, likes);

            logger.trace("Adding {} like facts to result {}", c, result.getId());

        }
    }
}
