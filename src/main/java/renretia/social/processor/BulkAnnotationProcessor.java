/*
 * Fetches all kinds of annotation for the results' targets in one GenericAnnotationDAO call and
 * stores them together as a single Annotations fact under "social.annotations".
 * BookmarkedByUserProcessor reads that fact and uses it in place of its injected DAO.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import renretia.model.Response;
import renretia.social.model.Annotation;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.memory.Annotations;

public class BulkAnnotationProcessor extends AbstractAnnotationProcessor<Annotation> {

    public static final String ANNOTATIONS = "social.annotations";

    @Inject
    private GenericAnnotationDAO service;

    @Override
    protected AnnotationDAO<Annotation> getService() {
        return service;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Annotation> annotations) {
        response.addFact(ANNOTATIONS, new Annotations(annotations));
    }

}
