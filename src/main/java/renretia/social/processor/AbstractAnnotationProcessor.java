/*
 * Attaches stored annotations to search results. change collects one target string per result,
 * asks the subclass's DAO for the annotations on all targets in a single findByTargets call, and
 * passes that list to the subclass, which places it on the response. A result's target is the
 * display value of the field named by the fieldName parameter when the result has that field, and
 * otherwise the result id.
 */
package renretia.social.processor;

import java.util.ArrayList;
import java.util.List;

import renretia.model.Response;
import renretia.model.Result;
import renretia.processor.ResponseProcessor;
import renretia.social.model.Annotation;
import renretia.social.persistence.AnnotationDAO;

public abstract class AbstractAnnotationProcessor<T extends Annotation> extends ResponseProcessor {

    public static final String FIELD_NAME_PARAM = "fieldName";

    protected abstract AnnotationDAO<T> getService();

    @Override
    public Response change(Response response) {

        List<T> annotations = getService().findByTargets(getTargets(response));

        addAnnotationsToResponse(response, annotations);

        return response;

    }

    protected abstract void addAnnotationsToResponse(Response response, List<T> annotations);

    protected String[] getTargets(Response response) {

        List<String> targets = new ArrayList<>(response.getResults().size());

        for (Result result : response.getResults()) {

            String target = getTarget(result);

            // Null and empty targets are dropped, so the array can be shorter than the result
            // list.
            if (target != null && target.length() > 0) targets.add(target);

        }

        return targets.toArray(new String[targets.size()]);

    }

    protected String getTarget(Result result) {

        String fieldName = getParameterStringValue(FIELD_NAME_PARAM);

        // With fieldName set to "url" and a result whose url field displays "a/b", the target is
        // "a/b"; when fieldName is unset or the field is absent, the target is the result id.
        return fieldName != null && result.getFields().containsKey(fieldName) ?
                result.getFields().get(fieldName).getValue().getDisplay()
                : result.getId();

    }

}
