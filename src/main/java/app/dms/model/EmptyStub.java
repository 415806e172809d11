/*
 * Declares an empty class without any members.
 */
package app.dms.model;

public class EmptyStub {
}
