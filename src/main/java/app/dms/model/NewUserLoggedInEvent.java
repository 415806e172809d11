/*
 * An event whose only information is its type.
 */
package app.dms.model;

/**
 * Neither argument is kept, so instances hold no state.
 */
public class NewUserLoggedInEvent {

    public NewUserLoggedInEvent(String first, String second) {
    }

}
