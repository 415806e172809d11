/*
 * A single-method callback, usable as a lambda.
 */
package de.almelor.project.android.core;

/**
 * Receives the result of a load started by AppConfigurationProvider, on the main thread.
 */
public interface LoadCallback<T> {
    void onLoaded(T result);
}
