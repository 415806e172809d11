package lib.android.base.common.app.events;

/**
 * A log entry offered to the application (CoreApplication.onLogEvent).
 */
public class LogEvent {
}
