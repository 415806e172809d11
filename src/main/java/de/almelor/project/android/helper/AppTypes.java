/*
 * Plain int constants in two groups: 0 and 1 for how users sign in, and 2 and 3 for how the
 * signed-in user is kept.
 */
package de.almelor.project.android.helper;

/**
 * How the app signs users in (CoreApplication.getAuthType) and keeps them (getAppType).
 */
public class AppTypes {
    public static final int AUTH_TYPE_DEFAULT = 0;
    public static final int AUTH_TYPE_TOKEN = 1;
    /** Sign-in through the company web app. */
    public static final int ANGULAR = 2;
    /** The signed-in user is kept on the device. */
    public static final int LOCAL_DATABASE = 3;
}
