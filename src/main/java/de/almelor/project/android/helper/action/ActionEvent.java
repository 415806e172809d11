/*
 * Carries an Intent for a receiver to start, holding it exactly as it was given.
 */
package de.almelor.project.android.helper.action;

import android.content.Intent;

/**
 * Asks the visible activity to start another screen.
 */
public class ActionEvent {
    private final Intent intent;

    public ActionEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
