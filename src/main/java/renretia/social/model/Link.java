package renretia.social.model;

/**
 * A like of its target.
 */
public class Link extends Annotation {
}
