/*
 * Forwards the search field's whole current text to an RxJava emitter on every edit, so the
 * subscriber gets one complete string per change rather than the changed characters.
 */
package app.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;

import io.reactivex.ObservableEmitter;

/**
 * Hands every change of the search field of a search action mode to the search observable.
 */
public class SearchTextWatcher implements TextWatcher {
    private final ObservableEmitter<String> emitter;

    public SearchTextWatcher(ActionMode.Callback callback, ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emits s in full, not just the start..start+count range, so clearing the field sends an
        // empty string.
        emitter.onNext(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
