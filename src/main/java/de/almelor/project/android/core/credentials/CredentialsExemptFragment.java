package de.almelor.project.android.core.credentials;

/**
 * Marks a page that is never shown as the credentials (forgot password) page of the configuration.
 */
public interface CredentialsExemptFragment {
}
