/*
 * An annotation that labels its target with text.
 */
package renretia.social.model;

public class Tag extends Annotation {

    protected String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
