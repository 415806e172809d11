package de.almelor.project.android.core.auth;

/**
 * Authentication settings of the configuration, held by CoreApplication.
 */
public class SO_ConfigItem {
}
