/*
 * Holds a single text value fixed at construction.
 */
package app.dms.model;

public class NameHolder {

    private String text;

    public NameHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
