/*
 * Immutable event carrying one int state, set once in the constructor and only read afterwards.
 */
package shared.mobile.android.base.events.auth;

/**
 * Posted when an authentication screen changes state: 0 when it is left (unlocked or paused), 1
 * when it is shown or resumed.
 */
public class AuthStateEvent {
    private final int state;

    public AuthStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
