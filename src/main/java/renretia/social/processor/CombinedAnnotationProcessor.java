/*
 * Fetches all annotations for the results' targets in one GenericAnnotationDAO call, then splits
 * them by type. The four per-type fact processors then place comments, bookmarks, tags and likes
 * on each result. The helpers are created with new, so nothing is injected into them here. Only
 * their addAnnotationsToResponse is called, and that method uses no DAO.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import renretia.model.Response;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Link;
import renretia.social.model.Tag;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.GenericAnnotationDAO;

public class CombinedAnnotationProcessor extends AbstractAnnotationProcessor<Annotation> {

    @Inject
    private GenericAnnotationDAO genericService;

    private AddCommentFactsProcessor addCommentFactsProcessor;
    private AddBookmarkFactsProcessor addBookmarkFactsProcessor;
    private AddTagFactsProcessor addTagFactsProcessor;
    private AddLikeFactsProcessor addLikeFactsProcessor;

    /**
     * The helpers' protected addAnnotationsToResponse can be called from here because all of these
     * classes share the same package.
     */
    public CombinedAnnotationProcessor() {
        addCommentFactsProcessor = new AddCommentFactsProcessor();
        addBookmarkFactsProcessor = new AddBookmarkFactsProcessor();
        addTagFactsProcessor = new AddTagFactsProcessor();
        addLikeFactsProcessor = new AddLikeFactsProcessor();
    }

    @Override
    protected AnnotationDAO<Annotation> getService() {
        return genericService;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Annotation> annotations) {

        // Each filter walks the full list, so a Comment lands only in the comments list, and an
        // annotation of a type that matches none of the four checks is dropped.
        List<Comment> comments = annotations.stream().filter(annotation -> annotation instanceof Comment).map(annotation -> (Comment) annotation).collect(Collectors.toList());
        addCommentFactsProcessor.addAnnotationsToResponse(response, comments);

        List<Bookmark> bookmarks = annotations.stream().filter(annotation -> annotation instanceof Bookmark).map(annotation -> (Bookmark) annotation).collect(Collectors.toList());
        addBookmarkFactsProcessor.addAnnotationsToResponse(response, bookmarks);

        List<Tag> tags = annotations.stream().filter(annotation -> annotation instanceof Tag).map(annotation -> (Tag) annotation).collect(Collectors.toList());
        addTagFactsProcessor.addAnnotationsToResponse(response, tags);

        List<Link> likes = annotations.stream().filter(annotation -> annotation instanceof Link).map(annotation -> (Link) annotation).collect(Collectors.toList());
        addLikeFactsProcessor.addAnnotationsToResponse(response, likes);

    }
}
