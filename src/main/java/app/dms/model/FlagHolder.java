package app.dms.model;

public class FlagHolder {

    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Leaves enabled at its default of false.
     */
    public FlagHolder() {}

    public boolean isEnabled() {
        return enabled;
    }
}
