package de.almelor.project.android.core.prequisites;

/**
 * A requirement the app checks before it starts, held by CoreApplication.
 */
public class SO_PrequisiteItem {
}
