/*
 * Holds a fixed count; the constructor's boolean argument is not kept.
 */
package app.dms.model;

public class IndexHolder {
    private int count;

    public IndexHolder(int count, boolean b) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
