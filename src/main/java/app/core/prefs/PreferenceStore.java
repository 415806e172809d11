/*
 * Wraps one private SharedPreferences file behind typed getters and a chainable editor. Values are
 * read straight from the file; changes are gathered in a PreferenceEditor and written only on
 * apply or commit. Objects go through a shared Gson, so putStringArray and getObject must agree on
 * the stored JSON.
 */
package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The app's settings file. Every instance opens the same SharedPreferences, so a value written
 * through one store is read through any other. Objects and string arrays are kept as JSON text.
 */
public class PreferenceStore {
    /**
     * Renaming this file makes previously saved settings unreachable.
     */
    private static final String FILE_NAME = "app_preferences";
    /**
     * Gson is thread-safe, so one static instance serves every store.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads a value written as JSON (putStringArray). Missing or unreadable values give null.
     */
    public <T> T getObject(String key, Class<T> type) {
        // A key stored as another type makes getString throw ClassCastException rather than return
        // null.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public PreferenceEditor edit() {
        // A new editor each call; nothing is written until that editor's apply or commit.
        return new PreferenceEditor(preferences.edit());
    }

    public static class PreferenceEditor {
        private final SharedPreferences.Editor editor;

        PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PreferenceEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PreferenceEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PreferenceEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public PreferenceEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        /** Written as JSON, so getObject(key, String[].class) reads it back. */
        public PreferenceEditor putStringArray(String key, String[] values) {
            editor.putString(key, GSON.toJson(values));
            return this;
        }

        public PreferenceEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * apply updates memory at once and writes to disk in the background; commit writes
         * synchronously and reports success.
         */
        public void apply() {
            editor.apply();
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
