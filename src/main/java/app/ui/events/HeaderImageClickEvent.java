package app.ui.events;

/**
 * The user's image in the drawer header was tapped.
 */
public class HeaderImageClickEvent {
}
