package app.core.event;

/**
 * A push message arrived while the app is open; visible pages load their content again.
 */
public class PushEvent {
}
