/*
 * Asks for an identifier, saves it to app preferences with a flag marking it as new, then opens
 * the start activity; a double back press exits the process.
 */
package de.almelor.project.android.core.start;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;

import de.almelor.project.android.core.R;

public class SO_IdentifierActivity extends AppCompatActivity {

    private String identifier = null;
    /**
     * Zero at start, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    // a second back press within the interval exits the app
    @Override
    public void onBackPressed() {
        long interval = 2000;
        // Example: a press at 10000 ms followed by one at 11500 ms gives 12000 > 11500 and exits;
        // a press at 12500 ms would only show the toast again.
        if (this.lastBackPressTime + interval > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this.getBaseContext(), this.getString(R.string.STR_BackPressed), Toast.LENGTH_SHORT).show();
        }

        // Updated on every press, so each toast restarts the two-second window.
        this.lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_so_identifier);
        Button buttonIdentifierContinue = findViewById(R.id.loginServerIdentifierButton);
        TextInputLayout identifierInput = findViewById(R.id.inputIdentifier);

        buttonIdentifierContinue.setOnClickListener(v -> {
            this.identifier = identifierInput.getEditText()
                    .getText().toString();
            PreferenceStore preferenceStore = AppContext.getPreferences();
            // The identifier and the new-identifier flag are written in two separate edits, each
            // committed on its own.
            preferenceStore.edit().putString("identifier",
                    this.identifier).commit();
            preferenceStore.edit().putBoolean("newIdentifier",
                    true).commit();
            Intent startIntent = new Intent(SO_IdentifierActivity.this,
                    SO_StartActivity.class);
            // This activity is not finished, so it stays on the back stack beneath the start
            // activity.
            startActivity(startIntent);
        });
    }
}
