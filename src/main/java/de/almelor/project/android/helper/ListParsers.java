/*
 * Holds the callback type through which JsonHelper.getList turns each array element into an
 * object.
 */
package de.almelor.project.android.helper;

/**
 * Parsers for the elements of a JSON array, see JsonHelper.getList.
 */
public class ListParsers {

    /**
     * Turns the JSON text of one array element into an object.
     */
    public interface Parser<T> {
        T parse(String data);
    }
}
