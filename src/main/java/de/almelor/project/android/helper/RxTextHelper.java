/*
 * Turns an EditText's text watcher into an observable of the field's text.
 */
package de.almelor.project.android.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;

/**
 * Text changes of input fields as observables.
 */
public class RxTextHelper {

    /** The field's current text at once, then its text after every change, until disposed. */
    public static Observable<String> textChanges(final EditText editText) {
        return Observable.create(emitter -> {
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emits on every change, including changes made in code with setText, and
                    // always sends the whole text rather than the changed part.
                    emitter.onNext(s.toString());
                }
            };
            editText.addTextChangedListener(watcher);
            // The watcher is removed on dispose, so the field stops holding the emitter.
            emitter.setCancellable(() -> editText.removeTextChangedListener(watcher));
            // The current text is sent after the watcher is attached, so a subscriber always
            // receives a starting value.
            emitter.onNext(editText.getText().toString());
        });
    }
}
