/*
 * An event carrying a single enabled flag, fixed when it is built and read back with isEnabled.
 */
package app.dms.model;

public class InternalShowLoginFragmentEvent {

    private boolean enabled;

    public InternalShowLoginFragmentEvent(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Leaves enabled at its default of false.
     */
    public InternalShowLoginFragmentEvent() {}

    public boolean isEnabled() {
        return enabled;
    }
}
