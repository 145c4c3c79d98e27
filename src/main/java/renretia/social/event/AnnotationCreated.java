package renretia.social.event;

import renretia.social.model.Annotation;

/**
 * Event posted on the host's event bus once an annotation has been saved.
 */
public class AnnotationCreated {

    protected Annotation annotation;

    /**
     * AnnotationSaver passes the object that the DAO's save returned, after the save has run.
     */
    public AnnotationCreated(Annotation annotation) {
        this.annotation = annotation;
    }

    public Annotation getAnnotation() {
        return annotation;
    }
}
