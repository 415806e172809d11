package app.dms.model;

/**
 * Neither argument is kept, so instances hold no state.
 */
public class StringPair {

    public StringPair(String first, String second) {
    }

}
