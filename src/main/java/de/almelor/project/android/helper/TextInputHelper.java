/*
 * Finds the TextInputLayout that wraps a field and validates required fields. An error goes on the
 * layout when there is one and on the field otherwise. validateFields calls getTextInputLayout for
 * each field and takes the STR_InputRequired text from StringResources.
 */
package de.almelor.project.android.helper;

import android.app.Activity;
import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.core.stringresources.StringResources;

/**
 * Text input fields inside TextInputLayouts.
 */
public class TextInputHelper {

    /** The TextInputLayout around the field, or null when it has none. */
    public static TextInputLayout getTextInputLayout(EditText editText) {
        ViewParent parent = editText.getParent();
        // Every ancestor is walked, not only the direct parent, so a layout further up is found
        // too.
        while (parent != null) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Checks that every field holds more than blanks. The first empty field gets the focus and
     * the required-input text (naming its hint) as its error; a missing field counts as empty.
     */
    public static boolean validateFields(Activity activity, TextInputEditText... fields) {
        // The loop stops at the first empty field, so later fields keep any error they had, while
        // the fields before it have their errors cleared.
        for (TextInputEditText field : fields) {
            if (field == null) {
                return false;
            }
            TextInputLayout layout = getTextInputLayout(field);
            if (field.getText() == null || field.getText().toString().trim().isEmpty()) {
                CharSequence hint = layout != null ? layout.getHint() : field.getHint();
                // The hint fills the text's format placeholder; a null hint comes out as "null".
                String message = String.format(StringResources.getString("STR_InputRequired", activity), hint);
                if (layout != null) {
                    layout.setError(message);
                } else {
                    field.setError(message);
                }
                field.requestFocus();
                return false;
            }
            if (layout != null) {
                layout.setError(null);
            } else {
                field.setError(null);
            }
        }
        return true;
    }
}
