/*
 * Holds an enabled flag that is fixed at construction and cannot be changed.
 */
package app.dms.model;

public class Toggle {

    private boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
