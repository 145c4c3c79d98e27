/*
 * Builds a Metadata summary of one target by querying five injected annotation DAOs in turn and
 * copying each result into a fresh object. Nothing is cached between calls, so each get reruns
 * every query against the current data.
 */
package renretia.social.persistence.impl;

import com.google.inject.Inject;

import renretia.social.model.Metadata;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.MetadataDAO;
import renretia.social.persistence.TagDAO;

public class MetadataDAOImpl implements MetadataDAO {

    private CommentDAO commentDAO;

    private BookmarkDAO bookmarkDAO;

    private GenericAnnotationDAO genericAnnotationDAO;

    private LinkDAO linkDAO;

    private TagDAO tagDAO;

    @Inject
    public MetadataDAOImpl(BookmarkDAO bookmarkDAO,
                           CommentDAO commentDAO,
                           LinkDAO linkDAO,
                           TagDAO tagDAO,
                           GenericAnnotationDAO genericAnnotationDAO) {
        this.bookmarkDAO = bookmarkDAO;
        this.commentDAO = commentDAO;
        this.linkDAO = linkDAO;
        this.tagDAO = tagDAO;
        this.genericAnnotationDAO = genericAnnotationDAO;
    }

    @Override
    public Metadata get(String target) {
        Metadata metadata = new Metadata();
        metadata.setTarget(target);
        metadata.setComments(commentDAO.find(target));
        metadata.setCollections(genericAnnotationDAO.findCollections(target));
        // Bookmarking and linking users come from separate DAOs, so one profile can appear in both
        // lists.
        metadata.setBookmarkedBy(bookmarkDAO.findAnnotatingUsers(target));
        metadata.setLinkedBy(linkDAO.findAnnotatingUsers(target));
        // Topics come from bookmarks only, so a topic that appears only on a comment, link or tag
        // of this target is not listed.
        metadata.setTopics(bookmarkDAO.findTopicsWithAnnotations(target));
        metadata.setTags(tagDAO.find(target));
        return metadata;
    }
}
