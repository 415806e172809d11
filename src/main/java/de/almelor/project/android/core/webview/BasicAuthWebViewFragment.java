/*
 * Shows a web page with a Basic Authorization header derived from the signed-in user stored in
 * preferences. onCreate reads that user and strips leading zeros from the staff number. When both
 * values still have at least two characters, it builds the header through encodeBasicAuth, puts it
 * in the inherited headers map and sets hasHeaders.
 */
package de.almelor.project.android.core.webview;

import android.os.Bundle;
import android.util.Base64;

import de.almelor.project.android.core.auth.SO_AuthUserItem;

import app.core.AppContext;

import java.util.HashMap;

public class BasicAuthWebViewFragment extends BaseWebViewFragment {

    SO_AuthUserItem authUser;

    /**
     * The password is made from the first two and last two characters of each value: the two
     * starts, then '!', then the two ends, then '#', all lowercased. For "AbCd" and "1234" this
     * gives "ab12!cd34#", and "AbCd:ab12!cd34#" is encoded as Base64 without line breaks. Both
     * inputs need at least two characters.
     */
    private String encodeBasicAuth(final String shortName, final String staffNumber) {
        String shortNameStart = shortName.charAt(0) + "" + shortName.charAt(1);
        String staffNumberStart = staffNumber.charAt(0) + "" + staffNumber.charAt(1);
        String shortNameEnd = shortName.charAt(shortName.length() - 2) + "" + shortName.charAt(shortName.length() - 1);
        String staffNumberEnd = staffNumber.charAt(staffNumber.length() - 2) + "" + staffNumber.charAt(staffNumber.length() - 1);
        String credentialData = shortNameStart + staffNumberStart + "!" +
                shortNameEnd + staffNumberEnd + "#";
        String authData = String.format("%s:%s", shortName, credentialData.toLowerCase());
        return Base64.encodeToString(authData.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullHeight = true;
        retainState = true;
        showToolbar = false;
        customHeaders = true;
        authUser = (SO_AuthUserItem) AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        headers = new HashMap<>();
        // Without a signed-in user, or when the short name or the staff number without its leading
        // zeros is shorter than 2 characters, the page loads without the header (its server then asks).
        if (authUser != null && authUser.getShortName() != null && authUser.getStaffNumber() != null
                && authUser.getShortName().length() > 1 && authUser.getStaffNumber().replaceFirst("^0+(?!$)", "").length() > 1) {
            String authString = String.format(
                    "Basic %s",
                    encodeBasicAuth(authUser.getShortName(), authUser.getStaffNumber().replaceFirst("^0+(?!$)", ""))
            );
            hasHeaders = true;
            headers.put("Authorization", authString);
        }
    }
}
